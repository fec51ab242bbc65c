/*
 * Checks the equipment drop on an Enemy kill. seedRolling finds a seed whose first float roll
 * falls in a range, and killWith reseeds the killer's random with that seed and kills a foe. The
 * count of equipment item entities near the foe then shows whether the roll was under the drop
 * chance. A second test samples pickWeighted many times from a fixed seed and counts the MYTHIC
 * picks.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.item.LolEquipmentItem;
import com.fenronex.item.LolItemTier;
import com.fenronex.item.LolItemsGenerated;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class LolEquipmentDropHandlerTest {
    private static final List<RegistryObject<Item>> PIECES = List.of(LolItemsGenerated.VOID_STAFF,
            LolItemsGenerated.SPIRIT_VISAGE, LolItemsGenerated.INFINITY_EDGE, LolItemsGenerated.NAVORI_QUICKBLADES,
            LolItemsGenerated.HUBRIS, LolItemsGenerated.MERCURIAL_SCIMITAR);

    /** A seed whose first float roll lies in [from, to). */
    private static long seedRolling(float from, float to) {
        // Counts up from seed 0 with no bound and returns the first seed whose first roll matches,
        // so it ends only if such a seed exists.
        for (long seed = 0; ; seed++) {
            float roll = RandomSource.m_216335_(seed).m_188501_();
            if (roll >= from && roll < to) return seed;
        }
    }

    /** The equipment items dropped where a player wearing that many pieces, its random set to seed, kills an Enemy. */
    private static List<ItemEntity> killWith(int pieces, long seed) {
        ServerPlayer killer = TestGame.joinApart();
        PIECES.subList(0, pieces).forEach(piece -> TestGame.wear(killer, piece));
        Monster foe = TestGame.foe(killer, 2);
        // Reseeding just before the kill makes the drop roll use the seed's first float.
        killer.m_217043_().m_188584_(seed);
        foe.m_6469_(foe.m_269291_().m_269333_(killer), 100f);
        assertTrue(foe.m_21224_());
        return foe.m_9236_().m_45976_(ItemEntity.class, foe.m_20191_().m_82400_(2))
                .stream().filter(e -> e.m_32055_().m_41720_() instanceof LolEquipmentItem).toList();
    }

    @Test
    void anEnemyKillDropsEquipmentBelowOnePercentPlusOnePerPiece() {
        long low = seedRolling(0f, 0.01f);
        assertEquals(1, killWith(0, low).size());
        // A roll in [0.06, 0.07) is under 0.01 + 6 * 0.01 = 0.07 but not under the 0.06 that five
        // pieces give, so six pieces drop one item and five drop none.
        long edge = seedRolling(0.06f, 0.07f);
        assertEquals(1, killWith(6, edge).size());
        assertEquals(0, killWith(5, edge).size());
    }

    @Test
    void mythicItemsDropHalfAsOftenAsOthers() {
        // Called for its setup; its result is unused.
        TestGame.host();
        RandomSource random = RandomSource.m_216335_(1L);
        int mythic = 0;
        // The fixed seed makes the count the same on every run.
        for (int i = 0; i < 6150; i++) {
            if (((LolEquipmentItem) LolEquipmentDropHandler.pickWeighted(random)).getTier() == LolItemTier.MYTHIC) mythic++;
        }
        // 5 MYTHIC items weigh 0.5 against 59 others at 1.0: 2.5 / 61.5 of the picks, about 250 (unweighted, 480).
        assertTrue(mythic > 200 && mythic < 300, "mythic picks: " + mythic);
    }
}
