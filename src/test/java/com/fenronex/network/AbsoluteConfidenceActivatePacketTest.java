package com.fenronex.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.effect.AbsoluteConfidenceClientData;
import com.fenronex.effect.AbsoluteConfidenceHandler;
import com.fenronex.item.LolSpecialItems;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class AbsoluteConfidenceActivatePacketTest {

    @Test
    void activationSentFromTheClientOpensTheWindowOnlyWithTheSwordWorn() {
        // The client's messages reach the server as the booted player.
        ServerPlayer player = TestGame.host().player;

        LolNetwork.sendAbsoluteConfidenceActivate();
        assertFalse(AbsoluteConfidenceHandler.isActive(player));

        TestGame.wear(player, LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE);
        LolNetwork.sendAbsoluteConfidenceActivate();
        assertTrue(AbsoluteConfidenceHandler.isActive(player));
        // The server's sync reached the client copy, which then counts down on its own.
        assertEquals(2400, AbsoluteConfidenceClientData.get());
        AbsoluteConfidenceClientData.tick();
        assertEquals(2399, AbsoluteConfidenceClientData.get());
    }
}
