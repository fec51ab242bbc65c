/*
 * Covers the Aatrox Greatsword and Star Blessing. The sword heals its wearer for a share of each
 * hit. It stores mark counts per target under the sword's instance id in LolItemDataStore, as
 * id:count values. Marks add bonus damage from three and a multiplier from five. The thousandth
 * mark on one target kills the wearer and brings an Aatrox, unless the wearer has Star Blessing.
 * Star Blessing heals on a fixed beat of its remaining time and doubles damage only while it
 * lasts.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.entity.AatroxEntity;
import com.fenronex.item.LolSpecialItems;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class BossItemsTest {

    /**
     * Walks the equipment slots and returns the id ensureInstanceId gives the first greatsword
     * found; with no sword worn it throws.
     */
    private static String wornSwordId(ServerPlayer player) {
        var handler = LolEquipmentCapability.getHandler(player);
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).m_41720_() == LolSpecialItems.AATROX_GREATSWORD.get()) {
                return LolItemDataStore.ensureInstanceId(handler.getStackInSlot(i));
            }
        }
        throw new IllegalStateException("no greatsword worn");
    }

    /** A 2-damage player hit, after the victim's invulnerability window has run out. */
    private static float hit(ServerPlayer attacker, LivingEntity victim) {
        // Ten ticks pass before the hit, which also advances every other timer in the game.
        TestGame.host().tick(10);
        float before = victim.m_21223_();
        victim.m_6469_(victim.m_269291_().playerAttack(attacker), 2.0F);
        return before - victim.m_21223_();
    }

    /**
     * Finds AatroxEntity instances inside the box that m_82400_(3.0D) builds from the player's
     * box.
     */
    private static List<AatroxEntity> aatroxNear(ServerPlayer player) {
        return player.m_9236_().m_45976_(AatroxEntity.class, player.m_20191_().m_82400_(3.0D));
    }

    @Test
    void theGreatswordStealsLifeAndItsMarksAddDamageAtThreeAndFivePlus() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.wear(player, LolSpecialItems.AATROX_GREATSWORD);
        player.m_21153_(10.0F);
        TestGame.Foe foe = TestGame.foe(player, 2.0D);

        assertEquals(2.0F, hit(player, foe));
        // Life steal: 10 + 20% of the 2 dealt = 10.4.
        assertEquals(10.4F, player.m_21223_(), 1e-4F);
        assertEquals(2.0F, hit(player, foe));
        assertEquals(2.0F, hit(player, foe));
        // From three marks the hit gains 5% of the foe's 20 max health; from five it is also x(1 + marks%).
        assertEquals(3.0F, hit(player, foe), 1e-4F);
        assertEquals(3.0F, hit(player, foe), 1e-4F);
        // Hit 6 counts five marks: 3 × 1.05 = 3.15.
        assertEquals(3.15F, hit(player, foe), 1e-4F);
        // Six hits leave six marks.
        assertEquals(6, AatroxGreatswordHandler.marksOf(wornSwordId(player), foe.m_20148_()));
    }

    @Test
    void theThousandthMarkOnOneTargetLetsAatroxTakeOverUnlessStarBlessed() {
        ServerPlayer taken = TestGame.joinApart();
        ServerPlayer blessed = TestGame.joinApart();
        // Given for the blessing's full duration, so it still holds at the hit.
        blessed.m_7292_(new MobEffectInstance(LolEffects.STAR_BLESSING.get(), StarBlessingEffect.DURATION_TICKS));
        for (ServerPlayer player : List.of(taken, blessed)) {
            TestGame.wear(player, LolSpecialItems.AATROX_GREATSWORD);
            TestGame.Foe foe = TestGame.foe(player, 2.0D);
            // A data record for the sword has to exist before its values are replaced by a single
            // entry of 999 marks on this foe.
            LolItemDataStore.getOrCreate(LolItemDataStore.itemId(LolSpecialItems.AATROX_GREATSWORD.get()),
                    wornSwordId(player));
            LolItemDataStore.setValuesQuiet(wornSwordId(player), List.of(foe.m_20148_() + ":999"));
            // This hit adds the thousandth mark.
            hit(player, foe);
        }
        assertTrue(taken.m_21224_());
        assertEquals(1, aatroxNear(taken).size());
        assertFalse(blessed.m_21224_());
        assertEquals(0, aatroxNear(blessed).size());
        aatroxNear(taken).forEach(AatroxEntity::m_146870_);
    }

    @Test
    void starBlessingHealsEveryFortyTicksAndDoublesDamageOnlyWhileItLasts() {
        ServerPlayer player = TestGame.joinApart();
        TestGame.Foe foe = TestGame.foe(player, 2.0D);
        player.m_21153_(10.0F);
        player.m_7292_(new MobEffectInstance(LolEffects.STAR_BLESSING.get(), 100));

        // The hit doubles 2 to 4, and hit() has already let 10 ticks pass.
        assertEquals(4.0F, hit(player, foe));
        TestGame.host().tick(90);
        // Remaining durations 80 and 40 heal; at 100 ticks the effect ends.
        assertEquals(12.0F, player.m_21223_());
        assertFalse(StarBlessingEffect.isOwned(player));
        TestGame.host().tick(80);
        // 80 more ticks with the effect gone bring no further healing.
        assertEquals(12.0F, player.m_21223_());
        // Only the plain 2 lands now that the blessing is over.
        assertEquals(2.0F, hit(player, foe));
    }
}
