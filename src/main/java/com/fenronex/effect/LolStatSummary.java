/*
 * Builds the client-side stat panel for a player. buildTooltip adds up each stat from equipment
 * checks, handler constants, the aggregated capability stats, per-owner instance data and client
 * temp-bonus flags, then renders one row per stat through row, num and pct. buildTempBonusLines
 * reads the same flags and stored values to list the temporary effects that are running, and
 * buildTooltip appends them under a heading only when there is at least one. Nothing is cached, so
 * each call recomputes from whatever the client data holds at that moment.
 */
package com.fenronex.effect;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.cooldown.LolCooldownClientData;
import com.fenronex.item.LolItemsGenerated;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * Builds the stat panel lines for a player on the client.
 *
 * <p>Item bonuses only count for <em>equipped</em> items ({@link LolEquipmentEffects#hasEquipped}).
 * Shown stats: attack power, flat armor penetration, armor, toughness, damage amplifier,
 * crit chance, crit multiplier, damage reduction, percent armor penetration and lifesteal,
 * followed by a section listing the currently active temporary bonuses.
 */
public final class LolStatSummary {

    /**
     * Only static helpers live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private LolStatSummary() {}

    /**
     * Sums each stat from equipped items and client-side temporary state. It then emits a title,
     * ten stat rows and, when any temporary bonus is active, a temp section. The 6% per Darkflame
     * Torch target also appears in buildTempBonusLines, and the two must change together.
     */
    public static List<Component> buildTooltip(Player player) {
        List<Component> lines = new ArrayList<>(9);

        // The owner key is the string form of the value m_20148_ returns for this player. Every
        // InstanceDataClientData lookup below passes it together with an item id and a slot index,
        // so the stored sums are read per owner.
        String ownerId = player.m_20148_().toString();

        // Attack Power (flat); item stacks come from the client-side instance data
        double attackPower = 0.0;
        // Bloodmail adds a value computed by its handler from the player rather than a fixed
        // constant, unlike most items in this block.
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.OVERLORD_BLOODMAIL.get()))   attackPower += OverlordBloodmailHandler.totalAttackPower(player);
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.VOLTAIC_CYCLOSWORD.get()))      attackPower += VoltaicCycloswordHandler.BASE_ATTACK_POWER;
        // The Voltaic sprint bonus depends only on the client pending flag and does not check
        // whether the sword is equipped.
        if (TempBonusClientData.isVoltaicSprintPending()) attackPower += VoltaicCycloswordHandler.SPRINT_ATTACK_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.LORD_DOMINIK.get()))             attackPower += LordDominikHandler.BASE_ATTACK_POWER;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.FEN_TIAN.get()))                attackPower += FenTianHandler.BASE_ATTACK_POWER;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.HEXTECH_LENS_C44.get()))         attackPower += HextechLensC44Handler.BASE_ATTACK_POWER;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.OPPORTUNITY.get()))             attackPower += OpportunityHandler.BASE_ATTACK_POWER;
        // Hubris adds the float summed from slot 0 of its instance data. buildTempBonusLines lists
        // the same value whenever it is positive.
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.HUBRIS.get()))                  attackPower += InstanceDataClientData.sumFloat(LolItemDataStore.itemId(LolItemsGenerated.HUBRIS.get()), ownerId, 0);
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.BLADE_OF_THE_RUINED_KING.get()))attackPower += BladeOfTheRuinedKingHandler.ATTACK_POWER;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.HULLBREAKER.get()))             attackPower += HullbreakerHandler.ATTACK_POWER;
        // While the sprint flag is active, Trinity Force counts each of its flat stats twice. For
        // example, ATTACK_POWER is added once normally and twice during the sprint, and armor and
        // toughness follow the same pattern further down.
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.TRINITY_FORCE.get())) {
            // The float constant widens to about 5.3000002, and num rounds it back to 5.3 for
            // display.
            attackPower += TrinityForceHandler.ATTACK_POWER;
            if (TempBonusClientData.isTrinitySprintActive()) attackPower += TrinityForceHandler.ATTACK_POWER;
        }
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.DEATHS_DANCE.get()))            attackPower += DeathsDanceHandler.ATTACK_POWER;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.ENDLESS_HUNGER.get()))          attackPower += EndlessHungerHandler.ATTACK_POWER;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.ECLIPSE.get()))                 attackPower += EclipseHandler.ATTACK_POWER;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.EDGE_OF_NIGHT.get()))           attackPower += EdgeOfNightHandler.ATTACK_POWER;

        // Armor Penetration (flat)
        double armorPenetration = 0.0;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.VOLTAIC_CYCLOSWORD.get()))       armorPenetration += VoltaicCycloswordHandler.ARMOR_PENETRATION;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.OPPORTUNITY.get()))              armorPenetration += OpportunityHandler.ARMOR_PENETRATION;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.THE_COLLECTOR.get()))            armorPenetration += CollectorHandler.ARMOR_PENETRATION;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.EDGE_OF_NIGHT.get()))            armorPenetration += EdgeOfNightHandler.ARMOR_PENETRATION;
        // The two Opportunity pending bonuses are checked separately, with no equipment check, and
        // both add when both are pending.
        if (TempBonusClientData.isOpportunitySprintPenPending()) armorPenetration += OpportunityHandler.SPRINT_PEN_BONUS;
        if (TempBonusClientData.isOpportunityKillPenPending())   armorPenetration += OpportunityHandler.KILL_PEN_BONUS;

        // Armor Penetration (%)
        double armorPenetrationPercent = 0.0;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.LORD_DOMINIK.get()))             armorPenetrationPercent += LordDominikHandler.ARMOR_PENETRATION_PERCENT;        // 百分比破甲
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.VOID_STAFF.get()))               armorPenetrationPercent += VoidStaffHandler.ARMOR_PENETRATION_PERCENT;
        // JieGong always contributes whatever armorPenPercentForCount returns for the current hit
        // count, including a count of zero, and it has no equipment check.
        armorPenetrationPercent += JieGongHandler.armorPenPercentForCount(TempBonusClientData.getJiegongHitCount());

        // Armor (flat)
        double armor = 0.0;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.ICEBORN_GAUNTLET.get()))         armor += IcebornGauntletHandler.ARMOR_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.FROZEN_HEART.get()))             armor += FrozenHeartHandler.ARMOR_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.ZEKES_CONVERGENCE.get()))        armor += ZekesConvergenceHandler.ARMOR_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.THORNMAIL.get()))                armor += ThornmailHandler.ARMOR_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.RANDUINS_OMEN.get()))            armor += RanduinsOmenHandler.ARMOR_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.SUNFIRE_AEGIS.get()))            armor += SunfireAegisHandler.ARMOR_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.TRINITY_FORCE.get())) {
            armor += TrinityForceHandler.ARMOR_BONUS;
            if (TempBonusClientData.isTrinitySprintActive()) armor += TrinityForceHandler.ARMOR_BONUS;
        }
        // Jak'Sho and the Hullbreaker solo state are decided by their handlers from the player
        // itself, not by an equipped check made here.
        if (LolPassiveTickHandler.jakshoArmorActive(player))           armor += LolPassiveTickHandler.JAKSHO_ARMOR_BONUS;
        if (HullbreakerHandler.soloActive(player))                    armor += HullbreakerHandler.SOLO_ARMOR_BONUS;
        armor += JieGongHandler.armorBonusForCount(TempBonusClientData.getJiegongHitCount());
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.DEATHS_DANCE.get()))              armor += DeathsDanceHandler.ARMOR_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.DEAD_MANS_PLATE.get()))           armor += DeadMansPlateHandler.ARMOR_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.UNENDING_DESPAIR.get())) {
            armor += UnendingDespairHandler.ARMOR_BONUS;  // base armor, plus the stored armor bonus
            // Slot 2 holds the stored armor bonus. The temp section reads the same slot, so the
            // panel row and the despair line stay in agreement.
            armor += InstanceDataClientData.sumInt(LolItemDataStore.itemId(LolItemsGenerated.UNENDING_DESPAIR.get()), ownerId, 2);
        }

        // Toughness (flat)
        double toughness = 0.0;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.FROZEN_HEART.get()))             toughness += FrozenHeartHandler.TOUGHNESS_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.ZEKES_CONVERGENCE.get()))        toughness += ZekesConvergenceHandler.TOUGHNESS_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.FORCE_OF_NATURE.get()))          toughness += ForceOfNatureHandler.TOUGHNESS_BONUS;
        if (HullbreakerHandler.soloActive(player))                                                   toughness += HullbreakerHandler.SOLO_TOUGHNESS_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.TRINITY_FORCE.get())) {
            toughness += TrinityForceHandler.TOUGHNESS_BONUS;
            if (TempBonusClientData.isTrinitySprintActive()) toughness += TrinityForceHandler.TOUGHNESS_BONUS;
        }

        // Damage Amplifier: aggregated equipment stats plus active effects
        double amplifier = 0.0;
        // One aggregate call supplies the base amplifier, crit chance, crit multiplier and damage
        // reduction, so this Stats object seeds four of the totals below.
        LolEquipmentHandler.Stats stats = LolEquipmentCapability.aggregate(player, true);
        amplifier += stats.damageAmplifier;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.DARKFLAME_TORCH.get()))
            amplifier += DarkflameTorchClientData.getActiveTargetCount() * DarkflameTorchHandler.BONUS_DAMAGE_AMPLIFIER;  // +6% per active target
        if (DawncoreHandler.isDaylightActive(player)) amplifier += DawncoreHandler.DAYLIGHT_AMPLIFIER;
        if (StaffOfFlowingWaterHandler.isDivingActive(player)) amplifier += StaffOfFlowingWaterHandler.DIVING_AMPLIFIER;
        if (AbyssalMaskHandler.isActive(player))     amplifier += AbyssalMaskHandler.AMPLIFIER_BONUS;
        // The amplifier bonus applies only during the Trinity sprint, unlike the flat stats above,
        // which also count once without it.
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.TRINITY_FORCE.get()) && TempBonusClientData.isTrinitySprintActive())
            amplifier += TrinityForceHandler.AMPLIFIER_BONUS;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.MEJAI_SOULSTEALER.get()))
            amplifier += InstanceDataClientData.sumFloat(LolItemDataStore.itemId(LolItemsGenerated.MEJAI_SOULSTEALER.get()), ownerId, 0);
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.UNENDING_DESPAIR.get()))
            amplifier += InstanceDataClientData.sumInt(LolItemDataStore.itemId(LolItemsGenerated.UNENDING_DESPAIR.get()), ownerId, 1) / 100.0;  // stored as whole percent
        // boosted receives the full amplifier total, so this call must stay after every amplifier
        // addition. Anything added after it would not pass through the boost.
        amplifier = RabadonsDeathcapHandler.boosted(player, amplifier);
        // Crit: aggregated stats plus shieldbow bonuses
        double critChance = stats.critChance;
        double critMultiplier = stats.critMultiplier;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.IMMORTAL_SHIELDBOW.get())) {
            // critChance is updated before critMultiplierBonus is called, so the multiplier bonus
            // is computed from a chance that already includes the shieldbow's own bonus.
            critChance += ImmortalShieldbowHandler.critChanceBonus(player);
            critMultiplier += ImmortalShieldbowHandler.critMultiplierBonus(player, critChance);
        }

        // Damage Reduction
        double reduction = stats.damageReduction;
        // Diving and the Abyssal Mask each add reduction under the same conditions that add their
        // amplifier above. The temp section shows both numbers for each of them.
        if (StaffOfFlowingWaterHandler.isDivingActive(player)) reduction += StaffOfFlowingWaterHandler.DIVING_REDUCTION;
        if (AbyssalMaskHandler.isActive(player))     reduction += AbyssalMaskHandler.REDUCTION_BONUS;

        // Lifesteal
        double lifesteal = 0.0;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.BLOODTHIRSTER.get()))             lifesteal += LolEquipmentEffects.BLOODTHIRSTER_LIFESTEAL;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.BLADE_OF_THE_RUINED_KING.get())) lifesteal += BladeOfTheRuinedKingHandler.LIFESTEAL_RATIO;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.MAW_OF_MALMORTIUS.get())
                && isMawActive())                                                                  lifesteal += MawOfMalmortiusHandler.LIFESTEAL_RATIO;  // only while its cooldown entry is active
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.DEATHS_DANCE.get()))               lifesteal += DeathsDanceHandler.LIFESTEAL_RATIO;
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.ENDLESS_HUNGER.get())) {
            String ehId = LolItemDataStore.itemId(LolItemsGenerated.ENDLESS_HUNGER.get());
            // Slot 0 holds the kill stacks and slot 1 the hit stacks. Both are summed across
            // stored entries before totalLifesteal combines them.
            lifesteal += EndlessHungerHandler.totalLifesteal(
                    InstanceDataClientData.sumInt(ehId, ownerId, 0),
                    InstanceDataClientData.sumInt(ehId, ownerId, 1));       // kill stacks + hit stacks
        }

        // The title always comes first, followed by the ten stat rows in a fixed order whatever
        // their values are.
        lines.add(Component.m_237115_("panel.fenronex.title").m_130940_(ChatFormatting.WHITE));

        // Each row is added even when its value is zero. The last argument only chooses between
        // the stat colour and gray, so zero attack power shows as "+0" in gray.
        lines.add(row("panel.fenronex.attack_power",         "+" + num(attackPower),                ChatFormatting.GOLD,   attackPower > 0));
        lines.add(row("panel.fenronex.armor_pen",          "+" + num(armorPenetration),           ChatFormatting.YELLOW, armorPenetration > 0));
        lines.add(row("panel.fenronex.armor",                "+" + num(armor),                      ChatFormatting.BLUE,   armor > 0));
        lines.add(row("panel.fenronex.tenacity",         "+" + num(toughness),                  ChatFormatting.BLUE,   toughness > 0));
        lines.add(row("panel.fenronex.amplifier",               "+" + pct(amplifier),                  ChatFormatting.GOLD,   amplifier > 0));
        lines.add(row("panel.fenronex.crit_chance",        "+" + pct(critChance),                 ChatFormatting.RED,    critChance > 0));
        // The crit multiplier row is coloured only above 2.0 and is printed with an "x" prefix
        // through num, so 2.25 becomes "x2.25" and 2.0 shows gray.
        lines.add(row("panel.fenronex.crit_multiplier",  "x" + num(critMultiplier),             ChatFormatting.RED,    critMultiplier > 2.0));
        lines.add(row("panel.fenronex.reduction",           "+" + pct(reduction),                  ChatFormatting.AQUA,   reduction > 0));
        lines.add(row("panel.fenronex.armor_pen_pct",      "+" + pct(armorPenetrationPercent),    ChatFormatting.YELLOW, armorPenetrationPercent > 0));

        lines.add(row("panel.fenronex.lifesteal",         "+" + pct(lifesteal),                  ChatFormatting.GREEN,  lifesteal > 0));

        List<Component> tempBonusLines = buildTempBonusLines(player);
        // The temp heading is added only when at least one temporary line exists, so the panel
        // ends after the lifesteal row when nothing is active.
        if (!tempBonusLines.isEmpty()) {
            lines.add(Component.m_237115_("panel.fenronex.temp_title").m_130940_(ChatFormatting.WHITE));
            lines.addAll(tempBonusLines);
        }
        return lines;
    }

    /**
     * Each entry mirrors a condition in buildTooltip, and the numbers shown must match the
     * amounts added there.
     */
    private static List<Component> buildTempBonusLines(Player player) {
        // Each condition below appends at most one line, independently of the others, in a fixed
        // order.
        List<Component> temp = new ArrayList<>(6);
        String ownerId = player.m_20148_().toString();
        if (TempBonusClientData.isVoltaicSprintPending()) {
            // Each value is formatted with the same num or pct helper as the rows, so a temp line
            // shows the number added in buildTooltip.
            temp.add(Component.m_237110_("panel.fenronex.temp.voltaic", num(VoltaicCycloswordHandler.SPRINT_ATTACK_BONUS)).m_130940_(ChatFormatting.GOLD));
        }
        if (TempBonusClientData.isOpportunitySprintPenPending()) {
            temp.add(Component.m_237110_("panel.fenronex.temp.opportunity_sprint", num(OpportunityHandler.SPRINT_PEN_BONUS)).m_130940_(ChatFormatting.YELLOW));
        }
        if (TempBonusClientData.isOpportunityKillPenPending()) {
            temp.add(Component.m_237110_("panel.fenronex.temp.opportunity_kill", num(OpportunityHandler.KILL_PEN_BONUS)).m_130940_(ChatFormatting.YELLOW));
        }
        // Reading the hit count once means the count shown and both derived values come from the
        // same snapshot.
        int jiegongHits = TempBonusClientData.getJiegongHitCount();
        if (jiegongHits > 0) {
            temp.add(Component.m_237110_("panel.fenronex.temp.jiegong", jiegongHits,
                    pct(JieGongHandler.armorPenPercentForCount(jiegongHits)),
                    num(JieGongHandler.armorBonusForCount(jiegongHits))).m_130940_(ChatFormatting.YELLOW));
        }
        // The Hubris stack is read before the equipment check, and the line appears only when the
        // item is equipped and the stack is above zero.
        float hubrisStack = InstanceDataClientData.sumFloat(
                LolItemDataStore.itemId(LolItemsGenerated.HUBRIS.get()),
                ownerId, 0);
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.HUBRIS.get()) && hubrisStack > 0) {
            temp.add(Component.m_237110_("panel.fenronex.temp.hubris", num(hubrisStack)).m_130940_(ChatFormatting.GOLD));
        }
        if (DawncoreHandler.isDaylightActive(player)) {
            temp.add(Component.m_237110_("panel.fenronex.temp.dawncore", pct(DawncoreHandler.DAYLIGHT_AMPLIFIER)).m_130940_(ChatFormatting.GOLD));
        }
        if (StaffOfFlowingWaterHandler.isDivingActive(player)) {
            temp.add(Component.m_237110_("panel.fenronex.temp.staff", pct(StaffOfFlowingWaterHandler.DIVING_AMPLIFIER), pct(StaffOfFlowingWaterHandler.DIVING_REDUCTION)).m_130940_(ChatFormatting.GOLD));
        }
        if (AbyssalMaskHandler.isActive(player)) {
            temp.add(Component.m_237110_("panel.fenronex.temp.abyssal", pct(AbyssalMaskHandler.AMPLIFIER_BONUS), pct(AbyssalMaskHandler.REDUCTION_BONUS)).m_130940_(ChatFormatting.GOLD));
        }
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.MAW_OF_MALMORTIUS.get()) && isMawActive()) {
            temp.add(Component.m_237110_("panel.fenronex.temp.maw", pct(MawOfMalmortiusHandler.LIFESTEAL_RATIO)).m_130940_(ChatFormatting.GREEN));
        }
        float mejaiStack = InstanceDataClientData.sumFloat(
                LolItemDataStore.itemId(LolItemsGenerated.MEJAI_SOULSTEALER.get()),
                ownerId, 0);
        // The Mejai stack is shown as a percent, so 0.08 prints as "8%", the same float added to
        // the amplifier in buildTooltip.
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.MEJAI_SOULSTEALER.get()) && mejaiStack > 0) {
            temp.add(Component.m_237110_("panel.fenronex.temp.mejai", pct(mejaiStack)).m_130940_(ChatFormatting.GOLD));
        }
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.DARKFLAME_TORCH.get())) {
            int darkflameCount = DarkflameTorchClientData.getActiveTargetCount();
            if (darkflameCount > 0) {
                // The percent text is built here from count times 6 instead of the handler
                // constant, so 3 targets show "18%".
                temp.add(Component.m_237110_("panel.fenronex.temp.darkflame", darkflameCount, (darkflameCount * 6) + "%").m_130940_(ChatFormatting.LIGHT_PURPLE));
            }
        }
        if (HullbreakerHandler.soloActive(player)) {
            // The Hullbreaker line carries no numbers, only a translation key.
            temp.add(Component.m_237115_("panel.fenronex.temp.hullbreaker").m_130940_(ChatFormatting.GOLD));
        }
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.TRINITY_FORCE.get())
                && TempBonusClientData.isTrinitySprintActive()) {
            temp.add(Component.m_237115_("panel.fenronex.temp.trinity").m_130940_(ChatFormatting.GOLD));
        }
        // Shixianqi is shown only while its cooldown entry reports active, using the same check as
        // the Maw.
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.SHIXIANQI.get()) && isShixianqiActive()) {
            temp.add(Component.m_237115_("panel.fenronex.temp.shixianqi").m_130940_(ChatFormatting.GOLD));
        }
        if (TempBonusClientData.isHorizonSprintPending()) {
            temp.add(Component.m_237115_("panel.fenronex.temp.horizon").m_130940_(ChatFormatting.GOLD));
        }
        if (TempBonusClientData.isStatikkSprintPending()) {
            temp.add(Component.m_237115_("panel.fenronex.temp.shiv").m_130940_(ChatFormatting.GOLD));
        }
        if (TempBonusClientData.isDeadmansSprintPending()) {
            temp.add(Component.m_237115_("panel.fenronex.temp.deadmans_sprint").m_130940_(ChatFormatting.GOLD));
        }
        if (TempBonusClientData.isDeadmansGuardActive()) {
            temp.add(Component.m_237115_("panel.fenronex.temp.deadmans_guard").m_130940_(ChatFormatting.GOLD));
        }
        if (TempBonusClientData.isLichBaneSprintPending()) {
            temp.add(Component.m_237115_("panel.fenronex.temp.lich").m_130940_(ChatFormatting.GOLD));
        }
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.ENDLESS_HUNGER.get())) {
            String ehId = LolItemDataStore.itemId(LolItemsGenerated.ENDLESS_HUNGER.get());
            int kills = InstanceDataClientData.sumInt(ehId, ownerId, 0);
            int hits = InstanceDataClientData.sumInt(ehId, ownerId, 1);
            // The remaining time takes maxInt over slot 2 rather than a sum, so the longest stored
            // timer decides both whether the line appears and the seconds shown.
            int remaining = InstanceDataClientData.maxInt(ehId, ownerId, 2);
            if (remaining > 0) {
                float extra = EndlessHungerHandler.extraLifesteal(kills, hits);
                float ehReduction = EndlessHungerHandler.reductionForExtraLifesteal(kills, hits);
                // For example, 21 ticks gives (21 + 19) / 20 = 2 seconds, 20 ticks gives 1 and 1
                // tick gives 1.
                int seconds = (remaining + 19) / 20;  // ticks rounded up to seconds
                temp.add(Component.m_237110_("panel.fenronex.temp.endless_hunger", pct(extra), pct(ehReduction), seconds).m_130940_(ChatFormatting.GREEN));
            }
        }
        if (LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.UNENDING_DESPAIR.get())) {
            String despairId = LolItemDataStore.itemId(LolItemsGenerated.UNENDING_DESPAIR.get());
            int despairAmplifier = InstanceDataClientData.sumInt(despairId, ownerId, 1);
            int despairArmorBonus = InstanceDataClientData.sumInt(despairId, ownerId, 2);
            // The despair line appears when either stored value is positive, even if the other is
            // zero.
            if (despairAmplifier > 0 || despairArmorBonus > 0) {
                // The amplifier is stored as a whole percent, so a stored 12 becomes 0.12 and then
                // "12%". The armor bonus is printed as the raw integer.
                temp.add(Component.m_237110_("panel.fenronex.temp.despair", pct(despairAmplifier / 100.0), String.valueOf(despairArmorBonus)).m_130940_(ChatFormatting.GOLD));
            }
        }
        return temp;
    }

    /**
     * Returns false when no cooldown entry exists for the item, so a missing entry counts as
     * inactive instead of failing.
     */
    private static boolean isMawActive() {
        LolCooldownClientData.Entry entry = LolCooldownClientData.get(LolItemsGenerated.MAW_OF_MALMORTIUS.get());
        return entry != null && entry.active();
    }

    private static boolean isShixianqiActive() {
        LolCooldownClientData.Entry entry = LolCooldownClientData.get(LolItemsGenerated.SHIXIANQI.get());
        return entry != null && entry.active();
    }

    private static Component row(String translationKey, String value, ChatFormatting color, boolean active) {
        // The key receives the value as its single argument. When the row is inactive its colour
        // is replaced with gray.
        return Component.m_237110_(translationKey, value).m_130940_(active ? color : ChatFormatting.GRAY);
    }

    private static String num(double value) {
        // Rounds to two decimals and drops a zero fraction. For example, 5.3000002 becomes
        // Math.round(530.00002) / 100 = 5.3 and prints "5.3", while 3.0 prints "3".
        double rounded = Math.round(value * 100.0) / 100.0;
        if (rounded == Math.floor(rounded)) {
            return String.valueOf((int) rounded);
        }
        return String.valueOf(rounded);
    }

    private static String pct(double value) {
        // Converts a fraction to a whole percent. For example, 0.35f widens to about 0.34999999,
        // which times 100 is about 34.99999 and rounds to 35, giving "35%".
        return Math.round(value * 100.0) + "%";
    }
}
