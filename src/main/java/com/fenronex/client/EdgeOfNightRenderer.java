/*
 * Draws three glyphs circling each player whose UUID is in the client-side armed set, once per
 * frame at the after-particles stage. The handler returns early if the stage is different, the set
 * is empty or no level is loaded. Otherwise it shifts the pose stack by the negated camera
 * position, so later translations can use absolute world coordinates. It then places each glyph at
 * an interpolated orbit point and flushes the buffer source only when something was drawn.
 */
package com.fenronex.client;

import com.fenronex.effect.EdgeOfNightClientData;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/** 黑夜之锋：在每个处于就绪状态的玩家身侧渲染环绕的印记（世界空间，跟随玩家）。 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "fenronex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EdgeOfNightRenderer {

    private EdgeOfNightRenderer() {
    }

    private static final Component SYMBOL = Component.m_237113_("\uD83D\uDEE1");
    private static final int SYMBOL_COUNT = 3;
    private static final double ORBIT_RADIUS = 0.85D;
    /**
     * The orbit centre sits at this fraction of the player's bounding-box height above its feet.
     */
    private static final double ORBIT_HEIGHT_RATIO = 0.72D;
    /**
     * Degrees advanced per game tick. Time includes the partial tick, so the ring turns smoothly
     * between ticks.
     */
    private static final double ORBIT_SPEED_DEG = 2.0D;
    /**
     * Applied with X and Y negated, which turns font space (Y grows downward) into upright
     * world-space text.
     */
    private static final float TEXT_SCALE = 0.030F;
    private static final int SYMBOL_COLOR = 0xCC66FF;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Set<UUID> armed = EdgeOfNightClientData.armedIds();
        if (armed.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) {
            return;
        }
        float partialTick = event.getPartialTick();
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        Font font = mc.f_91062_;
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        // Game time plus partial tick, so tick 100 at partial 0.5 gives 100.5, which puts
        // baseAngle 1 degree further than at tick 100.
        double time = level.m_46467_() + partialTick;
        boolean drew = false;

        // This outer push is matched by the pop after the loop. Without it, the camera translation
        // would leak into later rendering.
        poseStack.m_85836_();
        poseStack.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        for (UUID id : armed) {
            Player player = level.m_46003_(id);
            // Skips UUIDs with no loaded player in this level, and skips spectators.
            if (player == null || player.m_5833_()) {
                continue;
            }
            // Interpolates between the last-tick and current positions so the ring follows the
            // player at frame rate, not tick rate.
            double px = Mth.m_14139_(partialTick, player.f_19790_, player.m_20185_());
            double py = Mth.m_14139_(partialTick, player.f_19791_, player.m_20186_());
            double pz = Mth.m_14139_(partialTick, player.f_19792_, player.m_20189_());
            double centerY = py + player.m_20206_() * ORBIT_HEIGHT_RATIO;
            // Adds the entity id times 7 degrees so that different players' rings are out of
            // phase; id 10 adds 70 degrees.
            double baseAngle = time * ORBIT_SPEED_DEG + player.m_19879_() * 7.0D;

            for (int i = 0; i < SYMBOL_COUNT; i++) {
                // Spaces the glyphs 360/3 = 120 degrees apart; baseAngle 30 gives 30, 150 and 270.
                double angle = Math.toRadians(baseAngle + 360.0D / SYMBOL_COUNT * i);
                double ox = px + Math.cos(angle) * ORBIT_RADIUS;
                double oz = pz + Math.sin(angle) * ORBIT_RADIUS;
                // Vertical bob of up to 0.08 blocks, at twice the orbit frequency.
                double oy = centerY + Math.sin(angle * 2.0D) * 0.08D;

                poseStack.m_85836_();
                poseStack.m_85837_(ox, oy, oz);
                // Rotating by the camera orientation makes each glyph face the viewer.
                poseStack.m_252781_(event.getCamera().m_253121_());
                poseStack.m_85841_(-TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);
                Matrix4f matrix = poseStack.m_85850_().m_252922_();
                // Centres the glyph on the orbit point, using half its text width and half of a
                // 9-pixel line height.
                font.m_272077_(
                        SYMBOL,
                        (-font.m_92852_(SYMBOL) / 2.0F),
                        -9 / 2.0F,
                        SYMBOL_COLOR,
                        false,
                        matrix,
                        buffers,
                        Font.DisplayMode.NORMAL,
                        0,
                        15728880
                );
                poseStack.m_85849_();
                drew = true;
            }
        }

        poseStack.m_85849_();
        // Flushing ends the batch so the glyphs are drawn at this stage. It is skipped when no
        // glyph was placed.
        if (drew) {
            buffers.m_109911_();
        }
    }
}
