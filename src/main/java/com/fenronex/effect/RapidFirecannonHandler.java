/*
 * Keeps an additive +4 modifier with a fixed UUID on Forge's ENTITY_REACH attribute while the
 * Rapid Firecannon item is equipped. Each player tick at END compares presence with hasEquipped
 * and adds or removes only on a change. When m_21224_ is true or the player logs out the modifier
 * is removed, so it returns on a later tick if the item is still equipped.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Rapid Firecannon (always active while equipped):
 * +4 block attack range, via Forge's {@link ForgeMod#ENTITY_REACH} attribute.
 */
public final class RapidFirecannonHandler {

    public static final double REACH_BONUS = 4.0;
    private static final UUID REACH_UUID = UUID.fromString("a1c2e3f4-5b6d-4e7f-8a9b-0c1d2e3f4a5b");

    private RapidFirecannonHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // No m_9236_().f_46443_ check is made here, so this runs on whichever side posts the
        // player tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;

        // Players without this attribute are skipped entirely.
        AttributeInstance reach = player.m_21051_(ForgeMod.ENTITY_REACH.get());
        if (reach == null) return;

        if (player.m_21224_()) {
            reach.m_22120_(REACH_UUID);
            return;
        }

        // Comparing has with want keeps repeated ticks from stacking the +4.
        boolean has = reach.m_22111_(REACH_UUID) != null;
        boolean want = LolEquipmentEffects.hasEquipped(player,
                LolItemsGenerated.RAPID_FIRECANNON.get());

        if (want && !has) {
            reach.m_22118_(new AttributeModifier(
                    REACH_UUID, "fenronex_rapid_firecannon_reach",
                    REACH_BONUS, AttributeModifier.Operation.ADDITION));
        } else if (!want && has) {
            reach.m_22120_(REACH_UUID);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The removal is unconditional and needs no equipment check.
        AttributeInstance reach = event.getEntity().m_21051_(ForgeMod.ENTITY_REACH.get());
        if (reach != null) reach.m_22120_(REACH_UUID);
    }
}
