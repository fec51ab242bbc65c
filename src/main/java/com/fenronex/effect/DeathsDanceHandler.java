/*
 * Applies DEATHS_DANCE effects: an armor modifier while worn, healing a wearing ServerPlayer
 * attacker by 20% of damage dealt, and splitting half of each hit on a wearing ServerPlayer into
 * BLEED_TICKS equal bleed parts. onLivingDamageDefer runs at LOWEST priority to cut the hit and
 * queue a Bleed in BLEEDS. onPlayerTick at END phase keeps the armor modifier in line with
 * equipment, pays due bleed parts through LolExtraDamage.forceHurt and reports on/off changes
 * tracked in BLEED_SYNC. The static bleedApplying flag marks bleed damage so it is not split again
 * when it re-enters the damage event.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** 死亡之舞：+5护甲，20%吸血，受到伤害的50%转为五跳流血（每秒一跳）。 */
public final class DeathsDanceHandler {
    public static final float ATTACK_POWER = 3.0F;
    public static final double ARMOR_BONUS = 5.0;
    public static final float LIFESTEAL_RATIO = 0.20F;
    public static final float BLEED_RATIO = 0.50F;
    public static final int BLEED_TICKS = 5;
    public static final int BLEED_TICK_INTERVAL = 20; // 每秒一跳

    private static final UUID ARMOR_UUID = UUID.fromString("e4f5a6b7-c8d9-4e0f-a1b2-c3d4e5f6a7b8");
    /**
     * Active bleeds per player UUID; each hit adds its own Bleed, so several can run at once.
     */
    private static final Map<UUID, List<Bleed>> BLEEDS = new ConcurrentHashMap<>();
    /**
     * Last bleed state sent per player, so a packet goes out only on change.
     */
    private static final Map<UUID, Boolean> BLEED_SYNC = new ConcurrentHashMap<>();
    /**
     * True only for the span of applyBleedTick, letting the defer handler recognise its own
     * damage.
     */
    private static boolean bleedApplying = false;

    private DeathsDanceHandler() {}

    private static boolean isWearing(LivingEntity entity) {
        return LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.DEATHS_DANCE.get());
    }

    private static long now(Player player) {
        // Falls back to 0 when m_20194_ is null; otherwise reads the m_129783_ level's time, one
        // clock for every player.
        return player.m_20194_() == null ? 0L : player.m_20194_().m_129783_().m_46467_();
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        float amount = event.getAmount();
        if (amount <= 0.0F) return;
        // 吸血：攻击者持有并造成伤害，回复 20%。
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker && attacker != event.getEntity()) {
            if (isWearing(attacker)) {
                // Runs at normal priority, so it sees the amount before the LOWEST-priority defer
                // cut; e.g. 10 damage heals 2.
                attacker.m_5634_(amount * LIFESTEAL_RATIO);
            }
        }
    }

    /** 最低优先级：在其它伤害修正之后再延后伤害。*/
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamageDefer(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (bleedApplying) return; // 流血自身落伤不再被延后
        float amount = event.getAmount();
        if (amount <= 0.0F) return;
        // 延后：受击者持有 → 本次伤害降低 50%，其值转为五跳流血。
        if (event.getEntity() instanceof ServerPlayer victim && isWearing(victim)) {
            // E.g. 10 damage: the victim takes 5 now, and a Bleed of 1.0 per part for 5 parts
            // starts 20 ticks later.
            float deferred = amount * BLEED_RATIO;
            event.setAmount(amount - deferred);
            UUID uuid = victim.m_20148_();
            // computeIfAbsent creates the list on the first bleed; tickBleeds removes the key once
            // the list empties.
            BLEEDS.computeIfAbsent(uuid, k -> new ArrayList<>())
                    .add(new Bleed(deferred / BLEED_TICKS, BLEED_TICKS, now(victim) + BLEED_TICK_INTERVAL));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        UUID uuid = player.m_20148_();

        // When m_21224_ is true, armor and all pending bleed are dropped, so the deferred damage
        // is not dealt.
        if (player.m_21224_()) {
            removeArmor(player);
            BLEEDS.remove(uuid);
            if (player instanceof ServerPlayer sp) syncBleedState(sp);
            return;
        }
        // Armor follows equipment every tick, while tickBleeds has no isWearing check, so queued
        // bleeds keep running after unequipping.
        tickArmor(player);
        tickBleeds(player, uuid);
        // Synced after tickBleeds so a bleed that just finished is reported inactive on this same
        // tick.
        if (player instanceof ServerPlayer sp) syncBleedState(sp);
    }

    private static void tickArmor(Player player) {
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor == null) return;
        boolean want = isWearing(player);
        boolean has = armor.m_22111_(ARMOR_UUID) != null;
        if (want && !has) {
            armor.m_22118_(new AttributeModifier(ARMOR_UUID, "fenronex_deaths_dance_armor",
                    ARMOR_BONUS, AttributeModifier.Operation.ADDITION));
        } else if (!want && has) {
            armor.m_22120_(ARMOR_UUID);
        }
    }

    private static void tickBleeds(Player player, UUID uuid) {
        List<Bleed> list = BLEEDS.get(uuid);
        if (list == null) return;
        long time = now(player);
        Iterator<Bleed> iterator = list.iterator();
        while (iterator.hasNext()) {
            Bleed bleed = iterator.next();
            // Catches up on missed time: e.g. nextTick 100 at time 145 applies parts at 100, 120
            // and 140 and leaves nextTick at 160.
            while (bleed.ticksLeft > 0 && bleed.nextTick <= time) {
                applyBleedTick(player, bleed.perTick);
                bleed.ticksLeft--;
                bleed.nextTick += BLEED_TICK_INTERVAL;
            }
            if (bleed.ticksLeft <= 0) iterator.remove();
        }
        // Removing the empty list lets syncBleedState report inactive.
        if (list.isEmpty()) BLEEDS.remove(uuid);
    }

    private static void applyBleedTick(Player player, float amount) {
        if (amount <= 0.0F) return;
        // try/finally resets the flag even if forceHurt throws, so later hits are still deferred.
        bleedApplying = true;
        try {
            LolExtraDamage.forceHurt(player, amount, true);
        } finally {
            bleedApplying = false;
        }
    }

    /** 流血状态变化时同步给该玩家。*/
    private static void syncBleedState(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        List<Bleed> list = BLEEDS.get(uuid);
        boolean active = list != null && !list.isEmpty();
        // put returns the prior value; the first call per player sends, as does each flip, e.g.
        // false then true sends, true then true does not.
        if (!Boolean.valueOf(active).equals(BLEED_SYNC.put(uuid, active))) {
            LolNetwork.sendBleedState(player, active);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Drops pending bleed on logout, so deferred damage does not carry over to the next
            // login.
            removeArmor(player);
            BLEEDS.remove(player.m_20148_());
            BLEED_SYNC.remove(player.m_20148_());
        }
    }

    private static void removeArmor(Player player) {
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) armor.m_22120_(ARMOR_UUID);
    }

    /**
     * One deferred hit split into equal parts: perTick is fixed, ticksLeft counts down and
     * nextTick moves forward by BLEED_TICK_INTERVAL per part.
     */
    private static final class Bleed {
        private final float perTick;
        private int ticksLeft;
        private long nextTick;

        private Bleed(float perTick, int ticksLeft, long nextTick) {
            this.perTick = perTick;
            this.ticksLeft = ticksLeft;
            this.nextTick = nextTick;
        }
    }
}
