// Stand-in for net.minecraft.world.damagesource.DamageTypes. Keys of the damage types.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only eleven of the game's damage type keys; the REGISTRY field is this stub's own.
 */
public interface DamageTypes {
    ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("damage_type"));

    ResourceKey<DamageType> f_268724_ = key("out_of_world");
    ResourceKey<DamageType> f_286979_ = key("generic_kill");
    ResourceKey<DamageType> f_268650_ = key("bad_respawn_point");
    ResourceKey<DamageType> f_286973_ = key("outside_border");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> LAVA = key("lava");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(name));
    }
}
