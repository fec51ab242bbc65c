package com.fenronex.effect;

import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server-side enforcer for the Zhonya's Hourglass active effect.
 *
 * <p>Whenever a player equipped with Zhonya's Hourglass crosses below {@link
 * #HEALTH_THRESHOLD_RATIO} their max HP while the item is off cooldown, the next {@link
 * #INVULNERABLE_TICKS} ticks of incoming damage are cancelled. The cooldown is tracked via
 * {@link LolCooldownManager} using an active window of {@link #INVULNERABLE_TICKS} ticks
 * followed by a cooldown of {@code zhonyaHourglassRefreshTicks - 100} ticks so the net
 * cooldown equals the configured refresh interval.
 */
public final class ZhonyaHourglassHandler {

    /** Trigger threshold (35 % of max HP). */
    public static final float HEALTH_THRESHOLD_RATIO = 0.35f;

    /** Active cooldown window — also the invulnerability duration. */
    public static final int INVULNERABLE_TICKS = 100;

    private static final Map<UUID, Long> INVULNERABLE_UNTIL = new ConcurrentHashMap<>();
    /**
     * Holds the previous tick's below-threshold flag. With no entry yet, the first tick cannot
     * trigger, so a player already low when tracking starts does not activate.
     */
    private static final Map<UUID, Boolean> WAS_LOW = new ConcurrentHashMap<>();

    /** Currently-invulnerable players, synced to clients on every state change. */
    private static final Set<UUID> INVULNERABLE_SET = new LinkedHashSet<>();

    private ZhonyaHourglassHandler() {}

    private static Item item() {
        return LolItemsGenerated.ZHONYA_HOURGLASS.get();
    }

    private static long now(Player player) {
        // Every stored and compared time comes from this one clock.
        return player.m_20194_() == null ? 0L : player.m_20194_().m_129783_().m_46467_();
    }

    public static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, item());
    }

    public static boolean isInvulnerableNow(Player player) {
        Long until = INVULNERABLE_UNTIL.get(player.m_20148_());
        return until != null && now(player) < until;
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (event.isCanceled() || event.getAmount() <= 0.0f) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!isInvulnerableNow(player)) {
            return;
        }
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (player.m_9236_().f_46443_) {
            return;
        }
        UUID uuid = player.m_20148_();

        // This branch drops the timers and the cooldown, so the item can fire again once the
        // branch stops applying. Clients are resynced only if the player was in the set.
        if (player.m_21224_()) {
            WAS_LOW.remove(uuid);
            INVULNERABLE_UNTIL.remove(uuid);
            LolCooldownManager.removeCooldown(player, item());
            if (INVULNERABLE_SET.remove(uuid) && player instanceof ServerPlayer serverPlayer) {
                syncAll(serverPlayer.f_8924_);
            }
            return;
        }

        // Invulnerability expiry.
        Long until = INVULNERABLE_UNTIL.get(uuid);
        // Expiry runs before the threshold check, so on the expiry tick the new passive cooldown
        // is already set and blocks a retrigger. Example: a refresh of 1200 gives 100 active plus
        // 1100 passive ticks; a refresh of 100 or less leaves 0.
        if (until != null && now(player) >= until) {
            INVULNERABLE_UNTIL.remove(uuid);
            if (INVULNERABLE_SET.remove(uuid) && player instanceof ServerPlayer serverPlayer) {
                syncAll(serverPlayer.f_8924_);
            }
            // Switch from "active" cooldown state to "passive" state; remaining cooldown ticks
            // are (refresh - activeDuration) so the net total equals refreshTicks.
            LolCooldownManager.startCooldown(player, item(),
                    Math.max(0, LolCooldownConfig.zhonyaHourglassRefreshTicks() - INVULNERABLE_TICKS));
        }

        // Threshold-cross detection.
        boolean nowLow = player.m_21223_() < player.m_21233_() * HEALTH_THRESHOLD_RATIO;
        Boolean wasLow = WAS_LOW.put(uuid, nowLow);
        // Only a not-low to low transition counts. Staying low never retriggers, even after the
        // cooldown ends, until health rises back over the threshold and drops again.
        boolean justCrossedDown = wasLow != null && !wasLow && nowLow;

        if (justCrossedDown
                && isWearing(player)
                && LolCooldownManager.state(player, item()) == null) {
            // Example: a trigger at 1000 stores 1100, so damage is cancelled on ticks 1000 to
            // 1099.
            INVULNERABLE_UNTIL.put(uuid, now(player) + INVULNERABLE_TICKS);
            INVULNERABLE_SET.add(uuid);
            LolCooldownManager.startActive(player, item(), INVULNERABLE_TICKS);
            if (player instanceof ServerPlayer serverPlayer) {
                syncAll(serverPlayer.f_8924_);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        WAS_LOW.remove(player.m_20148_());
        INVULNERABLE_UNTIL.remove(player.m_20148_());
        if (INVULNERABLE_SET.remove(player.m_20148_())) {
            syncAll(player.f_8924_);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // A joining player gets the full current set. Other players are not resent.
        LolNetwork.sendZhonyaSync(player, new ArrayList<>(INVULNERABLE_SET));
    }

    private static void syncAll(MinecraftServer server) {
        if (server == null) {
            return;
        }
        List<UUID> ids = new ArrayList<>(INVULNERABLE_SET);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            LolNetwork.sendZhonyaSync(player, ids);
        }
    }
}
