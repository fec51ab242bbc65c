/*
 * Gives the wearer fixed armor and toughness, and puts any living entity that attacks the wearer
 * into an eight-second frozen state kept in FROZEN under the attacker's m_20148_(). onLivingAttack
 * records or restarts that entry and broadcasts the key set through syncAll. onServerTick removes
 * entries whose target is dead, m_213877_() or expired, and broadcasts again only when something
 * was removed. isFrozenTick reads FROZEN to tell whether the current tick falls in the one-second
 * frozen slice of a three-second cycle. onPlayerTick keeps the two modifiers matched to whether
 * the item is equipped, and death or logout removes them.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 冰霜之心
 *
 * <ul>
 *     <li>佩戴：护甲 +10，护甲韧性 +10；</li>
 *     <li>持有者受到攻击：攻击者获得冰冻状态，持续 8 秒（{@link #FROZEN_DURATION_TICKS}）；</li>
 *     <li>冰冻状态中：每 3 秒（{@link #FREEZE_INTERVAL_TICKS}）有 1 秒（{@link #FREEZE_DURATION_TICKS}）处于结冰，见 {@link #isFrozenTick}；</li>
 *     <li>冰冻目标集合变化时广播给全部在线玩家。</li>
 * </ul>
 */
public final class FrozenHeartHandler {

    public static final double ARMOR_BONUS     = 10.0;
    public static final double TOUGHNESS_BONUS = 10.0;

    /**
     * 160 ticks, counted from the tick of the latest attack.
     */
    public static final int FROZEN_DURATION_TICKS  = 8 * 20;
    public static final int FREEZE_INTERVAL_TICKS  = 3 * 20;
    public static final int FREEZE_DURATION_TICKS  = 1 * 20;

    /**
     * Fixed UUIDs make the per-tick presence checks and removals touch only this item's modifiers.
     */
    private static final UUID ARMOR_UUID     = UUID.fromString("3f1e2d3c-4b5a-4c6d-8e7f-0a1b2c3d4e5f");
    private static final UUID TOUGHNESS_UUID = UUID.fromString("5a4b3c2d-1e0f-4a9b-8c7d-6e5f4a3b2c1d");

    /** 服务端：攻击过持有者的实体 UUID → 冰冻状态（按 game-tick 判定） */
    private static final Map<UUID, FrozenTarget> FROZEN = new HashMap<>();

    /**
     * Keeps the entity next to its UUID key, so isFrozenTick can require the same object and
     * onServerTick can test it without a lookup.
     */
    private record FrozenTarget(LivingEntity target, long startTick, long expiresAtTick) {}

    private FrozenHeartHandler() {}

    // ========== 持有者受到攻击：给攻击者挂上冰冻 ==========

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity victim = event.getEntity();
        // Only a ServerPlayer victim counts, and its f_8924_ is what syncAll receives.
        if (!(victim instanceof ServerPlayer sp)) return;

        if (!LolEquipmentEffects.hasEquipped(sp, LolItemsGenerated.FROZEN_HEART.get())) return;

        net.minecraft.world.level.Level level = victim.m_9236_();
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker) || attacker == victim) return;

        long now = level.m_46467_();
        // A repeat attack replaces the entry and restarts both ticks: attacked at 100 and again at
        // 150, the target's cycle then counts from 150 and ends at 310.
        FROZEN.put(attacker.m_20148_(), new FrozenTarget(attacker, now, now + FROZEN_DURATION_TICKS));
        // This broadcasts on every qualifying attack, even when the key set has not changed.
        syncAll(sp.f_8924_);
    }

    // ========== tick：护甲/韧性持续应用 + 冰冻过期 → 同步客户端 ==========

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        if (player.m_21224_()) {
            cleanupPlayer(player);
            return;
        }

        // Modifiers are added only when absent and removed only when present, so running this
        // every tick does not stack them.
        boolean wearing = LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.FROZEN_HEART.get());
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            boolean has = armor.m_22111_(ARMOR_UUID) != null;
            if (wearing && !has) {
                armor.m_22118_(new AttributeModifier(
                        ARMOR_UUID, "fenronex_frozen_heart_armor",
                        ARMOR_BONUS, AttributeModifier.Operation.ADDITION));
            } else if (!wearing && has) {
                armor.m_22120_(ARMOR_UUID);
            }
        }
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            boolean has = toughness.m_22111_(TOUGHNESS_UUID) != null;
            if (wearing && !has) {
                toughness.m_22118_(new AttributeModifier(
                        TOUGHNESS_UUID, "fenronex_frozen_heart_toughness",
                        TOUGHNESS_BONUS, AttributeModifier.Operation.ADDITION));
            } else if (!wearing && has) {
                toughness.m_22120_(TOUGHNESS_UUID);
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;

        boolean changed = false;
        Iterator<Map.Entry<UUID, FrozenTarget>> it = FROZEN.entrySet().iterator();
        while (it.hasNext()) {
            FrozenTarget ft = it.next().getValue();
            // Removal goes through the iterator, the supported way to delete from a HashMap while
            // looping over it.
            if (!ft.target.m_6084_() || ft.target.m_213877_()
                    || ft.target.m_9236_().m_46467_() >= ft.expiresAtTick) {
                it.remove();
                changed = true;
            }
        }
        // 只在有条目移除时同步，减少网络包
        if (changed) syncAll(server);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) cleanupPlayer(sp);
    }

    // ========== 查询 ==========

    /** 当前 tick 是否处于冰冻状态中的"结冰子秒"。只在服务端生效，客户端永远返回 false */
    public static boolean isFrozenTick(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) return false;
        FrozenTarget ft = FROZEN.get(entity.m_20148_());
        // An entry under the same UUID but holding a different object does not count.
        if (ft == null || ft.target != entity) return false;
        long now = entity.m_9236_().m_46467_();
        // Needed here because expired entries stay in FROZEN until the next server-tick sweep.
        if (now >= ft.expiresAtTick) return false;
        long elapsed = now - ft.startTick;
        if (elapsed < FREEZE_INTERVAL_TICKS) return false;
        // Traced for start 100 and expiry 260: ticks 100 to 159 are never frozen, ticks 160 to 179
        // (elapsed 60 to 79) and 220 to 239 (elapsed 120 to 139) are frozen, and the next slice
        // would start at elapsed 180, after expiry, so one state gives two frozen seconds.
        return (elapsed % FREEZE_INTERVAL_TICKS) < FREEZE_DURATION_TICKS;
    }

    // ========== 内部 ==========

    private static void cleanupPlayer(Player player) {
        // Only the two modifiers are removed here; FROZEN entries are left for onServerTick.
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) armor.m_22120_(ARMOR_UUID);
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) toughness.m_22120_(TOUGHNESS_UUID);
    }

    /** 把当前所有冰冻目标 UUID 广播给全部在线玩家 */
    private static void syncAll(MinecraftServer server) {
        // The list holds every key in FROZEN, including entries outside a frozen slice, so clients
        // receive the whole eight-second state rather than the one-second slices.
        List<UUID> ids = new ArrayList<>(FROZEN.keySet());
        for (ServerPlayer sp : server.m_6846_().m_11314_()) {
            LolNetwork.sendFrozenStateSync(sp, ids);
        }
    }
}
