/*
 * Uses the held stack when the player activates the item. The effect is applied and the stack
 * shrinks by one only where level.f_46443_ is false. Both sides return the same stack.
 */
package com.fenronex.item;

import com.fenronex.effect.LolEffects;
import com.fenronex.effect.StarBlessingEffect;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Using it grants Star Blessing for its full duration and uses one up.
 */
public class StarBlessingItem extends Item {
    public StarBlessingItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            player.m_7292_(new MobEffectInstance(LolEffects.STAR_BLESSING.get(), StarBlessingEffect.DURATION_TICKS));
            stack.m_41774_(1);
        }
        // The held stack object itself is returned with the m_19090_ result, after any shrink.
        return InteractionResultHolder.m_19090_(stack);
    }
}
