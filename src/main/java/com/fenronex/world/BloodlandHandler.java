/*
 * Counts player kills of non-player mobs inside each Bloodland structure. When a structure reaches
 * the threshold, it queues a ritual that sprays dark red dust for a fixed number of ticks and then
 * spawns Aatrox at the last kill's spot. onLivingDeath feeds the per-structure counters in
 * KILL_COUNT and appends to RITUALS. onLevelTick drains RITUALS one level at a time. All of this
 * state is static and held only in memory.
 */
package com.fenronex.world;

import com.fenronex.entity.AatroxEntity;
import com.fenronex.entity.LolEntities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Vector3f;

/**
 * 暴虐之地仪式：在暴虐之地结构边界框（上方多延伸 4 格）内，
 * 累计击杀 {@link #KILLS_TO_SUMMON} 次后，地面爆发暗红魔法粒子，随后召唤阿塔洛克斯。
 * <p>
 * 仅被<strong>玩家打死的非玩家实体</strong>计入仪式。
 */
public final class BloodlandHandler {

    public static final int KILLS_TO_SUMMON = 20;
    public static final int PARTICLE_TICKS = 100;

    /**
     * With 100 particle ticks at 60 particles each, a ritual emits 6000 particles in total.
     */
    private static final int PARTICLES_PER_TICK = 60;
    private static final float PARTICLE_SPREAD = 2.5f;
    private static final int INSIDE_EXPAND_Y = 4;

    /** 暗红尘埃：暴虐之地的仪式视觉。 */
    private static final DustParticleOptions DARK_RED =
            new DustParticleOptions(new Vector3f(0.38f, 0.03f, 0.06f), 1.6f);

    /**
     * 每座暴虐之地独立计数，key = 该结构 BoundingBox 的角落坐标字符串。
     */
    private static final Map<String, Integer> KILL_COUNT = new HashMap<>();

    private static final List<Ritual> RITUALS = new ArrayList<>();

    private BloodlandHandler() {}

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Deaths seen on the client are ignored, so counts only grow on the server.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;

        LivingEntity victim = event.getEntity();
        if (victim instanceof Player) return;
        // Only deaths whose source yields a Player through m_7639_ count, so other causes of death
        // add nothing.
        if (!(event.getSource().m_7639_() instanceof Player)) return;

        BlockPos pos = victim.m_20183_();
        // The box's top is raised by INSIDE_EXPAND_Y, so kills up to four blocks above the
        // structure still count.
        BoundingBox box = LolStructures.boxContaining(level, pos, LolStructures.BLOODLAND, INSIDE_EXPAND_Y);
        if (box == null) return;

        // The key is the box's lower x, y and z bounds, the same ones contains treats as minimums.
        // Example: a box starting at (100, 60, -40) gives "100,60,-40".
        String key = box.m_162395_() + "," + box.m_162396_() + "," + box.m_162398_();
        // merge starts a missing key at 1 and adds 1 otherwise, so the 20th qualifying kill
        // returns 20 and passes the check.
        int count = KILL_COUNT.merge(key, 1, Integer::sum);
        if (count < KILLS_TO_SUMMON) return;

        // Removing the key restarts the count, so another 20 kills in the same structure queue
        // another ritual.
        KILL_COUNT.remove(key);
        // 仪式中心取最后一次击杀的位置，阿塔洛克斯也在该处出现。
        RITUALS.add(new Ritual(level, pos));
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level) || RITUALS.isEmpty()) return;

        // The loop runs backwards so remove(i) does not shift entries that have not been visited
        // yet.
        for (int i = RITUALS.size() - 1; i >= 0; i--) {
            Ritual r = RITUALS.get(i);
            // Each level raises its own tick event, so a ritual only advances during its own
            // level's tick.
            if (r.level != level) continue;

            level.m_8767_(
                    DARK_RED,
                    r.x, r.y, r.z,
                    PARTICLES_PER_TICK,
                    PARTICLE_SPREAD, 1.5, PARTICLE_SPREAD,
                    0.0
            );

            // Pre-decrement from 100 means dust is emitted on 100 ticks and the spawn happens on
            // the tick ticksLeft reaches 0.
            if (--r.ticksLeft <= 0) {
                // The ritual is removed before spawning, so a spawn that returns early is not
                // retried.
                RITUALS.remove(i);
                spawnAatrox(level, r);
            }
        }
    }

    private static void spawnAatrox(ServerLevel level, Ritual r) {
        AatroxEntity boss = LolEntities.AATROX.get().m_20615_(level);
        if (boss == null) return;
        boss.m_7678_(r.x, r.y, r.z, 0.0f, 0.0f);
        level.m_47205_(boss);
        boss.playSpawnAnimation();
    }

    /**
     * Holds a queued ritual's level, its block-centred position and its remaining particle ticks;
     * only ticksLeft changes.
     */
    private static final class Ritual {
        private final ServerLevel level;
        private final double x;
        private final double y;
        private final double z;
        private int ticksLeft;

        private Ritual(ServerLevel level, BlockPos pos) {
            this.level = level;
            // Adding 0.5 centres the dust and the spawn on the block. Example: (10, 64, -3)
            // becomes (10.5, 64.5, -2.5).
            this.x = pos.m_123341_() + 0.5;
            this.y = pos.m_123342_() + 0.5;
            this.z = pos.m_123343_() + 0.5;
            this.ticksLeft = PARTICLE_TICKS;
        }
    }
}
