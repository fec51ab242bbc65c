package com.fenronex.shield;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.effect.LolExtraDamage;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.ShieldSyncPayload;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ShieldManagerTest {

    @AfterEach
    void giveTheClientBack() {
        TestGame.playAs(TestGame.host().player);
    }

    @Test
    void theNewestShieldAbsorbsFirstAndTheClientSeesWhatIsLeft() {
        ServerPlayer player = TestGame.join();
        TestGame.playAs(player);
        Item older = LolItemsGenerated.BLOODTHIRSTER.get();
        Item newer = LolItemsGenerated.ECLIPSE.get();
        ShieldManager.addShield(player, older, 3f, 0);
        ShieldManager.addShield(player, newer, 10f, 0);
        assertEquals(List.of(new ClientShieldData.Entry(newer, 10f, 10f), new ClientShieldData.Entry(older, 3f, 3f)),
                ClientShieldData.snapshot());

        // 12 empties the newer shield and takes 2 from the older one; health is untouched.
        LolExtraDamage.forceHurt(player, 12f);
        assertEquals(20f, player.m_21223_());
        assertEquals(List.of(new ClientShieldData.Entry(older, 1f, 3f)), ClientShieldData.snapshot());

        // Re-granting from one item replaces its shield rather than stacking another.
        ShieldManager.addShield(player, older, 5f, 0);
        assertEquals(List.of(new ClientShieldData.Entry(older, 5f, 5f)), ClientShieldData.snapshot());
        // The client keeps a shield until told otherwise, so later tests' HUDs start without this one.
        ShieldManager.removeShield(player, older);
    }

    @Test
    void steraksGageShieldsALowWearerUntilItExpiresThenCoolsDown() {
        ServerPlayer player = TestGame.join();
        Item gage = LolItemsGenerated.STERAKS_GAGE.get();
        TestGame.wear(player, LolItemsGenerated.STERAKS_GAGE);
        TestGame.host().tick(1);
        assertEquals(26f, player.m_21233_());

        // Below 35% of 26 (9.1): a shield of 75% of 26 for 160 ticks, shown as ACTIVE.
        LolExtraDamage.forceHurt(player, 18f);
        TestGame.host().tick(1);
        assertEquals(19.5f, ShieldManager.shieldCurrent(player, gage));
        assertEquals(LolCooldownManager.State.ACTIVE, LolCooldownManager.state(player, gage));

        TestGame.host().tick(160);
        assertFalse(ShieldManager.hasShieldFrom(player, gage));
        assertTrue(TestGame.lastSent(player, ShieldSyncPayload.class).shields().isEmpty());
        // The rest of the 400-tick refresh: 240 ticks of cooldown.
        assertEquals(LolCooldownManager.State.COOLDOWN, LolCooldownManager.state(player, gage));
        assertEquals(240, LolCooldownManager.remainingTicks(player, gage));
        // Left low, its shield would cycle on and sync into the one stand-in client during later tests.
        TestGame.host().server.m_6846_().remove(player);
    }
}
