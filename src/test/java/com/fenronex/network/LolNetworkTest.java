/*
 * Sends each network message through the test channel and checks that it lands in the matching
 * client-side store. Server-to-client messages run while the client plays as a joined player.
 * Entries that name unknown or malformed item ids are skipped without losing the valid ones. A
 * client-to-server scimitar toggle, with the channel's client player pointed at the joined player,
 * lets a previously refused effect through. The client stores are static and outlive each test, so
 * assertions read the newest list entry, and the shield store is emptied before the test ends.
 */
package com.fenronex.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.cooldown.LolCooldownClientData;
import com.fenronex.effect.AatroxImpactClientData;
import com.fenronex.effect.BleedClientData;
import com.fenronex.effect.DarkflameTorchClientData;
import com.fenronex.effect.EdgeOfNightClientData;
import com.fenronex.effect.FrozenClientData;
import com.fenronex.effect.InstanceDataClientData;
import com.fenronex.effect.LolEffects;
import com.fenronex.effect.MercurialScimitarHandler;
import com.fenronex.effect.StatikkShivClientData;
import com.fenronex.effect.TempBonusClientData;
import com.fenronex.effect.ZhonyaClientData;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.shield.ClientShieldData;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LolNetworkTest {

    @AfterEach
    void giveTheClientBack() {
        // The client is rebound to the host after tests that switched it to a joined player.
        TestGame.playAs(TestGame.host().player);
    }

    @Test
    void serverMessagesLandInTheirClientStores() {
        ServerPlayer player = TestGame.join();
        TestGame.playAs(player);
        // A random id keeps these entries apart from any left by earlier tests.
        UUID someone = UUID.randomUUID();
        LolNetwork.sendDarkflameTorchBonus(player, 3);
        assertEquals(3, DarkflameTorchClientData.getActiveTargetCount());
        LolNetwork.sendFrozenStateSync(player, List.of(someone));
        assertTrue(FrozenClientData.isFrozen(someone));
        LolNetwork.sendEdgeOfNightSync(player, List.of(someone));
        assertTrue(EdgeOfNightClientData.isArmed(someone));
        LolNetwork.sendZhonyaSync(player, List.of(someone));
        assertTrue(ZhonyaClientData.isInvulnerable(someone));
        LolNetwork.sendBleedState(player, true);
        assertTrue(BleedClientData.isBleeding());

        // A fresh player's temporary bonuses are all off; the message replaces what the client held.
        TempBonusClientData.set(5, true, true, true, true, true, true, true, true, true);
        LolNetwork.sendTempBonusSync(player);
        assertEquals(0, TempBonusClientData.getJiegongHitCount());
        assertFalse(TempBonusClientData.isLichBaneSprintPending());

        LolNetwork.sendStatikkShivSync(player.m_9236_(), player, List.of(new StatikkShivSyncPayload.ArcEntry(7, 9)), 12, 16);
        // The bolt list may hold entries from earlier tests, so only its last bolt is checked.
        assertEquals(new StatikkShivClientData.Bolt(7, 9, 12, 12), StatikkShivClientData.bolts().get(StatikkShivClientData.bolts().size() - 1));
        BlockPos at = player.m_20183_();
        LolNetwork.sendAatroxImpact(player.m_9236_(), at, 2.5, 30, 0.5);
        AatroxImpactClientData.Impact impact = AatroxImpactClientData.impacts().get(AatroxImpactClientData.impacts().size() - 1);
        // The block's x is shifted by 0.5 to the column centre before it reaches the client.
        assertEquals(at.m_123341_() + 0.5, impact.x());
        assertEquals(2.5, impact.half());
    }

    @Test
    void messagesNamingAnUnknownItemDropOnlyThatEntry() {
        ServerPlayer player = TestGame.join();
        TestGame.playAs(player);
        LolNetwork.sendShieldSync(player, List.of(new ShieldSyncPayload.ShieldEntry("fenronex:no_such_item", 4f, 4f),
                new ShieldSyncPayload.ShieldEntry("not an id!", 4f, 4f),
                new ShieldSyncPayload.ShieldEntry("fenronex:item_203", 2f, 5f)));
        // Only the entry with a known id survives; the unknown id and the unparsable "not an id!"
        // are dropped without failing the whole message.
        assertEquals(List.of(new ClientShieldData.Entry(LolItemsGenerated.BLOODTHIRSTER.get(), 2f, 5f)), ClientShieldData.snapshot());

        LolNetwork.sendCooldownSync(player, List.of(new CooldownSyncPayload.CooldownEntry("fenronex:no_such_item", 9, false),
                new CooldownSyncPayload.CooldownEntry("fenronex:item_223", 9, true)));
        // The unknown cooldown entry is skipped while the known one is stored with its ticks and
        // flag.
        assertEquals(new LolCooldownClientData.Entry(9, true), LolCooldownClientData.get(LolItemsGenerated.ZHONYA_HOURGLASS.get()));
        // The client keeps a shield until told otherwise, so later tests' HUDs start without this one.
        LolNetwork.sendShieldSync(player, List.of());
    }

    @Test
    void theScimitarToggleFromTheClientAllowsARecordedEffect() {
        ServerPlayer player = TestGame.join();
        // Client-to-server messages are handled as this player until the finally block hands them
        // back to the host.
        SimpleChannel.setClientPlayer(() -> player);
        try {
            TestGame.wear(player, LolItemsGenerated.MERCURIAL_SCIMITAR);
            // The toggle names the worn scimitar by its instance id.
            String instance = MercurialScimitarHandler.wornInstanceId(player);
            String blessing = "fenronex:star_blessing";
            // A first attempt is refused and recorded.
            assertFalse(player.m_7292_(new MobEffectInstance(LolEffects.STAR_BLESSING.get(), 100)));

            // An id that is no effect changes nothing.
            LolNetwork.sendScimitarToggle(instance, "fenronex:no_such_effect");
            assertTrue(MercurialScimitarHandler.allowedOf(instance).isEmpty());

            LolNetwork.sendScimitarToggle(instance, blessing);
            // After the valid toggle, the client copy of the instance data holds the blessing id
            // twice.
            assertEquals(List.of(blessing, blessing), InstanceDataClientData.get(instance).values);
            // The same effect that was refused at first is now applied.
            assertTrue(player.m_7292_(new MobEffectInstance(LolEffects.STAR_BLESSING.get(), 100)));
        } finally {
            SimpleChannel.setClientPlayer(() -> TestGame.host().player);
        }
    }
}
