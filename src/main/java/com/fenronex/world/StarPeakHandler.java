/*
 * Checks players every few ticks. It shows a title when a player enters a Star Peak structure, and
 * while they are inside it checks whether a low-health player is standing near the top layer of
 * peak blocks. If so, it gives a blessing item and turns every peak block in the structure's box
 * into gold terracotta. WAS_INSIDE remembers who was inside at the last check so the title fires
 * once per entry. PEAK_HIGHEST_Y caches each structure's top peak layer until the conversion
 * clears it.
 */
package com.fenronex.world;

import com.fenronex.item.LolSpecialItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 星耀之巅交互：玩家(非创造/旁观)低血量时踩在峰巅上, 获得"星耀祝福"物品, 并把整座山的
 * 峰块替换为 {@link #GOLD_TERRACOTTA}.
 */
public final class StarPeakHandler {

    private static final Block PEAK_BLOCK = Blocks.f_50298_;
    private static final Block GOLD_TERRACOTTA = Blocks.f_50291_;
    /**
     * 玩家脚下方块的 y 不低于山体最高峰块层减去该值, 即视作"登顶".
     */
    private static final int PEAK_TOP_TOLERANCE = 3;
    /** 探测网格粒度 (每 N 格采样一次). */
    private static final int PROBE_STRIDE = 2;
    /** 进入判定向上放宽层数, 与 BloodlandHandler 同义. */
    private static final int INSIDE_EXPAND_Y = 4;
    /** 玩家血量不超过该值才触发祝福. */
    private static final float PEAK_MAX_HEALTH = 1.0f;
    /**
     * A player is checked only when f_19797_ is a multiple of 10, so checks happen every 10 ticks,
     * staggered by each player's own counter.
     */
    private static final int SCAN_INTERVAL_TICKS = 10;
    /**
     * Holds only TRUE for players who were inside at their last check. No entry means outside or
     * not yet seen, so a player who is already inside at their first check also gets the title.
     */
    private static final Map<UUID, Boolean> WAS_INSIDE = new HashMap<>();
    /** 每座山 (按维度 + BoundingBox 角落区分) 的最高峰块 y 缓存. 比每 N ticks 全区体扫便宜. */
    private static final Map<String, Integer> PEAK_HIGHEST_Y = new HashMap<>();

    private StarPeakHandler() {}

    /** 每 {@link #SCAN_INTERVAL_TICKS} tick 检查玩家是否在星耀之巅内: 进入时显示标题, 在内时尝试触发祝福. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        if (player.f_19797_ % SCAN_INTERVAL_TICKS != 0) return;

        BlockPos feet = player.m_20183_();
        var box = LolStructures.boxContaining(level, feet, LolStructures.STAR_PEAK, INSIDE_EXPAND_Y);
        boolean inside = box != null;
        UUID id = player.m_20148_();
        Boolean prev = WAS_INSIDE.get(id);
        // prev is null unless the player was inside last time, so the title shows on the first
        // check after entering and not again until they leave.
        if (inside && !Boolean.TRUE.equals(prev)) {
            showPeakTitle(player);
        }
        if (inside) {
            WAS_INSIDE.put(id, Boolean.TRUE);
            tryPeakTrigger(level, player, box);
        } else {
            WAS_INSIDE.remove(id);
        }
    }

    private static void showPeakTitle(ServerPlayer player) {
        Component title = Component.m_237115_("structure.fenronex.star_peak")
                .m_130940_(ChatFormatting.AQUA);
        // The timings are 10 ticks fade-in, 60 stay and 20 fade-out; the animation packet goes
        // first so the title and subtitle that follow use them.
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                Component.m_237115_("message.fenronex.star_peak.subtitle").m_130940_(ChatFormatting.GRAY)));
    }

    private static void tryPeakTrigger(ServerLevel level, Player player, BoundingBox box) {
        if (player.m_7500_() || player.m_5833_()) return; // 创造/旁观不触发
        // With PEAK_MAX_HEALTH at 1.0, any health above 1.0 ends the check.
        if (player.m_21223_() > PEAK_MAX_HEALTH) return;

        // 必须踩在峰块上, 且位置接近山体最高层
        BlockPos underfeet = player.m_20183_().m_7495_();
        if (!level.m_8055_(underfeet).m_60713_(PEAK_BLOCK)) return;
        int peakTopY = highestPeakY(level, box);
        // Example: with the top peak layer at y 120 and a tolerance of 3, standing on a peak block
        // at y 117 or higher qualifies. A result of -1 means no peak block was found, so nothing
        // triggers.
        if (peakTopY < 0 || underfeet.m_123342_() < peakTopY - PEAK_TOP_TOLERANCE) return;

        // 给祝福 (满背包则掉地上)
        ItemStack gift = new ItemStack(LolSpecialItems.STAR_BLESSING.get());
        boolean stored = player.m_150109_().m_36054_(gift);
        if (!stored) player.m_36176_(gift, false);
        player.m_5661_(Component.m_237115_("message.fenronex.star_peak.gained").m_130940_(ChatFormatting.GOLD), true);

        // 整座山的峰块被替换
        convertMountain(level, box);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the entry keeps the map from holding departed players, and it means the title
        // shows again if they rejoin inside the peak.
        WAS_INSIDE.remove(event.getEntity().m_20148_());
    }

    /**
     * Visits every block of the box returned by boxContaining, which does not include the raised
     * top margin, so peak blocks in that margin stay unchanged. The cost grows with the box's
     * volume.
     */
    private static void convertMountain(ServerLevel level, BoundingBox box) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockState gold = GOLD_TERRACOTTA.m_49966_();
        for (int x = box.m_162395_(); x <= box.m_162399_(); x++) {
            for (int y = box.m_162396_(); y <= box.m_162400_(); y++) {
                for (int z = box.m_162398_(); z <= box.m_162401_(); z++) {
                    cursor.m_122178_(x, y, z);
                    if (level.m_8055_(cursor).m_60713_(PEAK_BLOCK)) {
                        // 标志 3: 方块更新并同步到客户端.
                        level.m_7731_(cursor, gold, 3);
                    }
                }
            }
        }
        // 山被改造后该缓存失效, 下次扫描重新定位顶层
        PEAK_HIGHEST_Y.remove(cacheKey(level, box));
    }

    /**
     * 山顶最高峰块的 y, 找不到为 -1. 结果按山缓存, 避免每 {@code SCAN_INTERVAL_TICKS} 重扫整座山.
     */
    private static int highestPeakY(ServerLevel level, BoundingBox box) {
        // The key combines the level id with the box's lower corner, so boxes with equal corners
        // in different levels keep separate entries.
        String key = cacheKey(level, box);
        Integer cached = PEAK_HIGHEST_Y.get(key);
        // A cached -1 is returned too, so a structure without peak blocks is not rescanned until
        // its entry is cleared.
        if (cached != null) return cached;
        int found = highestPeakLayerAtOrBelow(level, box, box.m_162400_());
        PEAK_HIGHEST_Y.put(key, found);
        return found;
    }

    /**
     * 从 {@code fromY} (不超过 box 顶) 向下至 box 底, 按 {@code PROBE_STRIDE} 步进采样,
     * 找含峰块的最高层 y, 找不到 -1.
     */
    private static int highestPeakLayerAtOrBelow(ServerLevel level, BoundingBox box, int fromY) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Every y layer is checked, but x and z are sampled every PROBE_STRIDE blocks from the
        // lower bounds. Example: a box spanning x 0 to 5 samples x 0, 2 and 4 only.
        int topY = Math.min(fromY, box.m_162400_());
        int bottomY = box.m_162396_();
        // Scanning top-down lets the first hit return the highest sampled layer straight away.
        for (int y = topY; y >= bottomY; y--) {
            for (int x = box.m_162395_(); x <= box.m_162399_(); x += PROBE_STRIDE) {
                for (int z = box.m_162398_(); z <= box.m_162401_(); z += PROBE_STRIDE) {
                    cursor.m_122178_(x, y, z);
                    if (level.m_8055_(cursor).m_60713_(PEAK_BLOCK)) return y;
                }
            }
        }
        return -1;
    }

    private static String cacheKey(ServerLevel level, BoundingBox box) {
        // Example: a level id L and a box whose lower corner is (0, 64, 0) give "L@0,64,0"; the
        // box's upper bounds are not part of the key.
        return level.m_46472_().m_135782_() + "@" + box.m_162395_() + "," + box.m_162396_() + "," + box.m_162398_();
    }
}
