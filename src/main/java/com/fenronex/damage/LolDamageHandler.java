/*
 * Rebuilds the damage of each hurt event that passes its early checks, then leaves per-defender
 * notes for the steps that follow. Flat bonuses from the attacker's equipped items are added
 * first, so the crit multiplier, the single summed amplifier and Star Blessing all scale them.
 * Unless the hit is true damage, the victim's summed reduction (capped) and then Endless Hunger
 * shrink the result. Two synchronized weak maps keyed by the defender carry a true-damage flag and
 * an ArmorPenetration record; consumers remove them with the consume methods, and
 * LolArmorPenetrationContext.begin is one such consumer. onLivingDamage then wipes both entries so
 * nothing carries over to a later hit.
 */
package com.fenronex.damage;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.effect.AbyssalMaskHandler;
import com.fenronex.effect.BladeOfTheRuinedKingHandler;
import com.fenronex.effect.CollectorHandler;
import com.fenronex.effect.DarkflameTorchHandler;
import com.fenronex.effect.DawncoreHandler;
import com.fenronex.effect.DeathsDanceHandler;
import com.fenronex.effect.EclipseHandler;
import com.fenronex.effect.EdgeOfNightHandler;
import com.fenronex.effect.EndlessHungerHandler;
import com.fenronex.effect.FenTianHandler;
import com.fenronex.effect.HextechLensC44Handler;
import com.fenronex.effect.HubrisHandler;
import com.fenronex.effect.HullbreakerHandler;
import com.fenronex.effect.ImmortalShieldbowHandler;
import com.fenronex.effect.JieGongHandler;
import com.fenronex.effect.LolEquipmentEffects;
import com.fenronex.effect.LolExtraDamage;
import com.fenronex.effect.LordDominikHandler;
import com.fenronex.effect.MejaiSoulstealerHandler;
import com.fenronex.effect.OpportunityHandler;
import com.fenronex.effect.OverlordBloodmailHandler;
import com.fenronex.effect.ProfaneHydraHandler;
import com.fenronex.effect.RabadonsDeathcapHandler;
import com.fenronex.effect.ShadowflameHandler;
import com.fenronex.effect.StaffOfFlowingWaterHandler;
import com.fenronex.effect.StarBlessingEffect;
import com.fenronex.effect.TrinityForceHandler;
import com.fenronex.effect.UnendingDespairHandler;
import com.fenronex.effect.VoidStaffHandler;
import com.fenronex.effect.VoltaicCycloswordHandler;
import com.fenronex.item.LolItemsGenerated;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Applies flat damage bonuses, crits, amplifiers and reductions on hit, and publishes
 * per-defender true-damage and armor-penetration flags for the following damage step.
 */
public final class LolDamageHandler {

    /**
     * Upper bound on the summed victim reduction. At 0.90 a hit keeps at least 10% of its
     * amplified amount before Endless Hunger is applied.
     */
    public static final double MAX_REDUCTION = 0.90;

    /** Per-defender pending true-damage flag. */
    private static final Map<LivingEntity, Boolean> TRUE_DAMAGE_PENDING =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** Per-defender pending armor penetration. */
    private static final Map<LivingEntity, ArmorPenetration> ARMOR_PENETRATION_PENDING =
            Collections.synchronizedMap(new WeakHashMap<>());

    private LolDamageHandler() {
    }

    /**
     * Atomic "check then clear" for the one-shot true-damage flag.
     */
    public static boolean consumeTrueDamagePending(LivingEntity entity) {
        // Only Boolean.TRUE is ever stored, so any non-null previous value means the flag was set.
        // A second call for the same entity returns false until onLivingHurt sets it again.
        return TRUE_DAMAGE_PENDING.remove(entity) != null;
    }

    /**
     * Atomic "check then clear" for the one-shot armor-pen slot. Returns the registered
     * {@link ArmorPenetration} record, or {@code null} if there is nothing pending.
     */
    public static ArmorPenetration consumeArmorPenetrationPending(LivingEntity entity) {
        // The result may be null, so a LolArmorPenetrationContext.Window built from it can carry a
        // null penetration.
        return ARMOR_PENETRATION_PENDING.remove(entity);
    }

    /**
     * Register armor penetration for {@code victim}'s next incoming damage. Ignored when
     * either argument is {@code null}.
     */
    public static void setPendingArmorPenetration(LivingEntity victim, ArmorPenetration pen) {
        if (victim == null || pen == null) return;
        // put replaces any earlier record for this victim instead of adding the values together.
        ARMOR_PENETRATION_PENDING.put(victim, pen);
    }

    /**
     * Attacker armor penetration carried onto a queued hit.
     *
     * @param flat    flat armor penetration
     * @param percent fractional armor penetration
     */
    public record ArmorPenetration(float flat, float percent) {
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // When the level's f_46443_ flag is set, the event is left untouched and nothing is
        // published for the victim.
        if (victim.m_9236_().f_46443_) return;
        float amount = event.getAmount();
        // Zero or negative hits are passed through unchanged, with no crit, no flags and no
        // message.
        if (amount <= 0) return;

        DamageSource src = event.getSource();
        // A missing or non-living source entity gets a fresh Stats instead of aggregated ones, and
        // every item check below is skipped because each needs a LivingEntity.
        Entity attackerEntity = src.m_7639_();
        LolEquipmentHandler.Stats attackerStats = (attackerEntity instanceof LivingEntity lv)
                ? LolEquipmentCapability.aggregate(lv, true)
                : new LolEquipmentHandler.Stats();

        // This single flag decides three later branches: the victim-side reduction, the
        // true-damage pending flag and the armor-penetration record.
        boolean trueDamage = attackerStats.trueDamage || LolExtraDamage.isTrueHurtActive();

        // Flat damage bonuses from equipped items; some items also adjust the attacker's stats.
        if (attackerEntity instanceof LivingEntity attacker) {
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.OVERLORD_BLOODMAIL.get())) {
                // Flat bonuses are added before the crit and the amplifier, so they are multiplied
                // too. For example, base 6 plus a bonus of 4 gives 10, which a 1.5 crit turns into
                // 15.
                amount += OverlordBloodmailHandler.totalAttackPower(attacker);
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.IMMORTAL_SHIELDBOW.get())) {
                // This mutates attackerStats, which is read later for critChance, critMultiplier
                // and damageAmplifier, so it must run before the crit roll.
                ImmortalShieldbowHandler.applyDynamicStats(attacker, attackerStats);
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.SHADOWFLAME.get())) {
                // The victim is passed in, so the stats this adds depend on the target being hit.
                ShadowflameHandler.applyConditionalStats(victim, attackerStats);
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.VOLTAIC_CYCLOSWORD.get())) {
                amount += VoltaicCycloswordHandler.BASE_ATTACK_POWER;
                // The sprint bonus is consumed only while the Cyclosword is equipped, and each
                // qualifying hit uses it up.
                if (VoltaicCycloswordHandler.consumeSprintBonus(attacker)) {
                    amount += VoltaicCycloswordHandler.SPRINT_ATTACK_BONUS;
                }
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.LORD_DOMINIK.get())) {
                amount += LordDominikHandler.BASE_ATTACK_POWER;
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.FEN_TIAN.get())) {
                amount += FenTianHandler.BASE_ATTACK_POWER;
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.HEXTECH_LENS_C44.get())) {
                amount += HextechLensC44Handler.BASE_ATTACK_POWER;
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.OPPORTUNITY.get())) {
                amount += OpportunityHandler.BASE_ATTACK_POWER;
            }
            // Hubris is checked only for ServerPlayer attackers, and a non-positive bonus is
            // ignored.
            if (attacker instanceof ServerPlayer player) {
                if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.HUBRIS.get())) {
                    float hubrisBonus = HubrisHandler.bonusFor(player);
                    if (hubrisBonus > 0.0f) {
                        amount += hubrisBonus;
                    }
                }
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.BLADE_OF_THE_RUINED_KING.get())) {
                amount += BladeOfTheRuinedKingHandler.ATTACK_POWER;
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.HULLBREAKER.get())) {
                amount += HullbreakerHandler.ATTACK_POWER;
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.TRINITY_FORCE.get())) {
                // Trinity Force: flat bonus, doubled while the sprint window is active.
                amount += TrinityForceHandler.ATTACK_POWER;
                // The same sprint window also adds TrinityForceHandler.AMPLIFIER_BONUS to dmgAmp
                // further down.
                if (TrinityForceHandler.isSprintWindowActive(attacker)) {
                    amount += TrinityForceHandler.ATTACK_POWER;
                }
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.DEATHS_DANCE.get())) {
                amount += DeathsDanceHandler.ATTACK_POWER;
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.ENDLESS_HUNGER.get())) {
                amount += EndlessHungerHandler.ATTACK_POWER;
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.ECLIPSE.get())) {
                amount += EclipseHandler.ATTACK_POWER;
            }
            if (LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.EDGE_OF_NIGHT.get())) {
                amount += EdgeOfNightHandler.ATTACK_POWER;
            }
        }

        boolean crit = false;
        if (attackerEntity != null && attackerStats.critChance > 0) {
            // A crit happens when the value drawn from the attacker level's f_46441_ is below
            // critChance. A critChance of zero or less skips the draw entirely.
            crit = attackerEntity.m_9236_().f_46441_.m_188501_() < (float) attackerStats.critChance;
        }
        // Fen Tian: a hit against an unmarked target always crits.
        if (attackerEntity instanceof LivingEntity fenLv
                && LolEquipmentEffects.hasEquipped(fenLv, LolItemsGenerated.FEN_TIAN.get())
                && !FenTianHandler.isMarked(victim)) {
            // This forces a crit even when critChance is zero or the roll failed.
            crit = true;
        }
        // The multiplier hits the whole amount, flat bonuses included. For example, 10 at a 2.0
        // multiplier becomes 20.
        if (crit) amount *= (float) attackerStats.critMultiplier;

        // All amplifiers are summed into dmgAmp and applied once as a multiplier.
        double dmgAmp = attackerStats.damageAmplifier;

        if (attackerEntity instanceof ServerPlayer torchSrv) {
            // The bonus grows linearly with the target count, so a count of zero adds nothing.
            dmgAmp += DarkflameTorchHandler.activeTargetCount(torchSrv) * DarkflameTorchHandler.BONUS_DAMAGE_AMPLIFIER;
        }
        if (attackerEntity instanceof LivingEntity dominikLv
                && LolEquipmentEffects.hasEquipped(dominikLv, LolItemsGenerated.LORD_DOMINIK.get())
                && LordDominikHandler.isGiantSlayerTarget(victim)) {
            dmgAmp += LordDominikHandler.GIANT_SLAYER_AMPLIFIER;
        }
        if (attackerEntity instanceof LivingEntity hextechLv
                && LolEquipmentEffects.hasEquipped(hextechLv, LolItemsGenerated.HEXTECH_LENS_C44.get())) {
            dmgAmp += HextechLensC44Handler.distanceAmplifier(hextechLv, victim);
        }
        if (attackerEntity instanceof LivingEntity dawncoreLv
                && DawncoreHandler.isDaylightActive(dawncoreLv)) {
            dmgAmp += DawncoreHandler.DAYLIGHT_AMPLIFIER;
        }
        if (attackerEntity instanceof LivingEntity staffSrcSwim
                && StaffOfFlowingWaterHandler.isDivingActive(staffSrcSwim)) {
            dmgAmp += StaffOfFlowingWaterHandler.DIVING_AMPLIFIER;
        }
        if (attackerEntity instanceof LivingEntity abyssalSrcSwim
                && AbyssalMaskHandler.isActive(abyssalSrcSwim)) {
            dmgAmp += AbyssalMaskHandler.AMPLIFIER_BONUS;
        }

        if (attackerEntity instanceof ServerPlayer mejaiSrc
                && LolEquipmentEffects.hasEquipped(mejaiSrc, LolItemsGenerated.MEJAI_SOULSTEALER.get())) {
            dmgAmp += MejaiSoulstealerHandler.bonusFor(mejaiSrc);
        }

        // Unending Despair: amplifier is reported in percent.
        if (attackerEntity instanceof ServerPlayer udSrc
                && LolEquipmentEffects.hasEquipped(udSrc, LolItemsGenerated.UNENDING_DESPAIR.get())) {
            // The percent value becomes a fraction, so 12 becomes 0.12.
            dmgAmp += UnendingDespairHandler.amplifierOf(udSrc) / 100.0;
        }

        if (attackerEntity instanceof LivingEntity trinitySelfSprint
                && TrinityForceHandler.isSprintWindowActive(trinitySelfSprint)) {
            dmgAmp += TrinityForceHandler.AMPLIFIER_BONUS;
        }
        if (attackerEntity instanceof LivingEntity hydraSrc
                && LolEquipmentEffects.hasEquipped(hydraSrc, LolItemsGenerated.PROFANE_HYDRA.get())) {
            dmgAmp += ProfaneHydraHandler.missingHealthAmplifier(victim);
        }
        if (attackerEntity instanceof LivingEntity shadowflameSrc
                && LolEquipmentEffects.hasEquipped(shadowflameSrc, LolItemsGenerated.SHADOWFLAME.get())) {
            dmgAmp += ShadowflameHandler.lowHealthAmplifier(victim);
        }

        // Rabadon's Deathcap rescales the summed amplifier.
        if (attackerEntity instanceof LivingEntity deathcapSrc) {
            // This runs after every addition, so it rescales the total rather than any single
            // source.
            dmgAmp = RabadonsDeathcapHandler.boosted(deathcapSrc, dmgAmp);
        }
        // Only a positive total is applied, so a zero or negative dmgAmp never lowers damage. For
        // example, 20 with dmgAmp 0.3 becomes 26.
        if (dmgAmp > 0) amount *= (float) (1.0 + dmgAmp);

        // Star Blessing doubles the damage.
        if (attackerEntity instanceof LivingEntity slv && StarBlessingEffect.isOwned(slv)) amount *= StarBlessingEffect.DOUBLE_DAMAGE_MULTIPLIER;

        // True damage skips this whole block, Endless Hunger included.
        if (!trueDamage) {
            // Victim-side reduction, capped at MAX_REDUCTION.
            LolEquipmentHandler.Stats victimStats = LolEquipmentCapability.aggregate(victim, false);
            // The reduction starts from the victim's aggregated stats and then takes the diving
            // and Abyssal Mask bonuses on top.
            double reduction = victimStats.damageReduction;
            if (StaffOfFlowingWaterHandler.isDivingActive(victim)) {
                reduction += StaffOfFlowingWaterHandler.DIVING_REDUCTION;
            }
            if (AbyssalMaskHandler.isActive(victim)) {
                reduction += AbyssalMaskHandler.REDUCTION_BONUS;
            }
            // For example, 0.70 + 0.15 + 0.10 = 0.95 is capped to 0.90, so 20 becomes 2. A
            // negative total is ignored by the next check.
            reduction = Math.min(reduction, MAX_REDUCTION);
            if (reduction > 0) amount *= (float) (1.0 - reduction);

            // Endless Hunger reduction applies multiplicatively after the capped reduction.
            float endlessHungerReduction = EndlessHungerHandler.reductionFor(victim);
            // This applies after the cap and is not bounded by MAX_REDUCTION. For example, 2 at a
            // 0.2 reduction becomes 1.6.
            if (endlessHungerReduction > 0f) {
                amount *= (1f - endlessHungerReduction);
            }
        }

        // The amount is clamped to zero or above before it is written back, so the event never
        // receives a negative value.
        amount = Math.max(amount, 0f);
        event.setAmount(amount);

        if (trueDamage) {
            // The flag is only ever set here and is never cleared here; it is removed by
            // consumeTrueDamagePending or by onLivingDamage.
            TRUE_DAMAGE_PENDING.put(victim, Boolean.TRUE);
        }

        // Publish armor penetration for the next damage application on this defender.
        // Skipped for true damage.
        if (!trueDamage && attackerEntity instanceof LivingEntity penLv) {
            // Flat and percent penetration are summed separately from every equipped source into
            // one record.
            float flatPen = 0f;
            if (LolEquipmentEffects.hasEquipped(penLv, LolItemsGenerated.VOLTAIC_CYCLOSWORD.get())) flatPen += VoltaicCycloswordHandler.ARMOR_PENETRATION;
            // Opportunity: flat pen plus its queued bonus pen.
            if (LolEquipmentEffects.hasEquipped(penLv, LolItemsGenerated.OPPORTUNITY.get())) {
                flatPen += OpportunityHandler.ARMOR_PENETRATION;
                // Queued Opportunity bonuses are drained only on non-true-damage hits, so a
                // true-damage hit leaves them queued.
                flatPen += OpportunityHandler.consumePenBonuses(penLv);
            }
            if (LolEquipmentEffects.hasEquipped(penLv, LolItemsGenerated.THE_COLLECTOR.get())) {
                flatPen += CollectorHandler.ARMOR_PENETRATION;
            }
            if (LolEquipmentEffects.hasEquipped(penLv, LolItemsGenerated.EDGE_OF_NIGHT.get())) {
                flatPen += EdgeOfNightHandler.ARMOR_PENETRATION;
            }
            float percentPen = 0f;
            if (LolEquipmentEffects.hasEquipped(penLv, LolItemsGenerated.LORD_DOMINIK.get())) {
                percentPen += LordDominikHandler.ARMOR_PENETRATION_PERCENT;
            }
            if (LolEquipmentEffects.hasEquipped(penLv, LolItemsGenerated.VOID_STAFF.get())) {
                percentPen += VoidStaffHandler.ARMOR_PENETRATION_PERCENT;
            }
            if (LolEquipmentEffects.hasEquipped(penLv, LolItemsGenerated.JIEGONG.get())) {
                // JieGong reports a double, which is narrowed to float for the record.
                percentPen += (float) JieGongHandler.armorPenPercent(penLv);
            }
            // When both sums are zero, no put happens and any unconsumed record for this victim
            // stays as it is.
            if (flatPen > 0f || percentPen > 0f) {
                ARMOR_PENETRATION_PENDING.put(victim, new ArmorPenetration(flatPen, percentPen));
            }
        }

        // Only ServerPlayer attackers get the crit message, and it shows the final amount after
        // amplifiers and reductions, not the crit share alone.
        if (crit && attackerEntity instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237115_("message.fenronex.crit")
                    .m_130940_(ChatFormatting.RED)
                    .m_7220_(Component.m_237110_("message.fenronex.crit_damage",
                            trim(amount), trim(attackerStats.critMultiplier))
                            .m_130940_(ChatFormatting.GOLD)), true);
        }
    }

    /**
     * Drops any pending true-damage and armor-penetration flags for the entity once its
     * damage is applied.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // LivingDamageEvent follows LivingHurtEvent, so consumers must read both flags before this
        // point. Removing them here stops a leftover flag from applying to the defender's next
        // hit.
        TRUE_DAMAGE_PENDING.remove(event.getEntity());
        ARMOR_PENETRATION_PENDING.remove(event.getEntity());
    }

    private static String trim(double v) {
        // Whole values print without a decimal, so 2.0 gives "2". Other values use one decimal in
        // the default locale, so 1.75 gives "1.8".
        if (v == Math.floor(v)) return String.valueOf((int) v);
        return String.format("%.1f", v);
    }
}
