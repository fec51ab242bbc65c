/*
 * Defines equipment items that carry fixed combat numbers, a list of passive tooltip keys and a
 * tier, and exposes the numbers through getters for other code to read. m_7373_ builds the tooltip
 * in stages. It starts with lines from these fields, then reads client-side data holders keyed
 * either by the item itself or by a per-stack instance id from LolItemDataStore. Several extra
 * lines apply only to specific registered items, picked by identity comparison. m_7203_ tries to
 * equip the held stack through LolEquipmentCapability and, when no slot is free, sends a server
 * player a message naming the tier.
 */
package com.fenronex.item;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cooldown.LolCooldownClientData;
import com.fenronex.cooldown.LolCooldownConfigClientData;
import com.fenronex.effect.AbsoluteConfidenceClientData;
import com.fenronex.effect.DarkflameTorchClientData;
import com.fenronex.effect.EndlessHungerHandler;
import com.fenronex.effect.ImmortalShieldbowClientData;
import com.fenronex.effect.InstanceDataClientData;
import com.fenronex.effect.LolItemDataStore;
import com.fenronex.effect.OverlordBloodmailClientData;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Stat values are stored as given. The tooltip reads fractions as percentages (0.25 shows as 25%)
 * and treats a crit multiplier of 2.0 or less as the default, which gets no line.
 */
public class LolEquipmentItem extends Item {

    /**
     * Maps passive tooltip keys whose text takes a cooldown argument to the cooldown id passed to
     * secondsText; any key not listed is shown with no arguments. Map.ofEntries throws on
     * duplicate keys when the class loads, so each key may appear only once.
     */
    private static final Map<String, String> COOLDOWN_TOOLTIP_LINES = Map.ofEntries(
            Map.entry("tooltip.fenronex.item_004.1", "kaenic_rookern"),
            Map.entry("tooltip.fenronex.item_110.0", "ludens_echo"),
            Map.entry("tooltip.fenronex.item_111.2", "maw_of_malmortius"),
            Map.entry("tooltip.fenronex.item_150.2", "actualizer"),
            Map.entry("tooltip.fenronex.item_152.1", "horizon_focus"),
            Map.entry("tooltip.fenronex.item_162.2", "steraks_gage"),
            Map.entry("tooltip.fenronex.item_188.1", "heartsteel"),
            Map.entry("tooltip.fenronex.item_191.4", "eclipse"),
            Map.entry("tooltip.fenronex.item_199.3", "edge_of_night"),
            Map.entry("tooltip.fenronex.item_210.3", "protoplasm_harness"),
            Map.entry("tooltip.fenronex.item_223.1", "zhonya_hourglass")
    );

    private final float critChance;
    private final float critMultiplier;
    private final float damageAmplifier;
    private final float damageReduction;
    private final boolean trueDamage;
    private final String[] passiveTooltips;
    private final LolItemTier tier;

    /**
     * The shorter constructors fill in an empty passive list and/or the COMMON tier and delegate
     * to the full constructor.
     */
    public LolEquipmentItem(Properties properties, float critChance, float critMultiplier, float damageAmplifier, float damageReduction, boolean trueDamage) {
        this(properties, critChance, critMultiplier, damageAmplifier, damageReduction, trueDamage, new String[0], LolItemTier.COMMON);
    }

    public LolEquipmentItem(Properties properties, float critChance, float critMultiplier, float damageAmplifier, float damageReduction, boolean trueDamage, LolItemTier tier) {
        this(properties, critChance, critMultiplier, damageAmplifier, damageReduction, trueDamage, new String[0], tier);
    }

    public LolEquipmentItem(Properties properties, float critChance, float critMultiplier, float damageAmplifier, float damageReduction, boolean trueDamage, String[] passiveTooltips) {
        this(properties, critChance, critMultiplier, damageAmplifier, damageReduction, trueDamage, passiveTooltips, LolItemTier.COMMON);
    }

    /**
     * A null passive array becomes empty and a null tier becomes COMMON. This lets the tooltip
     * code loop over passives and read the tier without null checks.
     */
    public LolEquipmentItem(Properties properties, float critChance, float critMultiplier, float damageAmplifier, float damageReduction, boolean trueDamage, String[] passiveTooltips, LolItemTier tier) {
        super(properties);
        this.critChance = critChance;
        this.critMultiplier = critMultiplier;
        this.damageAmplifier = damageAmplifier;
        this.damageReduction = damageReduction;
        this.trueDamage = trueDamage;
        this.passiveTooltips = passiveTooltips != null ? passiveTooltips : new String[0];
        this.tier = tier != null ? tier : LolItemTier.COMMON;
    }

    public float getCritChance() {
        return critChance;
    }

    public float getCritMultiplier() {
        return critMultiplier;
    }

    public float getDamageAmplifier() {
        return damageAmplifier;
    }

    public float getDamageReduction() {
        return damageReduction;
    }

    public boolean isTrueDamage() {
        return trueDamage;
    }

    public LolItemTier getTier() {
        return tier;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The tier line always comes first, coloured by the tier's own formatting.
        tooltip.add(Component.m_237115_(tier.translationKey()).m_130940_(tier.displayFormatting()));

        if (critChance > 0.0f) {
            tooltip.add(Component.m_237110_("tooltip.fenronex.crit_chance", pct(critChance)).m_130940_(ChatFormatting.RED));
        }
        // Only a multiplier above 2.0 earns a line. The final no_special check uses the same 2.0
        // threshold, so both places must change together.
        if (critMultiplier > 2.0f) {
            tooltip.add(Component.m_237110_("tooltip.fenronex.crit_multiplier", trim(critMultiplier)).m_130940_(ChatFormatting.RED));
        }
        if (damageAmplifier > 0.0f) {
            tooltip.add(Component.m_237110_("tooltip.fenronex.amplifier", pct(damageAmplifier)).m_130940_(ChatFormatting.GOLD));
        }
        if (damageReduction > 0.0f) {
            tooltip.add(Component.m_237110_("tooltip.fenronex.reduction", pct(damageReduction)).m_130940_(ChatFormatting.AQUA));
        }
        if (trueDamage) {
            tooltip.add(Component.m_237115_("tooltip.fenronex.true_damage").m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
        // Passive lines keep the order of the array given at construction.
        for (String line : passiveTooltips) {
            String cooldownKey = COOLDOWN_TOOLTIP_LINES.get(line);
            if (cooldownKey != null) {
                tooltip.add(Component.m_237110_(line, LolCooldownConfigClientData.secondsText(cooldownKey)).m_130940_(ChatFormatting.GREEN));
            } else {
                tooltip.add(Component.m_237115_(line).m_130940_(ChatFormatting.GREEN));
            }
        }

        // The cooldown entry is looked up by this item, not by the stack, so every stack of the
        // item shows the same state. An active entry takes precedence over any remaining ticks.
        LolCooldownClientData.Entry cooldown = LolCooldownClientData.get(this);
        if (cooldown != null) {
            if (cooldown.active()) {
                tooltip.add(Component.m_237115_("tooltip.fenronex.active").m_130940_(ChatFormatting.GREEN));
            } else if (cooldown.remainingTicks() > 0) {
                // Converts ticks to seconds, rounding up at 20 ticks per second. For example, 21
                // ticks gives (21+19)/20 = 2 and 20 ticks gives 1, so any remaining tick shows as
                // at least one second.
                int seconds = (cooldown.remainingTicks() + 19) / 20;
                tooltip.add(Component.m_237110_("tooltip.fenronex.cooldown", seconds).m_130940_(ChatFormatting.RED));
            }
        }

        // Each item-specific block calls get() on a registry object. The referenced items must
        // therefore be registered whenever a tooltip is built.
        if (this == LolItemsGenerated.DARKFLAME_TORCH.get()) {
            int count = DarkflameTorchClientData.getActiveTargetCount();
            // Each active target adds 6%, so 3 targets give 18%. With no targets the line is still
            // shown, in grey.
            int bonusPct = count * 6;
            tooltip.add(Component.m_237110_("tooltip.fenronex.darkflame_targets", count, bonusPct + "%")
                    .m_130940_(bonusPct > 0 ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY));
        }

        if (this == LolItemsGenerated.OVERLORD_BLOODMAIL.get()) {
            float lostBonus = OverlordBloodmailClientData.getBonusFromLostHealth();
            tooltip.add(Component.m_237110_("tooltip.fenronex.overlord_bonus", oneDecimal(lostBonus))
                    .m_130940_(lostBonus > 0.0f ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        }

        if (this == LolItemsGenerated.IMMORTAL_SHIELDBOW.get()) {
            // Both bonuses are doubles and are rounded to whole percents by pctD. The line turns
            // red if either bonus is positive.
            double critBonus = ImmortalShieldbowClientData.getCritChanceBonus();
            double multBonus = ImmortalShieldbowClientData.getCritMultiplierBonus();
            boolean active = critBonus > 0 || multBonus > 0;
            tooltip.add(Component.m_237110_("tooltip.fenronex.shieldbow_bonus", pctD(critBonus), pctD(multBonus))
                    .m_130940_(active ? ChatFormatting.RED : ChatFormatting.GRAY));
        }

        if (this == LolItemsGenerated.HUBRIS.get()) {
            // Slot 0 of the stack's instance data holds the bonus and defaults to 0. Hubris and
            // Heartsteel format it as a flat number with oneDecimal, while Mejai formats it as a
            // fraction with pct.
            float hubrisBonus = InstanceDataClientData.valueFloat(LolItemDataStore.instanceId(stack), 0, 0f);
            tooltip.add(Component.m_237110_("tooltip.fenronex.hubris_bonus", oneDecimal(hubrisBonus))
                    .m_130940_(hubrisBonus > 0 ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        }

        if (this == LolItemsGenerated.MEJAI_SOULSTEALER.get()) {
            float mejaiBonus = InstanceDataClientData.valueFloat(LolItemDataStore.instanceId(stack), 0, 0f);
            tooltip.add(Component.m_237110_("tooltip.fenronex.mejai_bonus", pct(mejaiBonus))
                    .m_130940_(mejaiBonus > 0 ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        }

        if (this == LolItemsGenerated.HEARTSTEEL.get()) {
            float heartsteelBonus = InstanceDataClientData.valueFloat(LolItemDataStore.instanceId(stack), 0, 0f);
            tooltip.add(Component.m_237110_("tooltip.fenronex.heartsteel_bonus", oneDecimal(heartsteelBonus))
                    .m_130940_(heartsteelBonus > 0 ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        }

        if (this == LolItemsGenerated.ENDLESS_HUNGER.get()) {
            String ehInstance = LolItemDataStore.instanceId(stack);
            // Slots 0 and 1 feed both EndlessHungerHandler formulas. Slot 2 is read as ticks and
            // rounded up to seconds, the same way as the cooldown line.
            int ehKills = InstanceDataClientData.valueInt(ehInstance, 0, 0);
            int ehHits = InstanceDataClientData.valueInt(ehInstance, 1, 0);
            float extra = EndlessHungerHandler.extraLifesteal(ehKills, ehHits);
            // The bonus line and its timer appear only when the extra lifesteal is positive;
            // otherwise a single grey line stands in.
            if (extra > 0) {
                int seconds = (InstanceDataClientData.valueInt(ehInstance, 2, 0) + 19) / 20;
                float reduction = EndlessHungerHandler.reductionForExtraLifesteal(ehKills, ehHits);
                tooltip.add(Component.m_237110_("tooltip.fenronex.endless_hunger_bonus", pct(extra), pct(reduction), seconds)
                        .m_130940_(ChatFormatting.GOLD));
            } else {
                tooltip.add(Component.m_237115_("tooltip.fenronex.endless_hunger_zero")
                        .m_130940_(ChatFormatting.GRAY));
            }
        }

        if (this == LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE.get()) {
            int confidence = InstanceDataClientData.valueInt(LolItemDataStore.instanceId(stack), 0, 0);
            tooltip.add(Component.m_237110_("tooltip.fenronex.confidence", confidence)
                    .m_130940_(confidence > 0 ? ChatFormatting.GOLD : ChatFormatting.GRAY));
            // The active duration comes from a holder that is not keyed by stack, unlike the
            // confidence count read from slot 0 just above.
            int activeTicks = AbsoluteConfidenceClientData.get();
            if (activeTicks > 0) {
                tooltip.add(Component.m_237110_("tooltip.fenronex.confidence_active", (activeTicks + 19) / 20)
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
            }
        }

        if (this == LolItemsGenerated.UNENDING_DESPAIR.get()) {
            String despairInstanceId = LolItemDataStore.instanceId(stack);
            int despairAmplifier = InstanceDataClientData.valueInt(despairInstanceId, 1, 0);
            int despairArmorBonus = InstanceDataClientData.valueInt(despairInstanceId, 2, 0);
            boolean despairActive = despairAmplifier > 0 || despairArmorBonus > 0;
            // The amplifier is stored as an int in hundredths. For example, 35 becomes 0.35, and
            // pctD shows it as 35%.
            tooltip.add(Component.m_237110_("tooltip.fenronex.despair_bonus",
                            pctD(despairAmplifier / 100.0), String.valueOf(despairArmorBonus))
                    .m_130940_(despairActive ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        }

        // Only the constructor stats and passives count here. An item whose only lines come from
        // the item-specific blocks above still gets the no_special line beneath them.
        if (critChance <= 0.0f && critMultiplier <= 2.0f && damageAmplifier <= 0.0f
                && damageReduction <= 0.0f && !trueDamage && passiveTooltips.length == 0) {
            tooltip.add(Component.m_237115_("tooltip.fenronex.no_special").m_130940_(ChatFormatting.GRAY));
        }

        // The base item's own tooltip lines are appended after all of this item's lines.
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * Whole percents drop the decimal. For example, 0.25 gives 25.0 and prints 25%, while 0.125
     * gives 12.5, which is 0.5 away from 13 and prints 12.5%. The 0.05 tolerance absorbs float
     * error such as 0.07f*100 = 7.0000005. String.format uses the default locale, so the decimal
     * separator may differ between locales.
     */
    private static String pct(float v) {
        float p = v * 100f;
        int r = Math.round(p);
        if (Math.abs(p - r) < 0.05f) {
            return r + "%";
        }
        return String.format("%.1f", p) + "%";
    }

    private static String pctD(double v) {
        // Always rounds to the nearest whole percent, so 0.333 gives 33%.
        int p = (int) Math.round(v * 100.0);
        return p + "%";
    }

    /**
     * Whole values print without a decimal (3.0 gives 3). Other values keep one decimal, so 2.46
     * gives 2.5.
     */
    private static String oneDecimal(float v) {
        if (v == Math.floor(v)) {
            return String.valueOf((int) v);
        }
        return String.format("%.1f", v);
    }

    /**
     * Unlike oneDecimal, non-whole values keep every digit Float.toString produces, so 2.5 stays
     * 2.5 and 3.0 prints as 3.
     */
    private static String trim(float v) {
        if (v == Math.floor(v)) return String.valueOf((int) v);
        return String.valueOf(v);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The stack in the used hand is both the thing equipped and the value returned.
        ItemStack stack = player.m_21120_(hand);

        // Equipping and messaging run only when level.f_46443_ is false. Otherwise the method
        // falls through to the m_19098_ result.
        if (!level.f_46443_) {
            // On success the sound plays at the player's position, and m_19090_ returns the stack.
            if (LolEquipmentCapability.equipOneFrom(player, stack)) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11675_, SoundSource.PLAYERS, 0.8F, 1.0F);
                return InteractionResultHolder.m_19090_(stack);
            }
            // The no-slot message is sent only to a ServerPlayer, with the tier's name component
            // as its argument.
            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_5661_(Component.m_237110_("message.fenronex.no_equip_slot", tier.displayComponent()), true);
            }
        }

        // This result covers both a failed equip and the branch skipped by the f_46443_ check.
        return InteractionResultHolder.m_19098_(stack);
    }
}
