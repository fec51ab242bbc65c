// Stand-in for net.minecraft.world.item.SpawnEggItem. An egg for one entity type, with two colours.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

public class SpawnEggItem extends Item {
    @Nullable
    private final EntityType<? extends Mob> defaultType;
    private final int backgroundColor;
    private final int highlightColor;

    public SpawnEggItem(@Nullable EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** The tint for layer 0 (base) or 1 (spots). */
    public int getColor(int tintIndex) {
        return tintIndex == 0 ? backgroundColor : highlightColor;
    }

    /** The type this egg spawns; Forge's egg overrides it to read its supplier. */
    @Nullable
    public EntityType<?> getType(@Nullable CompoundTag tag) {
        return defaultType;
    }
}
