package com.fenronex.cap;

import com.fenronex.FenroNex;
import com.fenronex.item.LolEquipmentItem;
import com.fenronex.menu.LolInventoryMenu;
import com.fenronex.util.LolReflection;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The player's six equipment slots as a Forge capability. registerCaps goes on the mod bus; the
 * static @SubscribeEvent handlers go on the Forge bus.
 */
public final class LolEquipmentCapability {
    public static final Capability<LolEquipmentHandler> CAP = CapabilityManager.get(new CapabilityToken<>() {});
    private static final ResourceLocation KEY = new ResourceLocation(FenroNex.MODID, "equipment");

    private LolEquipmentCapability() {
    }

    /** Mod bus, added with addListener, so it carries no @SubscribeEvent. */
    public static void registerCaps(RegisterCapabilitiesEvent event) {
        event.register(LolEquipmentHandler.class);
    }

    @SubscribeEvent
    public static void onAttach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(KEY, new Provider());
        }
    }

    /** Equipment is kept through death and dimension changes. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        original.reviveCaps();
        LolEquipmentHandler from = getHandler(original);
        LolEquipmentHandler to = getHandler(event.getEntity());
        if (from != null && to != null) {
            to.deserializeNBT(from.serializeNBT());
        }
        original.invalidateCaps();
    }

    /** Both sides swap the menu before container 0 is synced, so their slot counts agree. */
    @SubscribeEvent
    public static void onJoinLevel(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Player player) {
            ensureInventoryMenu(player);
        }
    }

    @Nullable
    public static LolEquipmentHandler getHandler(LivingEntity entity) {
        return entity.getCapability(CAP).resolve().orElse(null);
    }

    /**
     * Sums the worn items' stats into a new Stats. The victim path reads only damageReduction,
     * so the flag changes nothing here. Crit multipliers at or below the neutral 2.0 (such as
     * the greatsword's 0) are ignored; the highest one above it wins.
     */
    public static LolEquipmentHandler.Stats aggregate(LivingEntity entity, boolean attacking) {
        LolEquipmentHandler.Stats stats = new LolEquipmentHandler.Stats();
        LolEquipmentHandler handler = getHandler(entity);
        if (handler == null) return stats;
        for (int i = 0; i < handler.getSlots(); i++) {
            if (!(handler.getStackInSlot(i).m_41720_() instanceof LolEquipmentItem item)) continue;
            stats.critChance += item.getCritChance();
            stats.critMultiplier = Math.max(stats.critMultiplier, item.getCritMultiplier());
            stats.damageAmplifier += item.getDamageAmplifier();
            stats.damageReduction += item.getDamageReduction();
            stats.trueDamage |= item.isTrueDamage();
        }
        return stats;
    }

    /** Moves one item from the held stack into the first free slot of its tier. */
    public static boolean equipOneFrom(Player player, ItemStack stack) {
        LolEquipmentHandler handler = getHandler(player);
        if (handler == null || !(stack.m_41720_() instanceof LolEquipmentItem item)) return false;
        for (int i = 0; i < handler.getSlots(); i++) {
            if (LolEquipmentHandler.tierForSlot(i) == item.getTier() && handler.getStackInSlot(i).m_41619_()) {
                handler.setStackInSlot(i, stack.m_41620_(1));
                return true;
            }
        }
        return false;
    }

    /** Replaces the vanilla inventory menu with a LolInventoryMenu; does nothing if it already is one. */
    public static void ensureInventoryMenu(Player player) {
        InventoryMenu old = player.f_36095_;
        if (old instanceof LolInventoryMenu) return;
        LolInventoryMenu menu = new LolInventoryMenu(player.m_150109_(), !player.m_9236_().f_46443_, player);
        try {
            LolReflection.field(Player.class, "inventoryMenu", "f_36095_", InventoryMenu.class).set(player, menu);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("FenroNex: cannot replace the inventory menu", e);
        }
        if (player.f_36096_ == old) {
            player.f_36096_ = menu;
        }
        // The server side needs the menu's synchroniser, or slot changes are never sent.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.initInventoryMenu();
        }
    }

    private static final class Provider implements ICapabilitySerializable<CompoundTag> {
        private final LolEquipmentHandler handler = new LolEquipmentHandler();
        private final LazyOptional<LolEquipmentHandler> optional = LazyOptional.of(() -> handler);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
            return CAP.orEmpty(cap, optional);
        }

        @Override
        public CompoundTag serializeNBT() {
            return handler.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            handler.deserializeNBT(tag);
        }
    }
}
