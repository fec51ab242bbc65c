package com.fenronex.effect;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.network.LolNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Mercurial Scimitar: blocks MobEffects on the wearer and negates damage that
 * has no living attacker.
 *
 * <p>This helper tracks, per instance, the sorted set of MobEffect IDs that
 * were blocked on the wearer (CSV in data value[0]), and the subset the
 * player has explicitly opted to ALLOW (CSV in data value[1]).
 */
public final class MercurialScimitarHandler {

    /** Fraction of the victim's max HP dealt per active effect on the attacker. */
    public static final float MAX_HEALTH_DAMAGE_PER_EFFECT = 0.01f; // 1%

    /** Damage types that are never negated for a wearer. */
    private static final Set<ResourceKey<DamageType>> NEVER_IGNORED_DAMAGE_TYPES = Set.of(
            DamageTypes.f_268724_,
            DamageTypes.f_286979_,
            DamageTypes.f_268650_,
            DamageTypes.f_286973_
    );

    /**
     * Only static event handlers and helpers live here, so the class is never instantiated.
     */
    private MercurialScimitarHandler() {
    }

    private static Item item() {
        return LolItemsGenerated.MERCURIAL_SCIMITAR.get();
    }

    private static String itemId() {
        return LolItemDataStore.itemId(item());
    }

    private static boolean isWearing(LivingEntity e) {
        return LolEquipmentEffects.hasEquipped(e, item());
    }

    /**
     * @return the instance ID of the Mercurial Scimitar item stack equipped by this
     *         player, or {@code null} if the player isn't wearing one.
     */
    public static String wornInstanceId(Player player) {
        // Only the first slot holding a Mercurial Scimitar counts; a second one in a later slot is
        // never consulted.
        LolEquipmentHandler h = LolEquipmentCapability.getHandler(player);
        if (h == null) return null;
        for (int i = 0; i < h.getSlots(); i++) {
            ItemStack s = h.getStackInSlot(i);
            if (s.m_41720_() == item()) {
                return LolItemDataStore.ensureInstanceId(s);
            }
        }
        return null;
    }

    public static Set<String> recordedOf(String instanceId) {
        return parseSet(LolItemDataStore.get(instanceId), 0);
    }

    public static Set<String> allowedOf(String instanceId) {
        return parseSet(LolItemDataStore.get(instanceId), 1);
    }

    /**
     * Each call builds a fresh sorted TreeSet, so callers may change it freely; changes persist
     * only through writeConfig. A missing entry, a missing slot, or a null or empty CSV gives an
     * empty set. Empty segments are dropped, so "a,,b," reads as {a, b}.
     */
    private static Set<String> parseSet(LolItemDataStore.Entry e, int slot) {
        Set<String> out = new TreeSet<>();
        if (e == null || slot >= e.values.size()) return out;
        String csv = e.values.get(slot);
        if (csv == null || csv.isEmpty()) return out;
        for (String s : csv.split(",")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    /**
     * Both slots are rewritten together, so every caller must pass the current value of the set it
     * is not changing. Resource location strings cannot contain commas, so the join reads back the
     * same through parseSet.
     */
    private static void writeConfig(String instanceId, Set<String> recorded, Set<String> allowed) {
        LolItemDataStore.getOrCreate(itemId(), instanceId);
        LolItemDataStore.setValues(instanceId, List.of(
                String.join(",", recorded),
                String.join(",", allowed)
        ));
    }

    /**
     * Adds {@code effectId} to the instance's recorded list (if missing).
     *
     * @return true if the instance's recorded list changed (broadcast required)
     */
    private static boolean record(String instanceId, String effectId) {
        // Nothing in this class ever removes a recorded ID; once an effect is blocked it stays
        // listed.
        Set<String> recorded = recordedOf(instanceId);
        // An ID that is already recorded causes no store write and no broadcast, so repeated
        // blocks of the same effect stay cheap.
        if (!recorded.add(effectId)) return false;
        writeConfig(instanceId, recorded, allowedOf(instanceId));
        return true;
    }

    /**
     * Only a ServerPlayer triggers a broadcast. The call takes only the server, so it is not
     * limited to this one instance.
     */
    private static void broadcast(Player wearer) {
        if (wearer instanceof ServerPlayer sp) {
            MinecraftServer server = sp.m_20194_();
            if (server != null) LolNetwork.broadcastInstanceData(server);
        }
    }

    /**
     * Server-side toggle of an effect's allowed state for an instance. Only
     * registered effects that are already in the recorded list can be toggled.
     */
    public static void tryToggle(ServerPlayer sender, String instanceId, String effectId) {
        // Unknown instance IDs, entries belonging to another item and instances the sender does not
        // wear are dropped, so a toggle can never write into another item's or player's data.
        LolItemDataStore.Entry e = LolItemDataStore.get(instanceId);
        if (e == null || !e.itemId.equals(itemId()) || !instanceId.equals(wornInstanceId(sender))) return;

        // The effect ID must be a valid MobEffect.
        ResourceLocation rl = ResourceLocation.m_135820_(effectId);
        // Malformed IDs come back null and are dropped here, as are IDs that are not registered
        // effects.
        if (rl == null || !ForgeRegistries.MOB_EFFECTS.containsKey(rl)) return;

        Set<String> recorded = recordedOf(instanceId);
        // An effect has to be blocked at least once before it can be allowed.
        if (!recorded.contains(effectId)) return;

        Set<String> allowed = allowedOf(instanceId);
        // Flip: an allowed ID is removed; otherwise it is added.
        if (!allowed.remove(effectId)) allowed.add(effectId);
        writeConfig(instanceId, recorded, allowed);

        MinecraftServer server = sender.m_20194_();
        if (server != null) LolNetwork.broadcastInstanceData(server);
    }

    // ===== Effects =======================================================

    /**
     * When a MobEffect is about to be applied to a wearer and it is not
     * allowed for this instance, deny the application and record it.
     */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // Client-side events are ignored, because the recorded and allowed sets are only
        // maintained on the server.
        if (event.getEntity().m_9236_().f_46443_) return;
        MobEffectInstance inst = event.getEffectInstance();
        if (inst == null) return;
        if (!(event.getEntity() instanceof Player p)) return;
        if (!isWearing(p)) return;
        String instanceId = wornInstanceId(p);
        // isWearing and the capability slot scan must both find the item; if only one does,
        // nothing is blocked.
        if (instanceId == null) return;

        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(inst.m_19544_());
        if (key == null) return;
        String eid = key.toString();

        Set<String> allowed = allowedOf(instanceId);
        if (allowed.contains(eid)) return; // wearer said yes

        // The effect is denied whether or not it was newly recorded. Only a first-time record
        // triggers a broadcast.
        if (record(instanceId, eid)) broadcast(p);
        event.setResult(Event.Result.DENY);
    }

    /**
     * Fallback: if any disallowed effects are still active on the wearer,
     * sweep them off and record them.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase, so the sweep happens once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        if (player.m_21224_()) return;
        if (!isWearing(player)) return;

        player.m_20095_();

        String instanceId = wornInstanceId(player);
        if (instanceId == null) return;

        Set<String> allowed = allowedOf(instanceId);
        // Effects are collected and removed after the loop, so the active-effect collection is
        // never changed while it is being iterated.
        List<MobEffect> toRemove = new ArrayList<>();
        boolean changed = false;
        for (MobEffectInstance inst : player.m_21220_()) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(inst.m_19544_());
            if (key == null) continue;
            String eid = key.toString();
            if (allowed.contains(eid)) continue;
            // At most one broadcast per tick, however many new IDs this sweep records.
            if (record(instanceId, eid)) changed = true;
            toRemove.add(inst.m_19544_());
        }
        for (MobEffect me : toRemove) player.m_21195_(me);
        if (changed) broadcast(player);
    }

    // ===== Damage negation ===============================================

    /**
     * Cancels the attack on a wearer when the source carries the checked
     * damage-type tag or {@link #shouldIgnoreDamage} says so.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof Player p)) return;
        if (!isWearing(p)) return;

        DamageSource src = event.getSource();
        // The tag check alone cancels the attack. It never consults NEVER_IGNORED_DAMAGE_TYPES or
        // the internal-hurt flag.
        if (src.m_269533_(DamageTypeTags.f_268745_) || shouldIgnoreDamage(src)) {
            event.setCanceled(true);
        }
    }

    /**
     * Returns {@code true} if the damage source should be nullified for a
     * wearer: it has no living attacker, is not one of the never-ignored
     * damage types, and no internal fenronex hurt is in progress.
     */
    private static boolean shouldIgnoreDamage(DamageSource src) {
        // While a fenronex internal hurt is in progress nothing is negated, so damage dealt during
        // it reaches wearers.
        if (LolExtraDamage.isLolInternalHurtActive()) return false;
        for (ResourceKey<DamageType> neverKey : NEVER_IGNORED_DAMAGE_TYPES) {
            if (src.m_276093_(neverKey)) return false;
        }
        // Any living attacker lets the damage through. A source with no attacker entity, or a
        // non-living one, is negated.
        if (src.m_7639_() instanceof LivingEntity) return false;
        return true;
    }

    /**
     * Same check as {@link #onLivingAttack} at HIGHEST priority on
     * LivingHurtEvent, for hurts that were not already cancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // Hurts already cancelled by another listener are skipped.
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof Player p)) return;
        if (!isWearing(p)) return;

        DamageSource src = event.getSource();
        // Same rule as onLivingAttack, so a source cancelled there is also cancelled here.
        if (src.m_269533_(DamageTypeTags.f_268745_) || shouldIgnoreDamage(src)) {
            event.setCanceled(true);
        }
    }

    /**
     * When a wearer damages another entity, deal {@link #MAX_HEALTH_DAMAGE_PER_EFFECT}
     * of the victim's max-HP to it, multiplied by the number of MobEffects
     * the attacker is currently carrying.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        LivingEntity victim = event.getEntity();
        // Zero or negative damage never adds the penalty.
        if (event.getAmount() <= 0) return;

        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (attacker == victim) return;
        if (!isWearing(attacker)) return;

        // Every active effect is counted, allowed ones included. Example: 3 effects against a
        // victim with 40 max HP gives 40 * 0.01 * 3 = 1.2 extra damage.
        int effectCount = attacker.m_21220_().size();
        if (effectCount <= 0) return;

        float penalty = victim.m_21233_() * MAX_HEALTH_DAMAGE_PER_EFFECT * effectCount;
        LolExtraDamage.forceHurt(victim, penalty);
    }
}
