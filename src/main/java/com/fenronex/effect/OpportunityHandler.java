package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Opportunity: two conditional penetration bonuses:
 *
 * <ul>
 *   <li><b>+2 after sprinting</b> — armed when the wearer stops
 *       sprinting, cleared when sprinting starts again.</li>
 *   <li><b>+2 after killing an enemy</b> — armed on a kill.</li>
 * </ul>
 * Both pending bonuses are consumed together by {@link #consumePenBonuses}.
 *
 * <p>A transient MULTIPLY_TOTAL speed modifier is applied only
 * while the wearer is sprinting, removed immediately on stop.
 */
public final class OpportunityHandler {

    public static final float BASE_ATTACK_POWER = 2.0f;
    public static final float ARMOR_PENETRATION = 3.0f;
    /** Bonus per procced condition. */
    public static final float SPRINT_PEN_BONUS  = 2.0f;
    public static final float KILL_PEN_BONUS    = 2.0f;
    public static final float SPRINT_SPEED_AMOUNT = 1.0f;

    private static final UUID SPRINT_SPEED_UUID =
            UUID.fromString("c4d5e6f7-8a9b-4c0d-9e1f-2a3b4c5d6e7f");

    /** Pending bonus markers. Cleared on use. */
    private static final Map<UUID, Boolean> SPRINT_PEN_PENDING = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> KILL_PEN_PENDING   = new ConcurrentHashMap<>();

    /** Previous-tick sprint state so we only mark the bonus on the stop edge. */
    private static final Map<UUID, Boolean> LAST_SPRINTING = new ConcurrentHashMap<>();

    private OpportunityHandler() {
    }

    public static boolean isWearing(Player p) {
        return LolEquipmentEffects.hasEquipped(p, LolItemsGenerated.OPPORTUNITY.get());
    }

    /** Returns {@code true} while a "+2 after sprinting" bonus is pending. */
    public static boolean hasSprintPenBonus(Player p) {
        return Boolean.TRUE.equals(SPRINT_PEN_PENDING.get(p.m_20148_()));
    }

    /** Returns {@code true} while a "+2 after kill" bonus is pending. */
    public static boolean hasKillPenBonus(Player p) {
        return Boolean.TRUE.equals(KILL_PEN_PENDING.get(p.m_20148_()));
    }

    /**
     * Consume both pending bonuses and return their combined amount. Returns
     * 0 if neither bonus is armed.
     */
    public static float consumePenBonuses(LivingEntity wearer) {
        float bonus = 0f;
        // Both markers are removed in the same call, so the result is 0, 2 or 4.
        if (SPRINT_PEN_PENDING.remove(wearer.m_20148_()) != null) bonus += SPRINT_PEN_BONUS;
        if (KILL_PEN_PENDING.remove(wearer.m_20148_())   != null) bonus += KILL_PEN_BONUS;
        // A sync is sent only when something was actually consumed.
        if (bonus > 0f && wearer instanceof ServerPlayer sp) {
            LolNetwork.sendTempBonusSync(sp);
        }
        return bonus;
    }

    // ===== Event handlers ================================================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Player p = e.player;

        // ---- Speed modifier: transient bonus during sprint. Runs on both
        // sides. ----
        AttributeInstance spd = p.m_21051_(Attributes.f_22279_);
        if (spd != null) {
            if (p.m_21224_()) {
                spd.m_22120_(SPRINT_SPEED_UUID);
            } else {
                boolean has = spd.m_22111_(SPRINT_SPEED_UUID) != null;
                // With MULTIPLY_TOTAL and an amount of 1.0, total speed is multiplied by (1 + 1),
                // doubling it. The modifier is removed on the first tick the player is not
                // sprinting or not wearing the item.
                boolean want = p.m_20142_() && isWearing(p);
                if (want && !has) {
                    spd.m_22118_(new AttributeModifier(SPRINT_SPEED_UUID,
                            "fenronex_opportunity_sprint_speed", SPRINT_SPEED_AMOUNT,
                            AttributeModifier.Operation.MULTIPLY_TOTAL));
                } else if (!want && has) {
                    spd.m_22120_(SPRINT_SPEED_UUID);
                }
            }
        }

        // ---- Sprint-pen bookkeeping: server-only. Reads the edge of
        // sprint state — set `true` marker on stop, clear it on any
        // re-sprint. ----
        if (p.m_9236_().f_46443_) return;
        UUID id = p.m_20148_();
        // On death all three maps are cleared. A sync goes out only if a pending marker actually
        // existed.
        if (p.m_21224_()) {
            boolean changed = false;
            changed |= SPRINT_PEN_PENDING.remove(id) != null;
            changed |= KILL_PEN_PENDING.remove(id)   != null;
            LAST_SPRINTING.remove(id);
            if (changed && p instanceof ServerPlayer sp) {
                LolNetwork.sendTempBonusSync(sp);
            }
            return;
        }
        if (!isWearing(p)) {
            boolean changed = false;
            changed |= SPRINT_PEN_PENDING.remove(id) != null;
            changed |= KILL_PEN_PENDING.remove(id)   != null;
            if (changed && p instanceof ServerPlayer sp) {
                LolNetwork.sendTempBonusSync(sp);
            }
            // Forgetting the sprint state means a wearer who re-equips while standing still does
            // not arm the bonus.
            LAST_SPRINTING.remove(id);
            return;
        }

        boolean sprintNow = p.m_20142_();
        // put() returns the previous tick's state, which is null on the first tick after
        // equipping. Null is treated as not sprinting, so no stop edge fires.
        Boolean wasSprinting = LAST_SPRINTING.put(id, sprintNow);

        if (sprintNow) {
            // Sprinting wipes the previous "stopped" marker.
            if (SPRINT_PEN_PENDING.remove(id) != null && p instanceof ServerPlayer sp) {
                LolNetwork.sendTempBonusSync(sp);
            }
        } else if (Boolean.TRUE.equals(wasSprinting)) {
            // Sprint-stop edge — arm the bonus.
            SPRINT_PEN_PENDING.put(id, Boolean.TRUE);
            if (p instanceof ServerPlayer sp) {
                LolNetwork.sendTempBonusSync(sp);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent e) {
        if (e.getEntity().m_9236_().f_46443_) return;
        // Only kills credited to a ServerPlayer arm the bonus.
        if (!(e.getSource().m_7639_() instanceof ServerPlayer killer)) return;
        LivingEntity victim = e.getEntity();
        if (victim == killer) return;
        // Kill-pen bonus only for enemy mobs.
        if (!(victim instanceof Enemy)) return;
        if (!isWearing(killer)) return;
        // Repeated kills do not stack: the marker is simply set again, still worth 2.
        KILL_PEN_PENDING.put(killer.m_20148_(), Boolean.TRUE);
        LolNetwork.sendTempBonusSync(killer);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent e) {
        Player p = e.getEntity();
        // cleanupPlayer clears only the maps and sends no sync.
        cleanupPlayer(p);
        // Also pull the sprint-speed modifier.
        AttributeInstance spd = p.m_21051_(Attributes.f_22279_);
        // cleanupPlayer leaves attributes alone, so the speed modifier is removed here separately.
        if (spd != null) spd.m_22120_(SPRINT_SPEED_UUID);
    }

    private static void cleanupPlayer(Player p) {
        UUID id = p.m_20148_();
        SPRINT_PEN_PENDING.remove(id);
        KILL_PEN_PENDING.remove(id);
        LAST_SPRINTING.remove(id);
    }
}
