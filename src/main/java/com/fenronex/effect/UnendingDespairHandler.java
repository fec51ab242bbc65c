package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * [격분추격] 피격 고통 축적 + 풀피 감소 + 착용자 최대 체력/아머 보너스.
 *
 * <p>아이템 인스턴스별 저장 값:
 * <ul>
 *   <li>{@code values[0]} = 적대 몹에게 받은 피해의 누적 잃은 HP % (최대 체력 기준).</li>
 *   <li>{@code values[1]} = 증폭 값 — 누적 %의 정수 부분이 늘어날 때마다 증가하고,
 *       풀피 유지 중 감소한다.</li>
 *   <li>{@code values[2]} = 아머 보너스 (Math.floor(values[0]/20)).</li>
 * </ul>
 *
 * <p>전체 체력이 풀인 상태를 {@value FULL_HEAL_DECAY_DELAY_TICKS}틱 이상 연속으로 유지하면,
 * 그 이후부터 {@value DECAY_INTERVAL_TICKS}틱마다 {@code values[1]}이 1씩 감소한다.
 * 풀피가 깨지면 카운터는 0으로 되돌아간다.
 */
public final class UnendingDespairHandler {
    public static final double MAX_HEALTH_BONUS = 4.0D;        // +2 hearts
    public static final double ARMOR_BONUS = 5.0D;
    public static final double ARMOR_PER_PERCENT_LOST = 20.0D; // 20% lost → +1 armor
    public static final int FULL_HEAL_DECAY_DELAY_TICKS = 400; // 풀피 20초 유지 후 감소 시작
    public static final int DECAY_INTERVAL_TICKS = 20;         // 이후 20틱(=1초)마다 1씩 감소
    /** 자동 저장 최소 간격(틱). */
    private static final int AUTO_SAVE_INTERVAL_TICKS = 200;

    private static final UUID MAX_HEALTH_UUID = UUID.fromString("2a3b4c5d-6e7f-4081-9a2b-3c4d5e6f7081");
    private static final UUID ARMOR_UUID = UUID.fromString("3b4c5d6e-7f80-4192-8b3c-4d5e6f708192");

    /** 착용 중인 플레이어별 풀피 지속 틱 카운터. */
    private static final Map<UUID, Integer> FULL_TICKS = new ConcurrentHashMap<>();

    /** 다음 자동 저장이 허용되는 서버 게임 틱. */
    private static long nextAutoSaveTick = 0L;

    private UnendingDespairHandler() {
    }

    private static String itemId() {
        return LolItemDataStore.itemId(LolItemsGenerated.UNENDING_DESPAIR.get());
    }

    private static boolean isWearing(LivingEntity entity) {
        return LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.UNENDING_DESPAIR.get());
    }

    private static double lostOf(LolItemDataStore.Entry entry) {
        // A null entry, empty values or an unparsable number all read as 0% lost.
        if (entry == null || entry.values.isEmpty()) return 0.0D;
        try {
            return Double.parseDouble(entry.values.get(0));
        } catch (NumberFormatException ignored) {
            return 0.0D;
        }
    }

    /** values[2]의 아머 보너스(=floor(lostPercentTotal/20))를 계산한다. */
    private static int armorBonusFor(double lostPercentTotal) {
        // Example: 45.0% lost gives 2 armor, and 19.9% gives 0.
        return (int) Math.floor(lostPercentTotal / ARMOR_PER_PERCENT_LOST);
    }

    /** 착용자 소유 인스턴스의 {@code values[1]} 합계. */
    public static int amplifierOf(Player player) {
        int sum = 0;
        // Sums over every instance this player owns, and is 0 when there are none.
        for (LolItemDataStore.Entry entry : LolItemDataStore.listOwnedBy(itemId(), player.m_20148_().toString())) {
            sum += LolItemDataStore.intAt(entry, 1, 0);
        }
        return sum;
    }

    /** 착용자 소유 인스턴스의 {@code values[2]} 합계 — 아머 속성 보너스에 더해진다. */
    public static int armorBonusOf(Player player) {
        int sum = 0;
        for (LolItemDataStore.Entry entry : LolItemDataStore.listOwnedBy(itemId(), player.m_20148_().toString())) {
            sum += LolItemDataStore.intAt(entry, 2, 0);
        }
        return sum;
    }

    /** 피격 고통 축적. 다른 핸들러가 피해를 조정한 뒤의 최종 값을 읽도록 가장 늦게 실행된다. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) return;
        if (!isWearing(player)) return;
        if (!(event.getSource().m_7639_() instanceof Enemy)) return; // 공격자가 적대 몹일 때만

        float amount = event.getAmount();
        float previous = player.m_21223_();
        float max = player.m_21233_();
        // Also guards the division below against a zero max.
        if (amount <= 0 || previous <= 0 || max <= 0) return;
        if (amount >= previous) return; // 치명적인 피해는 누적하지 않는다
        // Example: 3 damage against a max of 20 adds 15.0%.
        accumulate(player, ((double) amount / max) * 100.0D);
    }

    private static void accumulate(Player player, double lostPercent) {
        if (lostPercent <= 0) return;
        List<LolItemDataStore.Entry> equipped =
                LolItemDataStore.listOwnedBy(itemId(), player.m_20148_().toString());
        boolean dirty = false;
        for (LolItemDataStore.Entry entry : equipped) {
            double oldTotal = lostOf(entry);
            double newTotal = oldTotal + lostPercent;
            int oldAmplifier = LolItemDataStore.intAt(entry, 1, 0);
            // values[1] grows by the number of whole-percent boundaries crossed. Example: going
            // from 9.7 to 12.2 adds 3. Decay lowers only values[1], so it can drift below
            // floor(values[0]).
            int newAmplifier = oldAmplifier + (int) Math.floor(newTotal) - (int) Math.floor(oldTotal);
            int oldBonus = LolItemDataStore.intAt(entry, 2, 0);
            int newBonus = armorBonusFor(newTotal);
            if (newTotal == oldTotal && newAmplifier == oldAmplifier && newBonus == oldBonus) continue;
            LolItemDataStore.setValuesQuiet(entry.instanceId, List.of(
                    Double.toString(newTotal), Integer.toString(newAmplifier), Integer.toString(newBonus)));
            dirty = true;
        }
        if (dirty) {
            broadcastAndSave(player);
        }
    }

    /** 감소 틱 — 풀피가 충분히 유지된 착용자에 대해 {@link #onPlayerTick}에서 호출된다. */
    private static void applyDecay(Player player) {
        List<LolItemDataStore.Entry> equipped =
                LolItemDataStore.listOwnedBy(itemId(), player.m_20148_().toString());
        boolean dirty = false;
        for (LolItemDataStore.Entry entry : equipped) {
            int oldAmplifier = LolItemDataStore.intAt(entry, 1, 0);
            // values[1] never goes below 0. Instances already at 0 are left untouched.
            if (oldAmplifier <= 0) continue;
            // values[0]/values[2]는 그대로 두고 values[1]만 1 줄인다.
            LolItemDataStore.setValuesQuiet(entry.instanceId, List.of(
                    Double.toString(lostOf(entry)), Integer.toString(oldAmplifier - 1), Integer.toString(LolItemDataStore.intAt(entry, 2, 0))));
            dirty = true;
        }
        if (dirty) {
            broadcastAndSave(player);
        }
    }

    /** 인스턴스 데이터를 방송하고, {@link #AUTO_SAVE_INTERVAL_TICKS}틱에 최대 한 번 저장한다. */
    private static void broadcastAndSave(Player player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        LolNetwork.broadcastInstanceData(server);
        // Game time comes from m_129783_, not the player's own level.
        long gameTick = server.m_129783_().m_46467_();
        // nextAutoSaveTick is shared by all players. Every change is broadcast, but the store is
        // saved at most once per 200 ticks. Logout and server stop save unconditionally.
        if (gameTick >= nextAutoSaveTick) {
            nextAutoSaveTick = gameTick + AUTO_SAVE_INTERVAL_TICKS;
            LolItemDataStore.save();
        }
    }

    // ================================================================
    //  Per-player tick: full-health streak, decay loop, max-HP + armor
    //  modifiers.
    // ================================================================
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        UUID uuid = player.m_20148_();

        // Death or unequipping removes the modifiers and the streak, but the stored instance
        // values stay.
        if (player.m_21224_() || !isWearing(player)) {
            FULL_TICKS.remove(uuid);
            cleanupAttributes(player);
            return;
        }

        float health = player.m_21223_();
        float max = player.m_21233_();
        int ticks;
        if (max > 0 && health >= max) {
            // Decay fires at streak ticks 400, 420, 440 and so on. Any tick below max health
            // resets the streak to 0.
            ticks = FULL_TICKS.merge(uuid, 1, Integer::sum);
        } else {
            ticks = 0;
            FULL_TICKS.put(uuid, 0);
        }
        if (ticks >= FULL_HEAL_DECAY_DELAY_TICKS && ticks % DECAY_INTERVAL_TICKS == 0) {
            applyDecay(player);
        }

        tickAttributes(player);
    }

    /** 착용자에게 최대 체력과 아머 수정자를 부착하고, 아머 값이 바뀌면 교체한다. */
    private static void tickAttributes(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null && maxHealth.m_22111_(MAX_HEALTH_UUID) == null) {
            maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                    "fenronex_unending_despair_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            // On attach, current health rises by the bonus, capped at the new max, instead of
            // staying at its old value.
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        }

        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            double want = ARMOR_BONUS + armorBonusOf(player);
            AttributeModifier existing = armor.m_22111_(ARMOR_UUID);
            // 동일 UUID의 수정자는 두 번 부착할 수 없으므로, 값이 바뀌었을 때만 제거한 뒤 재부착한다.
            if (existing == null || existing.m_22218_() != want) {
                if (existing != null) {
                    armor.m_22120_(ARMOR_UUID);
                }
                armor.m_22118_(new AttributeModifier(ARMOR_UUID,
                        "fenronex_unending_despair_armor", want, AttributeModifier.Operation.ADDITION));
            }
        }
    }

    /** 사망/미착용/로그아웃 시 수정자를 제거한다. 저장된 인스턴스 데이터는 건드리지 않는다. */
    private static void cleanupAttributes(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null && maxHealth.m_22111_(MAX_HEALTH_UUID) != null) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null && armor.m_22111_(ARMOR_UUID) != null) {
            armor.m_22120_(ARMOR_UUID);
        }
    }

    // ================================================================
    //  Logout / shutdown → clear attributes + persist unconditionally
    // ================================================================
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanupAttributes(event.getEntity());
        // Saved on every logout regardless of the auto-save throttle.
        LolItemDataStore.save();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        LolItemDataStore.save();
        // The next world's clock starts over, so its first change saves at once.
        nextAutoSaveTick = 0L;
    }
}
