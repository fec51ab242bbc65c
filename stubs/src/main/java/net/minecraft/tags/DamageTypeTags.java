// Stand-in for net.minecraft.tags.DamageTypeTags. Tags over damage types.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Only two of the game's many damage type tags are defined here.
 */
public interface DamageTypeTags {
    /** IS_FIRE. */
    TagKey<DamageType> f_268745_ = create("is_fire");
    TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability");

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", name));
    }
}
