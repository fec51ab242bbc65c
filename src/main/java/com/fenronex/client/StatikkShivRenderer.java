/*
 * During the after-particles level render stage, draws each bolt from StatikkShivClientData as a
 * chain of square tube segments between the interpolated centres of its two entities. A bolt is
 * skipped if either entity is not found in the client level, and nothing is drawn when the level's
 * dimension differs from the one recorded with the bolt data. Vertices go into one translucent
 * batch offset by the negative camera position, and that batch is flushed only if at least one
 * bolt was written. drawBolt builds the zigzag points, drawPrismSegment turns each pair of points
 * into four quads, and quad and vertex emit coloured positions.
 */
package com.fenronex.client;

import com.fenronex.effect.StatikkShivClientData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Draws the Statikk Shiv bolts. Each bolt is a pale-yellow, semi-transparent square beam
 * between the two entities' centers, jittered into a zigzag whose random shape is re-drawn
 * every {@link #SHAPE_REFRESH_TICKS} ticks — deterministic per bolt and phase so it renders
 * identically every frame.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "fenronex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StatikkShivRenderer {

    private static final float COLOR_R = 1.0f;
    private static final float COLOR_G = 0.95f;
    private static final float COLOR_B = 0.60f;
    /** Base opacity; fades out over the last {@link #FADE_TICKS} of each bolt. */
    private static final float BASE_ALPHA = 0.6f;
    /** Beam half-width in blocks. */
    private static final double TUBE_RADIUS = 0.1;
    /**
     * Six segments mean seven points: the two fixed endpoints plus five jittered middle points.
     */
    private static final int SEGMENTS = 6;
    /** Max random offset (blocks) of each middle point, each axis. */
    private static final double JITTER = 0.4;
    /** How many ticks a zigzag shape is held before re-randomizing. */
    private static final int SHAPE_REFRESH_TICKS = 3;
    /**
     * Example: a bolt with 2 ticks left is drawn at 0.6 * 2 / 5 = 0.24 alpha, while any bolt with
     * 5 or more ticks left is fully at BASE_ALPHA.
     */
    private static final float FADE_TICKS = 5f;

    private StatikkShivRenderer() {}

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The handler is called for every stage, so all stages other than AFTER_PARTICLES return
        // at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        List<StatikkShivClientData.Bolt> bolts = StatikkShivClientData.bolts();
        if (bolts.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || StatikkShivClientData.dimension() == null
                || !level.m_46472_().m_135782_().equals(StatikkShivClientData.dimension())) return;

        float pt = event.getPartialTick();
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        // Vertices are given in world coordinates, so the pose is shifted by minus the camera
        // position; the matching pop at the end restores it.
        poseStack.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
        boolean drew = false;
        for (StatikkShivClientData.Bolt bolt : bolts) {
            Entity from = level.m_6815_(bolt.fromId());
            Entity to = level.m_6815_(bolt.toId());
            if (from == null || to == null) continue;
            // Example: with 20 total ticks and 14 left, 6 have elapsed and 6 / 3 gives phase 2;
            // the shape changes only when elapsed ticks reach a new multiple of 3.
            int phase = (bolt.totalTicks() - bolt.ticksLeft()) / SHAPE_REFRESH_TICKS;
            float fade = Math.min(1f, bolt.ticksLeft() / FADE_TICKS);
            drawBolt(consumer, pose, from, to, pt, phase, fade);
            drew = true;
        }
        if (drew) {
            // Flushes only the translucent render type these vertices were written to.
            buffers.m_109912_(RenderType.m_110502_());
        }
        poseStack.m_85849_();
    }

    private static void drawBolt(VertexConsumer consumer, Matrix4f pose, Entity from, Entity to,
                                 float pt, int phase, float fade) {
        Vec3 start = interpolatedCenter(from, pt);
        Vec3 end = interpolatedCenter(to, pt);
        // Deterministic random zigzag between the two endpoints.
        long seed = ((long) from.m_19879_() << 32) ^ to.m_19879_();
        seed = seed * 31L + phase;
        RandomSource random = RandomSource.m_216335_(seed);
        Vec3[] points = new Vec3[SEGMENTS + 1];
        points[0] = start;
        points[SEGMENTS] = end;
        for (int i = 1; i < SEGMENTS; i++) {
            double frac = i / (double) SEGMENTS;
            Vec3 base = start.m_165921_(end, frac);
            // Each middle point is offset from its evenly spaced base point by an independent
            // random amount per axis, bounded by JITTER; the endpoints are never offset, so the
            // bolt stays attached to both entities.
            points[i] = base.m_82520_(
                    (random.m_188500_() - 0.5) * 2 * JITTER,
                    (random.m_188500_() - 0.5) * 2 * JITTER,
                    (random.m_188500_() - 0.5) * 2 * JITTER);
        }
        float alpha = BASE_ALPHA * fade;
        for (int i = 0; i < SEGMENTS; i++) {
            drawPrismSegment(consumer, pose, points[i], points[i + 1], alpha);
        }
    }

    private static Vec3 interpolatedCenter(Entity entity, float pt) {
        double x = Mth.m_14139_(pt, entity.f_19790_, entity.m_20185_());
        // The y coordinate is raised by 55% of the entity's height; for a height of 1.8 that adds
        // 0.99.
        double y = Mth.m_14139_(pt, entity.f_19791_, entity.m_20186_()) + entity.m_20206_() * 0.55;
        double z = Mth.m_14139_(pt, entity.f_19792_, entity.m_20189_());
        return new Vec3(x, y, z);
    }

    /** One square beam segment from {@code p1} to {@code p2}: 4 side quads (no caps). */
    private static void drawPrismSegment(VertexConsumer consumer, Matrix4f pose,
                                         Vec3 p1, Vec3 p2, float alpha) {
        Vec3 dir = p2.m_82546_(p1);
        double len = dir.m_82553_();
        // Segments shorter than 1e-5 are skipped, which avoids dividing by a near-zero length when
        // normalizing.
        if (len < 1e-5) return;
        dir = dir.m_82490_(1.0 / len);
        // Stable square cross-section basis perpendicular to the segment.
        Vec3 helper = Math.abs(dir.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        // u and v are perpendicular to the segment and to each other, and each is TUBE_RADIUS
        // long. The offsets u, v, -u, -v are therefore corners of a square whose corners lie 0.1
        // from the axis.
        Vec3 u = dir.m_82537_(helper).m_82541_().m_82490_(TUBE_RADIUS);
        Vec3 v = dir.m_82537_(u).m_82541_().m_82490_(TUBE_RADIUS);
        Vec3[] offsets = {u, v, u.m_82490_(-1), v.m_82490_(-1)};
        for (int k = 0; k < 4; k++) {
            Vec3 o1 = offsets[k];
            // The index wraps, so the fourth side joins -v back to u and closes the tube.
            Vec3 o2 = offsets[(k + 1) % 4];
            quad(consumer, pose,
                    p1.m_82549_(o1), p1.m_82549_(o2), p2.m_82549_(o2), p2.m_82549_(o1), alpha);
        }
    }

    private static void quad(VertexConsumer consumer, Matrix4f pose,
                             Vec3 a, Vec3 b, Vec3 c, Vec3 d, float alpha) {
        vertex(consumer, pose, a, alpha);
        vertex(consumer, pose, b, alpha);
        vertex(consumer, pose, c, alpha);
        vertex(consumer, pose, d, alpha);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Vec3 pos, float alpha) {
        consumer.m_252986_(pose, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_85950_(COLOR_R, COLOR_G, COLOR_B, alpha)
                .m_5752_();
    }
}
