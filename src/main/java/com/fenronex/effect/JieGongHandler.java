/*
 * Tracks a per-attacker hit counter for the JIEGONG item in a map keyed by entity, and turns it
 * into armor penetration and a flat armor bonus. onLivingHurt, at highest priority, counts each
 * hit by an equipped attacker, refreshes the expiry and re-syncs a fixed-UUID armor modifier. The
 * public queries read the same state and drop it lazily once expired. A server tick pass removes
 * entries that fail the m_6084_ or m_213877_ checks, have expired or lost the item, as do death
 * and logout, with each removal stripping the modifier.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 【节拍行者】效果：
 * <ul>
 *   <li>装备时，每次造成伤害（任意伤害来源均计入）记 1 次，最多 6 次；
 *       护甲穿透每层 +15%（层数为次数的一半，向上取整），最多 3 层即 45%；
 *       每满 2 次额外获得 +3 护甲，最多 +9。</li>
 *   <li>每次命中刷新持续时间（8 秒）；计时结束后次数与护甲加成归零。</li>
 *   <li>卸下装备后次数立即归零。</li>
 * </ul>
 */
public final class JieGongHandler {
    public static final double PERCENT_PEN_PER_LAYER = 0.15;
    public static final double ARMOR_PER_LAYER = 3.0;
    public static final int MAX_LAYERS = 3;
    public static final int DURATION_TICKS = 160; // 8 秒

    /**
     * A fixed UUID lets syncArmorModifier find and replace its own modifier instead of adding
     * another.
     */
    private static final UUID ARMOR_UUID = UUID.fromString("b2d3f4a5-6c7e-4f80-9a1b-2c3d4e5f6a7b");

    /**
     * Mutable per-attacker counter; hitCount stays between 1 and 6 while stored, and expireTick is
     * pushed forward on every hit.
     */
    private static final class State {
        private int hitCount;
        private long expireTick;
    }

    private static final Map<LivingEntity, State> STATES = new ConcurrentHashMap<>();

    private JieGongHandler() { }

    /** 当前攻击者的护甲穿透百分比（0~0.45）。 */
    public static double armorPenPercent(LivingEntity entity) {
        return armorPenPercentForCount(hitCountOf(entity));
    }

    /** 当前攻击者的护甲加成数值。 */
    public static double armorBonus(LivingEntity entity) {
        return armorBonusForCount(hitCountOf(entity));
    }

    /** 当前激活的命中次数（0~6）。过期/无效返回 0。 */
    public static int hitCountOf(LivingEntity entity) {
        State active = activeState(entity);
        return active == null ? 0 : active.hitCount;
    }

    /**
     * Layers round up through integer division of hitCount + 1: 1 or 2 hits give 0.15, 3 gives
     * 0.30, and 5 or 6 give 0.45, with the cap at 3 layers.
     */
    public static double armorPenPercentForCount(int hitCount) {
        return Math.min(MAX_LAYERS, (hitCount + 1) / 2) * PERCENT_PEN_PER_LAYER;
    }

    /**
     * Layers round down here: 1 hit gives 0, 2 gives 3.0, 5 gives 6.0 and 6 gives 9.0.
     */
    public static double armorBonusForCount(int hitCount) {
        return Math.min(MAX_LAYERS, hitCount / 2) * ARMOR_PER_LAYER;
    }

    /**
     * Has a side effect: an expired state found by any query is removed along with the armor
     * modifier, though no network sync is sent from here.
     */
    private static State activeState(LivingEntity entity) {
        State state = STATES.get(entity);
        if (state == null) return null;
        if (entity.m_9236_().m_46467_() >= state.expireTick) {
            STATES.remove(entity);
            removeArmorModifier(entity);
            return null;
        }
        return state;
    }

    /**
     * HIGHEST priority counts the hit before lower-priority listeners of the same event run, so
     * those that call armorPenPercent already see this hit included.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        float amount = event.getAmount();
        if (amount <= 0f) return;
        LivingEntity victim = event.getEntity();
        // Any living attacker counts, not only players, as long as it has the item equipped.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker == victim) return;
        if (!LolEquipmentEffects.hasEquipped(attacker, LolItemsGenerated.JIEGONG.get())) return;

        processHit(attacker);
    }

    /**
     * A missing or expired state restarts at 1; otherwise the count grows up to 6. Example: hits
     * at ticks 100 and 250 leave count 2 with expiry 410, and a hit at tick 410 resets to 1.
     */
    private static void processHit(LivingEntity attacker) {
        long now = attacker.m_9236_().m_46467_();
        State state = STATES.get(attacker);
        if (state == null || now >= state.expireTick) {
            state = new State();
            state.hitCount = 1;
            STATES.put(attacker, state);
        } else {
            state.hitCount = Math.min(state.hitCount + 1, MAX_LAYERS * 2);
        }
        state.expireTick = now + DURATION_TICKS;
        syncArmorModifier(attacker, state);
        if (attacker instanceof ServerPlayer serverPlayer) {
            LolNetwork.sendTempBonusSync(serverPlayer);
        }
    }

    private static void syncArmorModifier(LivingEntity attacker, State state) {
        AttributeInstance armor = attacker.m_21051_(Attributes.f_22284_);
        if (armor == null) return;
        int layers = Math.min(MAX_LAYERS, state.hitCount / 2);
        AttributeModifier existing = armor.m_22111_(ARMOR_UUID);
        if (layers <= 0) {
            if (existing != null) armor.m_22120_(ARMOR_UUID);
            return;
        }
        double amount = layers * ARMOR_PER_LAYER;
        // An existing modifier with the same amount is kept, so the attribute is only rebuilt when
        // the layer count changes.
        if (existing != null && existing.m_22218_() == amount) return;
        // The old modifier is removed before adding, so only one modifier ever sits under this
        // UUID.
        if (existing != null) armor.m_22120_(ARMOR_UUID);
        armor.m_22118_(new AttributeModifier(ARMOR_UUID,
                "fenronex_jiegong_armor", amount, AttributeModifier.Operation.ADDITION));
    }

    private static void removeArmorModifier(LivingEntity entity) {
        AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
        if (armor != null) armor.m_22120_(ARMOR_UUID);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;

        Iterator<Map.Entry<LivingEntity, State>> it = STATES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<LivingEntity, State> entry = it.next();
            LivingEntity entity = entry.getKey();
            // Entries failing these checks are removed without a sync, unlike the expiry and
            // unequip cases below.
            if (!entity.m_6084_() || entity.m_213877_()) {
                removeArmorModifier(entity);
                it.remove();
                continue;
            }
            if (entity.m_9236_().m_46467_() >= entry.getValue().expireTick) {
                removeArmorModifier(entity);
                it.remove();
                if (entity instanceof ServerPlayer serverPlayer) {
                    LolNetwork.sendTempBonusSync(serverPlayer);
                }
                continue;
            }
            // Unequipping ends the state right away instead of waiting for the 160-tick expiry.
            if (!LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.JIEGONG.get())) {
                removeArmorModifier(entity);
                it.remove();
                if (entity instanceof ServerPlayer serverPlayer) {
                    LolNetwork.sendTempBonusSync(serverPlayer);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // The modifier is removed and a sync is sent only when a state actually existed.
        if (STATES.remove(event.getEntity()) != null) {
            removeArmorModifier(event.getEntity());
            if (event.getEntity() instanceof ServerPlayer serverPlayer) {
                LolNetwork.sendTempBonusSync(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Sent on every login, so the client receives the current temporary bonus values even if
        // this handler holds no state for the player.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            LolNetwork.sendTempBonusSync(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears state on logout; no sync is sent here.
        if (STATES.remove(event.getEntity()) != null) {
            removeArmorModifier(event.getEntity());
        }
    }
}
