/*
 * Keeps Endless Hunger stacks for each owned item instance in LolItemDataStore, as three integer
 * fields: kills at index 0, hits at 1 and remaining ticks at 2. Damage dealt by a wearer adds a
 * hit and HIT_TIME_BONUS_TICKS to every owned instance, then heals by the damage times the
 * lifesteal summed over all of them. A wearer's Enemy kill adds a kill and KILL_TIME_BONUS_TICKS
 * to each instance. Each player tick counts remaining down and zeroes all three fields on expiry.
 * Writes use setValuesQuiet, and saving happens on kills, on expiry, at logout and stop, and at
 * most once per AUTO_SAVE_INTERVAL_TICKS on hits. reductionFor turns the summed stacks into an
 * incoming damage reduction.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Endless Hunger: lifesteal that grows with kills and hits while the stack
 * timer runs, plus incoming damage reduction scaled by the extra lifesteal.
 *
 * State per instance:
 *   - kills      (+1 per enemy kill, +1200 ticks)
 *   - hits       (+1 per hit, +200 ticks)
 *   - remaining  ticks until all stacks reset
 */
public final class EndlessHungerHandler {

    public static final float ATTACK_POWER = 3.0F;
    public static final float BASE_LIFESTEAL = 0.15F;
    public static final float KILL_LIFESTEAL_BONUS = 0.15F;
    public static final float HIT_LIFESTEAL_BONUS = 0.005F;
    public static final int KILL_TIME_BONUS_TICKS = 1200;
    public static final int HIT_TIME_BONUS_TICKS = 200;
    public static final float REDUCTION_PER_100_PCT = 0.075F;
    public static final float MAX_REDUCTION = 0.75F;

    private static final int AUTO_SAVE_INTERVAL_TICKS = 200;

    /**
     * Shared by all players, so the hit-driven save is throttled server-wide, not per player. It
     * starts at 0, so the first qualifying hit saves.
     */
    private static long nextAutoSaveTick = 0L;

    private EndlessHungerHandler() {
    }

    /** Data-store item id of Endless Hunger. */
    private static String itemId() {
        return LolItemDataStore.itemId(LolItemsGenerated.ENDLESS_HUNGER.get());
    }

    /** Extra lifesteal ratio given (kills, hits). */
    public static float extraLifesteal(int kills, int hits) {
        // For 1 kill and 10 hits this gives 0.15 + 0.05 = 0.2, and totalLifesteal then gives 0.35.
        return kills * KILL_LIFESTEAL_BONUS + hits * HIT_LIFESTEAL_BONUS;
    }

    /** Total lifesteal ratio given (kills, hits). */
    public static float totalLifesteal(int kills, int hits) {
        return BASE_LIFESTEAL + extraLifesteal(kills, hits);
    }

    /** Reduction ratio applied to incoming damage given (kills, hits). */
    public static float reductionForExtraLifesteal(int kills, int hits) {
        float extra = extraLifesteal(kills, hits);
        // Extra lifesteal 0.2 gives a reduction of 0.015. The 0.75 cap is reached at an extra of
        // 10.0, which takes 67 kills with no hits.
        return Math.min(MAX_REDUCTION, extra * REDUCTION_PER_100_PCT);
    }

    /** (kills, hits) summed over all owned Endless Hunger instances. */
    private static int[] sumsOf(ServerPlayer player) {
        // Missing fields count as 0. Unlike the damage and death handlers, this does not call
        // LolInstanceStateTracker.reconcile first.
        int totalKills = 0;
        int totalHits = 0;
        List<LolItemDataStore.Entry> equipped =
                LolItemDataStore.listOwnedBy(itemId(), player.m_20148_().toString());
        for (var e : equipped) {
            totalKills += LolItemDataStore.intAt(e, 0, 0);
            totalHits += LolItemDataStore.intAt(e, 1, 0);
        }
        return new int[] { totalKills, totalHits };
    }

    /** Reduction ratio applied to {@code player}'s incoming damage. 0 if not wearing. */
    public static float reductionFor(LivingEntity player) {
        // Entities that are not ServerPlayer, and players not wearing the item, get 0.
        if (!(player instanceof ServerPlayer sp) || !isWearing(sp)) return 0f;
        int[] sums = sumsOf(sp);
        return reductionForExtraLifesteal(sums[0], sums[1]);
    }

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.ENDLESS_HUNGER.get());
    }

    private static void broadcastFrom(ServerPlayer source) {
        MinecraftServer server = source.m_20194_();
        if (server != null) LolNetwork.broadcastInstanceData(server);
    }

    // Lifesteal on attack.
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        float amount = event.getAmount();
        if (amount <= 0) return;

        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (player == event.getEntity()) return;
        if (!isWearing(player)) return;

        // Reconcile tracked instances before reading their state.
        LolInstanceStateTracker.reconcile(player);
        List<LolItemDataStore.Entry> equipped = LolItemDataStore.listOwnedBy(
                itemId(), player.m_20148_().toString());
        // A wearer with no owned instances in the store gets no healing.
        if (equipped.isEmpty()) return;
        int totalKills = 0, totalHits = 0;
        for (var e : equipped) {
            int kills = LolItemDataStore.intAt(e, 0, 0);
            int hits  = LolItemDataStore.intAt(e, 1, 0);
            // Each instance gains its own hit and 200 ticks, with no cap on remaining. The totals
            // use the incremented hits, so this hit counts. With one fresh instance, hits becomes
            // 1, the total is 0.155, and 10 damage heals 1.55.
            hits += 1;
            int remaining = LolItemDataStore.intAt(e, 2, 0)
                    + HIT_TIME_BONUS_TICKS;
            LolItemDataStore.setValuesQuiet(e.instanceId, List.of(
                    Integer.toString(kills), Integer.toString(hits),
                    Integer.toString(remaining)));
            totalKills += kills;
            totalHits  += hits;
        }

        float total = totalLifesteal(totalKills, totalHits);
        float heal = amount * total;
        // The heal is passed to m_5634_ after all instance writes are done.
        player.m_5634_(heal);

        broadcastFrom(player);
        long now = now(player);
        // Saves at most once per 200 ticks of the shared clock, however many players land hits.
        if (now >= nextAutoSaveTick) {
            nextAutoSaveTick = now + AUTO_SAVE_INTERVAL_TICKS;
            LolItemDataStore.save();
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Only deaths of Enemy entities count, and only when m_7639_ of the source is a wearing
        // ServerPlayer.
        if (!(event.getEntity() instanceof Enemy)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) return;
        if (!isWearing(killer)) return;

        // Reconcile tracked instances before reading their state.
        LolInstanceStateTracker.reconcile(killer);
        List<LolItemDataStore.Entry> equipped = LolItemDataStore.listOwnedBy(
                itemId(), killer.m_20148_().toString());
        if (equipped.isEmpty()) return;

        for (var e : equipped) {
            int kills = LolItemDataStore.intAt(e, 0, 0) + 1;
            int hits  = LolItemDataStore.intAt(e, 1, 0);
            int remaining = LolItemDataStore.intAt(e, 2, 0)
                    + KILL_TIME_BONUS_TICKS;
            LolItemDataStore.setValuesQuiet(e.instanceId, List.of(
                    Integer.toString(kills), Integer.toString(hits),
                    Integer.toString(remaining)));
        }
        // Kill stacks are saved at once, not left to the hit throttle.
        LolItemDataStore.save();
        broadcastFrom(killer);
    }

    /** Tick the timer for every active Endless Hunger instance owned by
     *  {@code player}. Decrement is 1/tick; expiry zeroes all 3 fields. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp)) return;
        // Skips players whose m_6084_ is false, so the timers pause for them. Entries from
        // listOwnedBy tick whether or not the item is worn.
        if (!sp.m_6084_()) return;

        List<LolItemDataStore.Entry> equipped = LolItemDataStore.listOwnedBy(
                itemId(), sp.m_20148_().toString());
        if (equipped.isEmpty()) return;

        boolean expired = false;
        for (var e : equipped) {
            int remaining = LolItemDataStore.intAt(e, 2, 0);
            // Instances already at 0 are skipped and not rewritten.
            if (remaining <= 0) continue;
            remaining -= 1;
            // Expiry resets kills, hits and remaining together. remaining 1 goes to 0 and the
            // instance is zeroed.
            if (remaining <= 0) {
                LolItemDataStore.setValuesQuiet(e.instanceId, List.of("0", "0", "0"));
                expired = true;
            } else {
                // Kills and hits are rewritten unchanged with the decremented remaining. Plain
                // decrements are neither saved nor broadcast.
                LolItemDataStore.setValuesQuiet(e.instanceId, List.of(
                        Integer.toString(LolItemDataStore.intAt(e, 0, 0)),
                        Integer.toString(LolItemDataStore.intAt(e, 1, 0)),
                        Integer.toString(remaining)));
            }
        }
        // Saving and broadcasting happen once per tick, only if an instance expired.
        if (expired) {
            LolItemDataStore.save();
            broadcastFrom(sp);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Saves the whole store on any player's logout.
        LolItemDataStore.save();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        LolItemDataStore.save();
    }

    /**
     * Same shared-clock reading as in EdgeOfNightHandler. It returns 0 without a server, which
     * keeps the save throttle at its last value.
     */
    private static long now(ServerPlayer player) {
        return player.m_20194_() == null
                ? 0L
                : player.m_20194_().m_129783_().m_46467_();
    }
}
