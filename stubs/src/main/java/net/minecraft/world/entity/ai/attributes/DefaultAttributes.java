// Stand-in for net.minecraft.world.entity.ai.attributes.DefaultAttributes. Which attribute supplier each living type starts from.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new ConcurrentHashMap<>();

    /** Installs a type's supplier; the launcher passes on what EntityAttributeCreationEvent collected. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        // The player's entry is built on first use, after Forge's reach attribute is registered.
        AttributeSupplier supplier = type == EntityType.f_20532_
                ? SUPPLIERS.computeIfAbsent(type, t -> Player.m_36340_().m_22265_())
                : SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attribute supplier registered for " + type);
        return supplier;
    }

    public static boolean m_22301_(EntityType<?> type) {
        return type == EntityType.f_20532_ || SUPPLIERS.containsKey(type);
    }
}
