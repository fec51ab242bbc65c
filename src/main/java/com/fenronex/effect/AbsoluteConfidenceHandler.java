/*
 * Runs the Absolute Confidence sword on the server, keeping each player's activation window in
 * ACTIVE_UNTIL as an end game time. When a wearer hits a target with less current health, the
 * damage is raised to lethal. During a window, the hit is followed by true damage equal to the
 * summed kill counts. Enemy kills made outside a window add one to the count of each owned sword.
 * A HIGHEST-priority hurt listener flags hits reduced to zero, so the damage listener skips them.
 * Tick, login and logout handlers expire or clear windows and send the remaining ticks to the
 * client.
 */
package com.fenronex.effect;

import com.fenronex.item.LolSpecialItems;
import com.fenronex.network.LolNetwork;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 剣「Oshiris' Absolute Confidence」の効果を実装する。
 *
 * <ul>
 *   <li>装備者の現在HPが被弾者の現在HPより高い場合、ダメージを被弾者の
 *       現在HPまで引き上げる (一撃必殺)。</li>
 *   <li>発動中は、所有する剣の累積キル数ぶんの追加真ダメージを与える。</li>
 *   <li>発動すると {@value #ACTIVE_DURATION_TICKS} ティック (2分) の発動ウィンドウが開く。
 *       発動していない間に敵を倒すとキル数が1増える。</li>
 * </ul>
 */
public final class AbsoluteConfidenceHandler {
    /** 発動ウィンドウの長さ (2分)。 */
    public static final int ACTIVE_DURATION_TICKS = 2400;

    /** プレイヤーUUID → 発動が終わるゲーム時刻。期限切れになったら削除。 */
    private static final Map<UUID, Long> ACTIVE_UNTIL = new HashMap<>();

    private AbsoluteConfidenceHandler() {}

    /** エンティティが Absolute Confidence の剣を装備スロットで持っているかを返す。 */
    public static boolean isWearing(LivingEntity entity) {
        return LolEquipmentEffects.hasEquipped(entity, LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE.get());
    }

    private static long now(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        return server != null ? server.m_129783_().m_46467_() : 0L;
    }

    /**
     * @return プレイヤーの発動期限が切れるまでの残りtick。0なら未発動。
     */
    public static int remainingTicks(ServerPlayer player) {
        Long until = ACTIVE_UNTIL.get(player.m_20148_());
        if (until == null) return 0;
        long left = until - now(player);
        // The value is clamped to int. An expired entry that the tick handler has not yet removed
        // still reports 0.
        return left > 0 ? (int) Math.min(left, Integer.MAX_VALUE) : 0;
    }

    /** 発動ウィンドウが現在開いているかを返す。 */
    public static boolean isActive(ServerPlayer player) {
        return remainingTicks(player) > 0;
    }

    /**
     * 発動を試みる。剣を装備していない、またはすでに発動中の場合は何もしない。
     *
     * @return 発動が記録された場合はtrue。
     */
    public static boolean tryActivate(ServerPlayer player) {
        // Activating while a window is open fails rather than extending the window.
        if (!isWearing(player) || isActive(player)) return false;
        ACTIVE_UNTIL.put(player.m_20148_(), now(player) + ACTIVE_DURATION_TICKS);
        sync(player);
        return true;
    }

    /**
     * プレイヤーが所有する全ての剣のキル数 ({@code values[0]}) の合計を返す。
     */
    public static int confidenceOf(ServerPlayer player) {
        String itemId = LolItemDataStore.itemId(LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE.get());
        int total = 0;
        // The sum covers every owned entry, not only the worn sword, and negative stored counts
        // count as 0. Example: owned swords with counts 4 and 6 give 10.
        for (LolItemDataStore.Entry e : LolItemDataStore.listOwnedBy(itemId, player.m_20148_().toString())) {
            total += Math.max(0, LolItemDataStore.intAt(e, 0, 0));
        }
        return total;
    }

    // ---- ハンドラ:無効化ヒットの記録 ----------------------------------------------

    /**
     * ダメージ0以下に抑えられたヒットを受けたエンティティ。次のダメージ処理で
     * 効果を発動させないために使う。
     */
    private static final Set<LivingEntity> AVOIDED_HITS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        // At HIGHEST priority this sees the amount before later hurt listeners change it. A
        // positive hit clears any flag left by an earlier zero hit.
        if (event.getAmount() <= 0) AVOIDED_HITS.add(event.getEntity());
        else AVOIDED_HITS.remove(event.getEntity());
    }

    // ---- ハンドラ:一撃必殺 + 追加ダメージ ---------------------------------

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        LivingEntity target = event.getEntity();
        // The flag is removed before any early return, so it affects only one damage event.
        boolean fumble = AVOIDED_HITS.remove(target);
        if (event.getAmount() <= 0) return;
        if (fumble) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (attacker == target) return;
        if (!isWearing(attacker)) return;

        // 一撃必殺:装備者の現在HPが被弾者より高ければ、ダメージを被弾者の現在HPまで引き上げる。
        if (attacker.m_21223_() > target.m_21223_()) {
            float lethal = target.m_21223_();
            if (event.getAmount() < lethal) {
                event.setAmount(lethal);
            }
        }

        if (isActive(attacker)) {
            int confidence = confidenceOf(attacker);
            if (confidence > 0) {
                // The bonus goes through forceHurtTrue, apart from this event's amount, after any
                // lethal raise.
                LolExtraDamage.forceHurtTrue(target, confidence);
            }
        }
    }

    // ---- ハンドラ:キル数の加算 --------------------------------------------------

    /**
     * 発動していない装備者が敵を倒すと、所有する各剣のキル数を1増やして保存し、配信する。
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Enemy)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) return;
        if (!isWearing(killer)) return;
        // Kills made while a window is open don't add to the counts.
        if (isActive(killer)) return;
        LolInstanceStateTracker.reconcile(killer);
        String itemId = LolItemDataStore.itemId(LolSpecialItems.OSHIRIS_ABSOLUTE_CONFIDENCE.get());
        List<LolItemDataStore.Entry> entries = LolItemDataStore.listOwnedBy(itemId, killer.m_20148_().toString());
        if (entries.isEmpty()) return;
        for (LolItemDataStore.Entry e : entries) {
            int kills = Math.max(0, LolItemDataStore.intAt(e, 0, 0)) + 1;
            // The values list is replaced with one count string, so a stored 4 becomes "5" and any
            // other values the entry held are dropped. Unlike the greatsword, this saves to disk
            // on every counted kill.
            LolItemDataStore.setValuesQuiet(e.instanceId, List.of(Integer.toString(kills)));
        }
        LolItemDataStore.save();
        MinecraftServer server = killer.m_20194_();
        if (server != null) LolNetwork.broadcastInstanceData(server);
    }

    // ---- ハンドラ:発動期限の管理 ----------------------------------------------------

    /**
     * 発動期限を過ぎたプレイヤーの記録を消し、クライアントに通知する。
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        Long until = ACTIVE_UNTIL.get(player.m_20148_());
        // Expiry is noticed on the player's END tick, and sync then sends 0 to the client.
        if (until != null && now(player) >= until) {
            ACTIVE_UNTIL.remove(player.m_20148_());
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // After a logout, the entry is gone, so login sends 0.
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out ends any open window, and the window is not restored on the next login.
        ACTIVE_UNTIL.remove(event.getEntity().m_20148_());
    }

    // ---- 同期 --------------------------------------------------

    private static void sync(ServerPlayer player) {
        LolNetwork.sendAbsoluteConfidenceSync(player, remainingTicks(player));
    }
}
