/*
 * Drops the Aatrox greatsword when a player kills an Aatrox, and provides possessPlayer, which
 * spawns an Aatrox on a player's block and then kills that player. AatroxGreatswordHandler calls
 * possessPlayer once a player's marks on one target reach its possession threshold.
 */
package com.fenronex.effect;

import com.fenronex.entity.AatroxEntity;
import com.fenronex.entity.LolEntities;
import com.fenronex.item.LolSpecialItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Aatrox関連のサバイバル処理。
 *
 * <ul>
 *   <li>プレイヤーがAatroxを倒すと本棚の直剣をドロップする</li>
 *   <li>プレイヤーの位置にAatroxをスポーンさせ、そのプレイヤーを倒す (憑依)</li>
 * </ul>
 */
public final class AatroxBossHandler {
    private AatroxBossHandler() {}

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        if (!(dead instanceof AatroxEntity)) return;
        // プレイヤーに倒された場合のみドロップする。
        if (!(event.getSource().m_7639_() instanceof ServerPlayer)) return;
        ItemStack greatsword = new ItemStack(LolSpecialItems.AATROX_GREATSWORD.get());
        // The stack gets an instance id before it enters the world, so once it is worn,
        // wornInstanceId in the greatsword handler finds an id it can key marks to.
        LolItemDataStore.ensureInstanceId(greatsword);
        popResource(dead, greatsword);
    }

    private static void popResource(LivingEntity entity, ItemStack stack) {
        // The drop spawns at the entity's x and z, halfway up its height rather than at its feet.
        ItemEntity drop = new ItemEntity(entity.m_9236_(),
                entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5,
                entity.m_20189_(), stack);
        drop.m_32010_(30);
        entity.m_9236_().m_7967_(drop);
    }

    /** プレイヤーの位置にAatroxをスポーンさせ、元のプレイヤーは即座に倒される。 */
    public static void possessPlayer(ServerLevel level, ServerPlayer player) {
        if (level == null || player == null || player.m_213877_()) return;
        BlockPos pos = player.m_20183_();
        AatroxEntity aatrox = LolEntities.AATROX.get().m_20615_(level);
        // Returning here stops the player from being killed when no Aatrox could be created.
        if (aatrox == null) return;
        // Adding 0.5 to x and z centers the Aatrox on the player's block, and both rotation angles
        // are set to zero.
        aatrox.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        level.m_47205_(aatrox);
        aatrox.playSpawnAnimation();
        // The kill comes last, after the Aatrox is in the level, and goes through forceHurt with
        // Float.MAX_VALUE.
        LolExtraDamage.forceHurt(player, Float.MAX_VALUE);
    }
}
