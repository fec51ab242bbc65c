/*
 * Runs once at the end of each client tick. It first counts down the stores that need no player.
 * If a local player exists, it then refreshes the stores that are derived from that player's own
 * state. At logout it resets the per-session stores, so their values do not carry into the next
 * connection.
 */
package com.fenronex.client;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cooldown.LolCooldownClientData;
import com.fenronex.effect.AatroxImpactClientData;
import com.fenronex.effect.AbsoluteConfidenceClientData;
import com.fenronex.effect.ImmortalShieldbowClientData;
import com.fenronex.effect.ImmortalShieldbowHandler;
import com.fenronex.effect.InstanceDataClientData;
import com.fenronex.effect.OverlordBloodmailClientData;
import com.fenronex.effect.OverlordBloodmailHandler;
import com.fenronex.effect.StatikkShivClientData;
import com.fenronex.effect.UnendingDespairClientData;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Counts the client stores down between server syncs and feeds the tooltip values that no packet
 * carries; clears the stores when the client leaves.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "fenronex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientTickHandler {

    private ClientTickHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Once per tick, after the tick's packets have been handled.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // These four count down before the null check, so they keep ticking even while there is no
        // local player.
        LolCooldownClientData.tick();
        StatikkShivClientData.tick();
        AatroxImpactClientData.tick();
        AbsoluteConfidenceClientData.tick();
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        // The instance store is keyed by the string form of the player's m_20148_ value.
        InstanceDataClientData.tick(player.m_20148_().toString());
        // The count grows only while m_21223_ stays at or above m_21233_; any tick below that
        // starts it over.
        if (player.m_21223_() >= player.m_21233_()) {
            UnendingDespairClientData.tickFull();
        } else {
            UnendingDespairClientData.reset();
        }
        OverlordBloodmailClientData.setBonusFromLostHealth(OverlordBloodmailHandler.lostHealthAttackBonus(player));
        // The multiplier bonus counts the crit chance including the shieldbow's own, as on the server.
        double critBonus = ImmortalShieldbowHandler.critChanceBonus(player);
        // Passing true asks for the attacking sum. For example, worn items with crit chances of
        // 0.2 and 0.1 plus a shieldbow bonus of 0.25 give critChance 0.55, and that value is
        // handed to critMultiplierBonus.
        double critChance = LolEquipmentCapability.aggregate(player, true).critChance + critBonus;
        ImmortalShieldbowClientData.set(critBonus, ImmortalShieldbowHandler.critMultiplierBonus(player, critChance));
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // This resets only the stores that hold per-session values; the cooldown, bloodmail and
        // shieldbow stores are not touched here.
        StatikkShivClientData.clear();
        AatroxImpactClientData.clear();
        InstanceDataClientData.clear();
        AbsoluteConfidenceClientData.clear();
        UnendingDespairClientData.reset();
    }
}
