package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

class MercurialScimitarTest {
    // The mod's one registered effect; the stand-in has no vanilla ones such as poison.
    private static final String BLESSING = "fenronex:star_blessing";

    private static MobEffectInstance blessing() {
        return new MobEffectInstance(LolEffects.STAR_BLESSING.get(), 200);
    }

    private static void toggle(ServerPlayer wearer, String instanceId, String effectId) {
        TestGame.sendAs(wearer, () -> LolNetwork.sendScimitarToggle(instanceId, effectId));
    }

    @Test
    void effectsAreDeniedAndRecordedUntilTheirToggleAllowsThem() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.MERCURIAL_SCIMITAR);
        String id = MercurialScimitarHandler.wornInstanceId(wearer);

        assertFalse(wearer.m_7292_(blessing()));
        assertFalse(StarBlessingEffect.isOwned(wearer));
        assertEquals(Set.of(BLESSING), MercurialScimitarHandler.recordedOf(id));

        // Only a registered effect that was recorded can be allowed.
        toggle(wearer, id, "minecraft:poison");
        assertTrue(MercurialScimitarHandler.allowedOf(id).isEmpty());
        // Another player cannot toggle an instance it does not wear.
        toggle(TestGame.joinApart(), id, BLESSING);
        assertTrue(MercurialScimitarHandler.allowedOf(id).isEmpty());
        toggle(wearer, id, BLESSING);
        assertEquals(Set.of(BLESSING), MercurialScimitarHandler.allowedOf(id));
        assertTrue(wearer.m_7292_(blessing()));

        // Each hit adds 1% of the victim's max health per active effect (the blessing doubles the hit itself).
        Monster mob = TestGame.foe(wearer, 1);
        TestGame.hit(wearer, mob, 5f);
        assertEquals(20f - 10f - 0.2f, mob.m_21223_(), 1e-4);

        // Toggled back off, the next tick's sweep takes the effect away.
        toggle(wearer, id, BLESSING);
        TestGame.host().tick(1);
        assertFalse(StarBlessingEffect.isOwned(wearer));
    }

    @Test
    void fireAndDamageWithoutALivingAttackerAreNegated() {
        ServerPlayer wearer = TestGame.joinApart();
        TestGame.wear(wearer, LolItemsGenerated.MERCURIAL_SCIMITAR);
        DamageSources sources = wearer.m_269291_();

        wearer.m_20254_(5);
        TestGame.host().tick(1);
        assertFalse(wearer.m_6060_());
        assertFalse(wearer.m_6469_(sources.lava(), 4f));
        assertFalse(wearer.m_6469_(sources.generic(), 4f)); // /damage with no attacker
        assertEquals(20f, wearer.m_21223_());

        // A living attacker, the mod's own extra hits, the void and /kill get through.
        TestGame.hit(TestGame.foe(wearer, 1), wearer, 1f);
        LolExtraDamage.forceHurt(wearer, 1f);
        wearer.m_6469_(sources.source(DamageTypes.f_268724_), 1f);
        wearer.m_6469_(sources.source(DamageTypes.f_286979_), 1f);
        assertEquals(16f, wearer.m_21223_(), 1e-4);
    }
}
