/*
 * Runs several per-tick passive item effects from one END-phase player tick handler. While Spirit
 * Visage is equipped, a per-player counter in a concurrent map heals the player by 4 every 60
 * ticks. Each tick it also lets OverlordBloodmailHandler update maximum health and drops a
 * Bloodthirster shield once that item is no longer equipped. It adds or removes a flat armor
 * modifier as the Jak'Sho condition changes. The modifier is found by its fixed UUID, so the
 * attribute is only touched when the wanted and actual states differ.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.shield.ShieldManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class LolPassiveTickHandler {

    private static final int SPIRIT_VISAGE_INTERVAL_TICKS = 60;
    private static final float SPIRIT_VISAGE_REGEN = 4.0F;
    public static final double JAKSHO_ARMOR_BONUS = 12.0;
    /**
     * The fixed id lets the tick handler find and remove its own modifier instead of stacking new
     * ones.
     */
    private static final UUID JAKSHO_ARMOR_UUID = UUID.fromString("8f2c1d0a-6b4e-4d2a-9a10-3f7e5c1b2a44");
    // 每个玩家的振奋盔甲回复计时
    private static final Map<UUID, Integer> REGEN_TIMERS = new ConcurrentHashMap<>();

    private LolPassiveTickHandler() {}

    /** 装备 Jak'Sho 且生命值不高于一半时获得额外护甲。 */
    public static boolean jakshoArmorActive(Player player) {
        // The comparison is inclusive: with a maximum of 20, a value of 10 activates the bonus and
        // 10.5 does not.
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.JAKSHO.get())
                && player.m_21223_() <= player.m_21233_() / 2f;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        UUID uuid = player.m_20148_();
        // When this check holds, the counter is dropped and no effects run, so healing starts
        // again from zero afterwards.
        if (player.m_21224_()) {
            REGEN_TIMERS.remove(uuid);
            return;
        }
        boolean visage = LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.SPIRIT_VISAGE.get());
        OverlordBloodmailHandler.tickMaxHealth(player);
        if (visage) {
            // merge stores 1 for a player with no counter and adds 1 otherwise. The heal fires
            // when the count reaches 60, and resetting to 0 puts each later heal another 60 ticks
            // away.
            int ticks = REGEN_TIMERS.merge(uuid, 1, Integer::sum);
            if (ticks >= SPIRIT_VISAGE_INTERVAL_TICKS) {
                player.m_5634_(SPIRIT_VISAGE_REGEN);
                REGEN_TIMERS.put(uuid, 0);
            }
        } else {
            // Unequipping resets the count, so re-equipping waits a full interval.
            REGEN_TIMERS.remove(uuid);
        }

        // 卸下饮血剑后移除其护盾
        Item bloodthirster = LolItemsGenerated.BLOODTHIRSTER.get();
        // The shield is removed only when one from that item is actually present.
        if (!LolEquipmentEffects.hasEquipped(player, bloodthirster)
                && ShieldManager.hasShieldFrom(player, bloodthirster)) {
            ShieldManager.removeShield(player, bloodthirster);
        }

        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            boolean want = jakshoArmorActive(player);
            // Looking the modifier up by UUID shows whether this handler's bonus is already
            // applied.
            boolean has = armor.m_22111_(JAKSHO_ARMOR_UUID) != null;
            if (want && !has) {
                // ADDITION adds a flat 12 armor.
                armor.m_22118_(new AttributeModifier(JAKSHO_ARMOR_UUID, "fenronex_jaksho_armor", JAKSHO_ARMOR_BONUS,
                        AttributeModifier.Operation.ADDITION));
            } else if (!want && has) {
                armor.m_22120_(JAKSHO_ARMOR_UUID);
            }
        }
    }
}
