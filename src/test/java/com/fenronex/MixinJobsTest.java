/*
 * Each test makes fresh players through TestGame in the one shared booted host, then checks one
 * behaviour that only works with the mixins applied. The behaviours are true damage, armour
 * penetration, mod shields, freezing, sprint exhaustion, silent hurts, raising max health past its
 * cap and the names that locate reports. Every expected number is worked from players that start
 * at 20 health.
 */
package com.fenronex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.effect.LolExtraDamage;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.shield.ShieldManager;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.LocateCommand;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Each job here works only when the agent has applied the mod's mixins to the host's classes (a test may not sit in the mixin package). */
class MixinJobsTest {

    @Test
    void trueDamageSkipsArmourThatOrdinaryExtraDamageMeets() {
        // Armour 20 and no toughness take a 10 hit down to 4.
        ServerPlayer plain = TestGame.armoured(20);
        LolExtraDamage.forceHurt(plain, 10f);
        // 20 - 4 = 16, while the true hit below ignores armour 20 entirely: 20 - 10 = 10.
        assertEquals(16f, plain.m_21223_(), 1e-4);

        ServerPlayer trueHit = TestGame.armoured(20);
        LolExtraDamage.forceHurtTrue(trueHit, 10f);
        assertEquals(10f, trueHit.m_21223_(), 1e-4);
    }

    @Test
    void penetrationLowersTheDefendersArmourForThatHitOnly() {
        ServerPlayer attacker = TestGame.join();
        TestGame.wear(attacker, LolItemsGenerated.VOLTAIC_CYCLOSWORD); // +3 damage, 3 flat penetration
        ServerPlayer defender = TestGame.armoured(20);

        // 7 + 3 = 10 against armour 17: 10 * (1 - (17 - 5) / 25) = 5.2.
        defender.m_6469_(defender.m_269291_().m_269333_(attacker), 7f);
        // 20 - 5.2 = 14.8 is left. The defender's armour still reads 20 afterwards, so the 3
        // points of penetration apply only inside the hit.
        assertEquals(20f - 5.2f, defender.m_21223_(), 1e-4);
        assertEquals(20, defender.getArmorValue());
    }

    @Test
    void aModShieldAbsorbsPartOfAHit() {
        ServerPlayer player = TestGame.join();
        // The 3-point shield takes 3 of the 10, so 7 reaches health (20 - 7 = 13). The shield is
        // then used up, so hasShieldFrom turns false.
        ShieldManager.addShield(player, LolItemsGenerated.BLOODTHIRSTER.get(), 3f, 0);
        LolExtraDamage.forceHurt(player, 10f);
        assertEquals(13f, player.m_21223_(), 1e-4);
        assertFalse(ShieldManager.hasShieldFrom(player, LolItemsGenerated.BLOODTHIRSTER.get()));
    }

    @Test
    void aFrozenAttackerCannotMoveOrHitInItsFrozenTicks() {
        ServerPlayer wearer = TestGame.join();
        TestGame.wear(wearer, LolItemsGenerated.FROZEN_HEART);
        ServerPlayer attacker = TestGame.join();
        // A 1-point hit from the attacker on the FROZEN_HEART wearer is what freezes the attacker.
        wearer.m_6469_(wearer.m_269291_().m_269333_(attacker), 1f);

        // After 60 ticks the attacker is still frozen: travel leaves x unchanged and doHurtTarget
        // fails. Twenty ticks later both work again, so the freeze ends somewhere after tick 60
        // and by tick 80.
        TestGame.host().tick(60);
        double x = attacker.m_20185_();
        attacker.travel(new Vec3(1, 0, 0));
        assertEquals(x, attacker.m_20185_());
        assertFalse(attacker.doHurtTarget(wearer));

        TestGame.host().tick(20);
        attacker.travel(new Vec3(1, 0, 0));
        assertTrue(attacker.m_20185_() > x);
        assertTrue(attacker.doHurtTarget(wearer));
    }

    @Test
    void voltaicCycloswordHalvesSprintExhaustion() {
        ServerPlayer plain = TestGame.join();
        plain.m_6858_(true);
        // Both players make the same 10-block sprinting move along x. The plain player gains 1.0
        // exhaustion and the cyclosword wearer gains 0.5.
        plain.checkMovementStatistics(10, 0, 0);

        ServerPlayer wearer = TestGame.join();
        TestGame.wear(wearer, LolItemsGenerated.VOLTAIC_CYCLOSWORD);
        wearer.m_6858_(true);
        wearer.checkMovementStatistics(10, 0, 0);

        assertEquals(1.0f, plain.getFoodData().getExhaustionLevel(), 1e-4);
        assertEquals(0.5f, wearer.getFoodData().getExhaustionLevel(), 1e-4);
    }

    @Test
    void silentExtraDamageSendsNoHurtDirection() {
        ServerPlayer player = TestGame.join();
        // The third argument chooses silence. The sent packets build up over the test, so the
        // second check still passes only because the silent hit added no hurt-animation packet.
        LolExtraDamage.forceHurt(player, 1f, true);
        assertFalse(player.f_8906_.getSentPackets().stream().anyMatch(p -> p instanceof ClientboundHurtAnimationPacket));
        LolExtraDamage.forceHurt(player, 1f, false);
        assertTrue(player.f_8906_.getSentPackets().stream().anyMatch(p -> p instanceof ClientboundHurtAnimationPacket));
    }

    @Test
    void maxHealthPassesItsCapOnlyWithAFenronexModifier() {
        AttributeInstance clamped = TestGame.join().m_21051_(Attributes.f_22276_);
        // A modifier named other that adds 2000 is held at 1024. One named fenronex_test goes past
        // the cap, so the base 20 plus 2000 gives 2020.
        clamped.m_22118_(new AttributeModifier(UUID.randomUUID(), "other", 2000, AttributeModifier.Operation.ADDITION));
        assertEquals(1024.0, clamped.m_22135_());

        AttributeInstance raised = TestGame.join().m_21051_(Attributes.f_22276_);
        raised.m_22118_(new AttributeModifier(UUID.randomUUID(), "fenronex_test", 2000, AttributeModifier.Operation.ADDITION));
        assertEquals(2020.0, raised.m_22135_());
    }

    @Test
    void locateNamesTheTombByItsTranslationAndOtherStructuresByTheirId() {
        MinecraftServer server = TestGame.host().server;
        CommandSourceStack source = CommandSourceStack.of(TestGame.join());
        // Both structures get the same box in m_129783_(), and locate runs in array order, so
        // success message 0 belongs to the tomb and message 1 to star_peak.
        for (String path : new String[]{"tomb_of_the_forgotten_challenger", "star_peak"}) {
            TestGame.placeStructure(server.m_129783_(), new ResourceLocation("fenronex", path), new BoundingBox(40, 60, 40, 50, 70, 50));
            LocateCommand.locateStructure(source, new ResourceLocation("fenronex", path));
        }

        // For the tomb, the message's first argument is itself a translatable Component whose key
        // is the structure's translation key. For star_peak, that argument is the plain id string.
        Object tombName = ((TranslatableContents) source.successMessages().get(0).m_214077_()).m_237523_()[0];
        assertEquals("structure.fenronex.tomb_of_the_forgotten_challenger",
                ((TranslatableContents) ((Component) tombName).m_214077_()).m_237508_());
        assertEquals("fenronex:star_peak", ((TranslatableContents) source.successMessages().get(1).m_214077_()).m_237523_()[0]);
    }
}
