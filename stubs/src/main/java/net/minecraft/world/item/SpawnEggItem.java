// Stand-in for net.minecraft.world.item.SpawnEggItem. An egg for one entity type, with two colours.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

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

    /** useOn: spawns the egg's entity on top of the clicked block; one egg is used unless creative. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (!(context.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        ItemStack stack = context.m_43722_();
        Entity entity = getType(stack.m_41783_()).m_20615_(level);
        if (entity == null) return InteractionResult.PASS;
        BlockPos pos = context.m_8083_();
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D, 0.0F, 0.0F);
        level.m_7967_(entity);
        Player player = context.m_43723_();
        if (player == null || !player.m_7500_()) stack.m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}
