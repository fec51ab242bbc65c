/*
 * Keeps each owned copy's bonus as a four-decimal string in LolItemDataStore, listed per item id
 * and owner UUID. The kill and death handlers call LolInstanceStateTracker.reconcile first and
 * then rewrite every entry listed for the owner with setValuesQuiet. If any entry changed, they
 * save once and broadcast all instance data through LolNetwork. bonusFor sums the stored values.
 * Separately, the tick handler keeps a max-health modifier with a fixed UUID in step with whether
 * the item is equipped, and m_21224_ or logout strips it.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Mejai&rsquo;s Soulstealer &mdash; per-instance stack store.
 *
 * <p>Each equipped copy tracks its own stack count: on every hostile kill while
 * the item is worn, 1 stack is added (up to 25). On death, each equipped copy
 * loses 20% of its stored bonus. Adds a flat max-health bonus of 1 while the
 * item is worn.
 */
public final class MejaiSoulstealerHandler {

    /** Bonus ratio per stack. */
    public static final float KILL_AMPLIFIER = 0.02f;
    /**
     * Stack counts are never stored; they are recovered from the bonus as round(value / 0.02),
     * with a cap of 25 × 0.02 = 0.5.
     */
    public static final int MAX_STACKS = 25;
    /** Bonus cap at 25 stacks. */
    public static final float MAX_BONUS = KILL_AMPLIFIER * MAX_STACKS;
    /** Fraction of the stored bonus lost on death. */
    public static final float DEATH_LOSS_RATIO = 0.20f;
    /** Max HP added while Mejai is worn. */
    public static final double MAX_HEALTH_BONUS = 1.0;

    /**
     * The fixed UUID lets the tick handler find the modifier it added and remove exactly that one.
     */
    private static final UUID MAX_HEALTH_UUID = UUID.fromString("9b0c1d2e-3f4a-4b5c-8d6e-7f8a9b0c1d2e");

    private MejaiSoulstealerHandler() {
    }

    private static String itemId() {
        return LolItemDataStore.itemId(LolItemsGenerated.MEJAI_SOULSTEALER.get());
    }

    // Sums the stored bonus of every Mejai instance owned by the player.
    public static float bonusFor(ServerPlayer player) {
        float sum = 0.0f;
        // Negative stored values count as 0, so the sum is never below 0.
        for (LolItemDataStore.Entry e : LolItemDataStore.listOwnedBy(itemId(), player.m_20148_().toString())) {
            sum += Math.max(0.0f, LolItemDataStore.floatAt(e, 0, 0.0f));
        }
        return sum;
    }

    private static boolean isWearing(Player player) {
        return LolEquipmentEffects.hasEquipped(player, LolItemsGenerated.MEJAI_SOULSTEALER.get());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Only Enemy victims count, and the credit goes to the m_7639_ source when that is a
        // ServerPlayer wearing the item.
        if (!(event.getEntity() instanceof Enemy)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) return;
        if (!isWearing(killer)) return;

        LolInstanceStateTracker.reconcile(killer);

        boolean changed = false;
        // Loops over every entry listed for the killer, not only the copies currently equipped.
        for (LolItemDataStore.Entry e : LolItemDataStore.listOwnedBy(itemId(), killer.m_20148_().toString())) {
            float current = Math.max(0.0f, LolItemDataStore.floatAt(e, 0, 0.0f));
            // Rounding absorbs float and four-decimal drift: a stored 0.1400 gives 7 stacks, and
            // the next value is 8 × 0.02 = 0.16. After a death, 0.16 × 0.8 = 0.128 rounds to 6
            // stacks, so the next kill writes 0.14 and the fractional part is lost.
            int stacks = Math.round(current / KILL_AMPLIFIER);
            if (stacks >= MAX_STACKS) continue;
            float newValue = Math.min(MAX_BONUS, (stacks + 1) * KILL_AMPLIFIER);
            // Locale.ROOT keeps a dot as the decimal separator whatever the server locale is.
            LolItemDataStore.setValuesQuiet(e.instanceId,
                    List.of(String.format(Locale.ROOT, "%.4f", newValue)));
            changed = true;
        }
        // One save and one broadcast per event; both are skipped when no entry exists or every
        // entry is already at 25 stacks.
        if (changed) {
            LolItemDataStore.save();
            MinecraftServer srv = killer.m_20194_();
            if (srv != null) LolNetwork.broadcastInstanceData(srv);
        }
    }

    /**
     * On player death: lose {@link #DEATH_LOSS_RATIO} of the stored bonus per
     * equipped Mejai copy that has any bonus, and persist the result.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Both death handlers receive every LivingDeathEvent, and the type checks split them:
        // Enemy victims go to the kill handler and ServerPlayer victims come here.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!isWearing(player)) return;

        LolInstanceStateTracker.reconcile(player);

        boolean changed = false;
        for (LolItemDataStore.Entry e : LolItemDataStore.listOwnedBy(itemId(), player.m_20148_().toString())) {
            float current = Math.max(0.0f, LolItemDataStore.floatAt(e, 0, 0.0f));
            if (current <= 0.0f) continue;

            // Each copy keeps 80%, so 0.5 becomes 0.4, i.e. 20 stacks. Copies already at 0 are
            // skipped and not rewritten.
            float newValue = Math.max(0.0f, current * (1.0f - DEATH_LOSS_RATIO));
            LolItemDataStore.setValuesQuiet(e.instanceId,
                    List.of(String.format(Locale.ROOT, "%.4f", newValue)));
            changed = true;
        }
        if (changed) {
            LolItemDataStore.save();
            MinecraftServer srv = player.m_20194_();
            if (srv != null) LolNetwork.broadcastInstanceData(srv);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Runs every tick while m_21224_ holds, removing the modifier if it is present.
        if (player.m_21224_()) {
            cleanupPlayer(player);
            return;
        }
        tickAttributes(player);
    }

    private static void tickAttributes(ServerPlayer player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;

        // The lookup by MAX_HEALTH_UUID ensures the modifier is added at most once, however many
        // ticks the item stays worn.
        boolean has = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
        boolean want = isWearing(player);

        // Acts only on a change between worn and not worn, so the steady state costs only the
        // lookup. When it adds the modifier, current health rises by the same 1 point, capped by
        // m_21233_.
        if (want && !has) {
            maxHealth.m_22118_(new AttributeModifier(MAX_HEALTH_UUID,
                    "fenronex_mejai_maxhp", MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            // Top up the current HP by the added amount.
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + (float) MAX_HEALTH_BONUS));
        } else if (!want && has) {
            LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanupPlayer(event.getEntity());
    }

    private static void cleanupPlayer(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        // Removes only this handler's modifier; the stored bonuses in LolItemDataStore are left
        // untouched.
        if (maxHealth != null) LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
    }
}
