/*
 * Manages Edge of Night for server players. It keeps ARMED, the set of players wearing the item,
 * not m_21224_, and off cooldown, and mirrors it to every client through LolNetwork. When an armed
 * player is attacked, the attack is cancelled, IMMUNE_UNTIL is set, the player is disarmed and the
 * cooldown starts. Until that time, attack, hurt and death events on the player are cancelled and
 * health is held at 1 or more. Each end-phase player tick reconciles ARMED with isArmedState and
 * adds or removes a fixed-UUID max-health modifier to match whether the item is worn.
 */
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
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Edge of Night: while equipped and off cooldown, the next incoming attack is
 * cancelled and a short immunity window follows. Also grants bonus max health
 * while equipped.
 */
public final class EdgeOfNightHandler {

    public static final float ATTACK_POWER = 2.5F;
    public static final float ARMOR_PENETRATION = 3.0F;
    /**
     * Added to the max-health attribute with the ADDITION operation while the item is worn.
     */
    public static final double MAX_HEALTH_BONUS = 4.0D;

    public static final int POST_TRIGGER_IMMUNITY_TICKS = 10;

    /**
     * The fixed UUID lets tickMaxHealth detect the modifier it added and lets removal find it
     * again.
     */
    private static final UUID MAX_HEALTH_UUID =
            UUID.fromString("6e7f8091-2a3b-4c5d-9e6f-708192a3b4c5");

    /**
     * Insertion order fixes the order of the UUID list sent to clients. Not a concurrent set,
     * unlike IMMUNE_UNTIL.
     */
    private static final Set<UUID> ARMED = new LinkedHashSet<>();

    /**
     * The absolute tick, read from now(), at which a player's immunity ends.
     */
    private static final Map<UUID, Long> IMMUNE_UNTIL = new ConcurrentHashMap<>();

    private EdgeOfNightHandler() {
    }

    private static Item item() {
        return LolItemsGenerated.EDGE_OF_NIGHT.get();
    }

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, item());
    }

    private static boolean isArmedState(Player player) {
        if (player.m_21224_()) return false;
        return isWearing(player) && !LolCooldownManager.isOnCooldown(player, item());
    }

    /**
     * Reads the time from the server's m_129783_ level, so all players share one clock whatever
     * level they are in. Returns 0 when there is no server.
     */
    private static long now(Player player) {
        return player.m_20194_() == null
                ? 0L
                : player.m_20194_().m_129783_().m_46467_();
    }

    /**
     * The end is exclusive. A trigger at tick 1000 stores 1010, so the player is immune for ticks
     * 1000 through 1009.
     */
    public static boolean isImmuneNow(Player player) {
        Long until = IMMUNE_UNTIL.get(player.m_20148_());
        return until != null && now(player) < until;
    }

    /**
     * Cancels the first incoming attack on an armed player and starts the
     * immunity window.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.isCanceled()) return;
        if (event.getAmount() <= 0) return;

        if (event.getEntity() instanceof ServerPlayer sp) {
            // The immunity check comes before the armed check, so attacks inside the window are
            // cancelled without using a new charge.
            if (isImmuneNow(sp)) {
                event.setCanceled(true);
                return;
            }
            if (!isArmedState(sp)) return;
            // Order matters: cancel, open the window, drop the player from ARMED and start the
            // cooldown before syncAll, so clients get the set without this player.
            event.setCanceled(true);
            IMMUNE_UNTIL.put(sp.m_20148_(), now(sp) + POST_TRIGGER_IMMUNITY_TICKS);
            ARMED.remove(sp.m_20148_());
            LolCooldownManager.startCooldown(sp, item(), LolCooldownConfig.edgeOfNightCooldownTicks());
            syncAll(sp.f_8924_);
        }
    }

    /**
     * Cancels hurt events during the immunity window.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        // HIGHEST priority cancels the hurt event before listeners of lower priority handle it.
        // This covers damage that reaches the hurt stage without a cancelled attack event.
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.isCanceled()) return;

        if (event.getEntity() instanceof ServerPlayer sp) {
            if (isImmuneNow(sp)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        var player = event.player;
        if (player.m_9236_().f_46443_) return;

        Long until = IMMUNE_UNTIL.get(player.m_20148_());
        if (until != null) {
            // During the window, health at or below zero is raised back to 1. Once the window is
            // over, the entry is removed here.
            if (now(player) < until) {
                if (player.m_21223_() <= 0.0F) player.m_21153_(1.0F);
            } else {
                IMMUNE_UNTIL.remove(player.m_20148_());
            }
        }

        // For a player reporting m_21224_, immunity and the modifier are cleared and ARMED is left
        // unchanged. onLivingDeath handles ARMED.
        if (player.m_21224_()) {
            cleanupPlayer(player);
            return;
        }

        tickMaxHealth(player);

        boolean armed = isArmedState(player);
        boolean inSet = ARMED.contains(player.m_20148_());
        // syncAll is only called when the armed state changes, not on every tick.
        if (armed != inSet) {
            if (armed) ARMED.add(player.m_20148_());
            else ARMED.remove(player.m_20148_());
            if (player instanceof ServerPlayer sp) syncAll(sp.f_8924_);
        }
    }

    /**
     * Adding the bonus also heals by the bonus, up to the new max. At 20 of 20 the max becomes 24
     * and health 24. At 15 of 20 health becomes 19. Removing the bonus clamps health down to the
     * lowered max.
     */
    private static void tickMaxHealth(Player player) {
        AttributeInstance maxHp = player.m_21051_(Attributes.f_22276_);
        if (maxHp == null) return;

        boolean hasBonus = maxHp.m_22111_(MAX_HEALTH_UUID) != null;
        boolean shouldHave = isWearing(player);

        if (shouldHave && !hasBonus) {
            maxHp.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                    "fenronex_edge_of_night_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!shouldHave && hasBonus) {
            LolEquipmentEffects.removeMaxHealth(player, maxHp, MAX_HEALTH_UUID);
            if (player.m_21223_() > player.m_21233_()) {
                player.m_21153_(player.m_21233_());
            }
        }
    }

    /**
     * An immune player's death is cancelled and health is restored to 1. Otherwise immunity is
     * cleared, the cooldown is removed so the item starts ready again, and clients are synced only
     * if the player was in ARMED.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        if (event.getEntity() instanceof ServerPlayer sp) {
            if (isImmuneNow(sp)) {
                event.setCanceled(true);
                if (sp.m_21223_() <= 0.0F) sp.m_21153_(1.0F);
                return;
            }
            IMMUNE_UNTIL.remove(sp.m_20148_());
            LolCooldownManager.removeCooldown(sp, item());
            if (ARMED.remove(sp.m_20148_())) {
                syncAll(sp.f_8924_);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            cleanupPlayer(sp);
            // The leaving player's UUID is removed so the remaining clients stop showing it as
            // armed.
            if (ARMED.remove(sp.m_20148_())) syncAll(sp.f_8924_);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // A player who joins receives a snapshot of the whole current set, since earlier
            // broadcasts missed them.
            LolNetwork.sendEdgeOfNightSync(sp, new ArrayList<>(ARMED));
        }
    }

    /**
     * Leaves ARMED untouched. Callers that need it update ARMED themselves.
     */
    private static void cleanupPlayer(Player player) {
        IMMUNE_UNTIL.remove(player.m_20148_());
        AttributeInstance maxHp = player.m_21051_(Attributes.f_22276_);
        if (maxHp != null) LolEquipmentEffects.removeMaxHealth(player, maxHp, MAX_HEALTH_UUID);
    }

    /**
     * Builds one snapshot list and sends it to each player in m_6846_().m_11314_(). A null server
     * makes this a no-op.
     */
    private static void syncAll(MinecraftServer server) {
        if (server == null) return;
        List<UUID> list = new ArrayList<>(ARMED);
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            LolNetwork.sendEdgeOfNightSync(p, list);
        }
    }
}
