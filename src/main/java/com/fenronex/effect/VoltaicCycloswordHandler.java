package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 볼타익 싸이클소드(Voltaic Cyclosword) — "질주 이후 첫 공격" 보너스 상태를 관리하고
 * 변경 시 클라이언트에 동기화한다.
 */
public final class VoltaicCycloswordHandler {
    public static final float BASE_ATTACK_POWER = 3.0F;
    public static final float SPRINT_ATTACK_BONUS = 5.0F;
    public static final float ARMOR_PENETRATION = 3.0F;
    public static final float SPRINT_EXHAUSTION_FACTOR = 0.5F;

    /** 플레이어별 "질주 이후 첫 공격" 보너스 대기. 1회만 사용됨. */
    private static final Map<UUID, Boolean> SPRINT_BONUS_PENDING = new ConcurrentHashMap<>();

    /** 이전 틱의 질주 상태 (전이 감지용). */
    private static final Map<UUID, Boolean> LAST_SPRINTING = new ConcurrentHashMap<>();

    private VoltaicCycloswordHandler() {
    }

    /** 현재 이 아이템을 착용(장착)하고 있는지 확인. */
    public static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.VOLTAIC_CYCLOSWORD.get());
    }

    /**
     * 대기 중인 질주 보너스를 소비한다. 소비되면 클라이언트로 상태를 전송한다.
     */
    public static boolean consumeSprintBonus(LivingEntity entity) {
        // The client is synced only when a pending bonus was actually removed, so attacks without
        // one send no packet.
        boolean had = SPRINT_BONUS_PENDING.remove(entity.m_20148_()) != null;
        if (had && entity instanceof ServerPlayer serverPlayer) {
            LolNetwork.sendTempBonusSync(serverPlayer);
        }
        return had;
    }

    /** 현재 질주 보너스 대기 상태인지 확인 (소비하지 않음). */
    public static boolean hasSprintBonus(Player player) {
        // Read-only. Unlike consumeSprintBonus, this never clears the bonus or sends a sync.
        return Boolean.TRUE.equals(SPRINT_BONUS_PENDING.get(player.m_20148_()));
    }

    /**
     * 질주를 멈춘 시점에 "다음 공격 1회" 보너스를 예약하고, 플레이어가 다시 질주하면 예약을 해제한다.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        UUID id = player.m_20148_();
        if (player.m_21224_()) {
            // Dying clears the bonus. The client is told only if one was pending.
            boolean had = SPRINT_BONUS_PENDING.remove(id) != null;
            LAST_SPRINTING.remove(id);
            if (had && player instanceof ServerPlayer serverPlayer) {
                LolNetwork.sendTempBonusSync(serverPlayer);
            }
            return;
        }

        boolean wearing = isWearing(player);
        boolean sprinting = player.m_20142_();
        // last is null on the first tracked tick, so that tick can never arm the bonus.
        Boolean last = LAST_SPRINTING.put(id, sprinting);

        if (!wearing) {
            if (SPRINT_BONUS_PENDING.remove(id) != null && player instanceof ServerPlayer serverPlayer) {
                LolNetwork.sendTempBonusSync(serverPlayer);
            }
            LAST_SPRINTING.remove(id);
            return;
        }

        if (sprinting) {
            // 질주 중 공격은 보너스와 무관 — 중간에 다시 달리면 대기 소멸.
            if (SPRINT_BONUS_PENDING.remove(id) != null && player instanceof ServerPlayer serverPlayer) {
                LolNetwork.sendTempBonusSync(serverPlayer);
            }
        } else if (Boolean.TRUE.equals(last)) {
            // 이번 틱 질주를 멈춤 → 다음 공격 1회에 보너스 예약.
            SPRINT_BONUS_PENDING.put(id, Boolean.TRUE);
            // Any sprinting tick clears the bonus, so arming and this sync happen only on the tick
            // sprinting turns from true to false.
            if (player instanceof ServerPlayer serverPlayer) {
                LolNetwork.sendTempBonusSync(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only ServerPlayer entities are cleaned up, and no sync is sent on logout.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            cleanupPlayer(serverPlayer);
        }
    }

    private static void cleanupPlayer(Player player) {
        UUID id = player.m_20148_();
        SPRINT_BONUS_PENDING.remove(id);
        LAST_SPRINTING.remove(id);
    }
}
