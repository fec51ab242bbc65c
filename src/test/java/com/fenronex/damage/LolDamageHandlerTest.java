/*
 * Checks the order in which the damage handler builds a hit. An item's flat bonus is added, the
 * summed amplifier multiplies the total, and Star Blessing doubles the result. A crit roll
 * multiplies the hit and tells the attacker the amount. The victim's reduction, summed over worn
 * items, applies to ordinary hits but not to true damage. Each test hits foes or fresh players
 * from TestGame and reads the health left from a starting 20.
 */
package com.fenronex.damage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.effect.LolEffects;
import com.fenronex.effect.LolExtraDamage;
import com.fenronex.item.LolItemsGenerated;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

class LolDamageHandlerTest {

    @Test
    void flatBonusThenAmplifierThenStarBlessingDoubling() {
        ServerPlayer attacker = TestGame.join();
        TestGame.wear(attacker, LolItemsGenerated.VOLTAIC_CYCLOSWORD); // +3 flat
        TestGame.wear(attacker, LolItemsGenerated.VOID_STAFF);         // amplifier 0.095

        // (5 + 3) * 1.095 = 8.76.
        Monster first = TestGame.foe(attacker, 2);
        TestGame.hit(attacker, first, 5f);
        // 20 − 8.76 = 11.24 left.
        assertEquals(20f - 8.76f, first.m_21223_(), 1e-4);

        attacker.m_7292_(new MobEffectInstance(LolEffects.STAR_BLESSING.get(), 200));
        Monster second = TestGame.foe(attacker, 2);
        TestGame.hit(attacker, second, 5f);
        // The doubling comes after the amplifier: 8.76 × 2 = 17.52, so 2.48 is left.
        assertEquals(20f - 17.52f, second.m_21223_(), 1e-4);
    }

    @Test
    void aCritMultipliesTheHitAndNamesTheAmountOnTheActionBar() {
        ServerPlayer attacker = TestGame.join();
        TestGame.wear(attacker, LolItemsGenerated.INFINITY_EDGE); // crit 0.25, multiplier 2.5
        TestGame.wear(attacker, LolItemsGenerated.NAVORI_QUICKBLADES); // crit 0.25

        // Seeding the level's random source makes the 24 rolls come out the same on every run.
        attacker.m_9236_().f_46441_.m_188584_(6L);
        int crits = 0;
        for (int i = 0; i < 24; i++) {
            // The count of packets sent before this hit; a crit's message is the first packet
            // after this index.
            int before = attacker.f_8906_.getSentPackets().size();
            Monster victim = TestGame.foe(attacker, 2);
            TestGame.hit(attacker, victim, 4f);
            victim.m_146870_();
            float dealt = 20f - victim.m_21223_();
            boolean told = attacker.f_8906_.getSentPackets().size() > before;
            // A crit is 4 × 2.5 = 10; a plain hit stays at 4 and sends no packet.
            if (dealt == 10f) {
                crits++;
                assertTrue(told);
                Component shown = ((ClientboundSystemChatPacket) attacker.f_8906_.getSentPackets().get(before)).content();
                // The expected text carries the dealt 10 and the 2.5 multiplier as its arguments.
                assertEquals("message.fenronex.critmessage.fenronex.crit_damage[10, 2.5]", shown.getString());
            } else {
                assertEquals(4f, dealt);
                assertTrue(!told);
            }
        }
        // A chance of 0.5: both outcomes turn up in 24 rolls.
        assertTrue(crits > 0 && crits < 24, "crits: " + crits);
    }

    @Test
    void victimReductionAppliesExceptToTrueDamage() {
        ServerPlayer victim = TestGame.join();
        TestGame.wear(victim, LolItemsGenerated.SPIRIT_VISAGE); // reduction 0.15
        TestGame.wear(victim, LolItemsGenerated.SPIRIT_VISAGE);

        TestGame.hit(TestGame.foe(victim, 2), victim, 10f);
        // Two 0.15 reductions add to 0.30 rather than 1 − 0.85² = 0.2775: 10 × 0.7 = 7 taken, 13
        // left.
        assertEquals(13f, victim.m_21223_(), 1e-4);

        ServerPlayer trueVictim = TestGame.join();
        TestGame.wear(trueVictim, LolItemsGenerated.SPIRIT_VISAGE);
        TestGame.wear(trueVictim, LolItemsGenerated.SPIRIT_VISAGE);
        // True damage skips the 0.30 reduction, so all 10 lands.
        LolExtraDamage.forceHurtTrue(trueVictim, 10f);
        assertEquals(10f, trueVictim.m_21223_(), 1e-4);
    }
}
