// Stand-in for net.minecraft.world.damagesource.DamageSources. Factory for the damage sources the game hands out.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * One shared factory whose types carry their own tags, where the game builds one per registry
 * access and takes tags from the registry data.
 */
public class DamageSources {
    /** One shared set: damage types are data, the same in every level. */
    public static final DamageSources INSTANCE = new DamageSources();

    private static final Map<ResourceKey<DamageType>, DamageType> TYPES = Map.ofEntries(
            Map.entry(DamageTypes.GENERIC, type("generic")),
            Map.entry(DamageTypes.MAGIC, type("magic")),
            Map.entry(DamageTypes.INDIRECT_MAGIC, type("indirectMagic")),
            Map.entry(DamageTypes.MOB_ATTACK, type("mob")),
            Map.entry(DamageTypes.PLAYER_ATTACK, type("player")),
            Map.entry(DamageTypes.ON_FIRE, type("onFire", DamageTypeTags.f_268745_)),
            Map.entry(DamageTypes.LAVA, type("lava", DamageTypeTags.f_268745_)),
            Map.entry(DamageTypes.f_268724_, type("outOfWorld", DamageTypeTags.BYPASSES_INVULNERABILITY)),
            Map.entry(DamageTypes.f_286979_, type("genericKill", DamageTypeTags.BYPASSES_INVULNERABILITY)),
            Map.entry(DamageTypes.f_268650_, type("badRespawnPoint")),
            Map.entry(DamageTypes.f_286973_, type("outsideBorder")));

    @SafeVarargs
    private static DamageType type(String msgId, TagKey<DamageType>... tags) {
        return new DamageType(msgId, Set.of(tags));
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        // A key missing from TYPES gives a source with a null type; the game's holder lookup
        // throws instead.
        return new DamageSource(key, TYPES.get(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(key, TYPES.get(key), direct, causing);
    }

    /**
     * Builds a new source on each call, where the game returns one cached source for generic,
     * magic, onFire and lava.
     */
    public DamageSource generic() {
        return this.source(DamageTypes.GENERIC);
    }

    /** magic: no causing entity. */
    public DamageSource m_269425_() {
        return this.source(DamageTypes.MAGIC);
    }

    public DamageSource onFire() {
        return this.source(DamageTypes.ON_FIRE);
    }

    public DamageSource lava() {
        return this.source(DamageTypes.LAVA);
    }

    /** indirectMagic(direct, causing). */
    public DamageSource m_269299_(Entity direct, @Nullable Entity causing) {
        return this.source(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return this.source(DamageTypes.MOB_ATTACK, attacker, attacker);
    }

    public DamageSource playerAttack(Player attacker) {
        return this.source(DamageTypes.PLAYER_ATTACK, attacker, attacker);
    }

}
