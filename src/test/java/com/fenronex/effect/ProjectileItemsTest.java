package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenronex.TestGame;
import com.fenronex.TestGame.Foe;
import com.fenronex.item.LolItemsGenerated;

import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Items whose hit sends something flying that the server moves tick by tick until it touches a living thing. */
class ProjectileItemsTest {

    /** Runaan's Hurricane has a crit chance of its own, so whether the hit crit is read off the crit message. */
    private static boolean crit(ServerPlayer player) {
        return player.f_8906_.getSentPackets().stream().anyMatch(p -> p instanceof ClientboundSystemChatPacket chat
                && chat.content().m_214077_() instanceof TranslatableContents t && t.m_237508_().equals("message.fenronex.crit"));
    }

    @Test
    void runaansHurricaneSendsHalfTheHitAtTheTwoNearestOtherEnemies() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.RUNAANS_HURRICANE);
        Foe target = TestGame.foe(player, 2, 0, 20);
        Foe north = TestGame.foe(player, 0, -4, 20);
        Foe south = TestGame.foe(player, 0, 5, 20);
        Foe far = TestGame.foe(player, 0, 12, 20);

        TestGame.hit(player, target, 8f);
        float dealt = crit(player) ? 16f : 8f;
        assertEquals(20f - dealt, target.m_21223_(), 1e-4);
        assertEquals(20f, north.m_21223_(), 1e-4);
        TestGame.host().tick(5);
        assertEquals(20f - dealt / 2, north.m_21223_(), 1e-4);
        assertEquals(20f - dealt / 2, south.m_21223_(), 1e-4);
        assertEquals(20f, far.m_21223_(), 1e-4);
        assertEquals(20f - dealt, target.m_21223_(), 1e-4);
    }

    @Test
    void ludensEchoOnceChargedBurstsOnTheVictimAndEveryoneWithinThreeBlocks() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolItemsGenerated.LUDENS_ECHO);
        Foe victim = TestGame.foe(player, 3, 0, 40);
        Foe near = TestGame.foe(player, 4, 1.5, 20);
        Foe out = TestGame.foe(player, 3, 5, 20);

        // The first worn tick starts a 100-tick charge; a hit before it is ready sends nothing.
        TestGame.host().tick(100);
        TestGame.hit(player, victim, 8f);
        TestGame.host().tick(5);
        assertEquals(32f, victim.m_21223_(), 1e-4);
        assertEquals(20f, near.m_21223_(), 1e-4);

        TestGame.host().tick(6);
        TestGame.hit(player, victim, 8f);
        TestGame.host().tick(5);
        assertEquals(16f, victim.m_21223_(), 1e-4);
        assertEquals(12f, near.m_21223_(), 1e-4);
        assertEquals(20f, out.m_21223_(), 1e-4);

        // A shot starts the charge over.
        TestGame.host().tick(6);
        TestGame.hit(player, victim, 8f);
        TestGame.host().tick(5);
        assertEquals(8f, victim.m_21223_(), 1e-4);
        assertEquals(12f, near.m_21223_(), 1e-4);
    }
}
