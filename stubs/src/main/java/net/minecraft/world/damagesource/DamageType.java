// Stand-in for net.minecraft.world.damagesource.DamageType. A message id plus the tags the type belongs to.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {
    public DamageType(String msgId) {
        this(msgId, Set.of());
    }

    public boolean is(TagKey<DamageType> tag) {
        return this.tags.contains(tag);
    }
}
