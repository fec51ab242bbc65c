/*
 * Decides, on each death of a hostile mob killed by a player, whether to drop one registered item,
 * then picks which item by weight. The chance grows with how many equipment pieces sit in the
 * killer's capability slots. Both the chance roll and the weighted pick draw from the killer's
 * random source.
 */
package com.fenronex.effect;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.item.LolEquipmentItem;
import com.fenronex.item.LolItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Equipment drops from hostile mobs killed by a player: 1% base chance plus 1% per equipped
 * piece. The dropped item is picked by its tier's drop weight.
 */
public final class LolEquipmentDropHandler {

    private LolEquipmentDropHandler() {}

    public static final float BASE_CHANCE = 0.01f;
    public static final float CHANCE_PER_EQUIPMENT = 0.01f;

    /**
     * Four equipped pieces give 0.01 + 4 * 0.01 = 0.05; the value is not capped here.
     */
    public static float dropChance(int equippedCount) {
        return BASE_CHANCE + equippedCount * CHANCE_PER_EQUIPMENT;
    }

    public static int countEquipped(ServerPlayer player) {
        var handler = LolEquipmentCapability.getHandler(player);
        // A missing capability handler counts as zero pieces, so only the base chance applies.
        if (handler == null) return 0;
        int count = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).m_41720_() instanceof LolEquipmentItem) {
                count++;
            }
        }
        return count;
    }

    public static double dropWeight(Item item) {
        // Items that are not equipment still take part in the pick with weight 1.
        return item instanceof LolEquipmentItem equipment ? equipment.getTier().dropWeight() : 1.0D;
    }

    public static Item pickWeighted(RandomSource random) {
        java.util.List<net.minecraftforge.registries.RegistryObject<Item>> pool =
                new java.util.ArrayList<>(LolItems.ITEMS.getEntries());
        if (pool.isEmpty()) return null;

        double total = 0.0D;
        for (var entry : pool) total += dropWeight(entry.get());

        // With weights 2, 1 and 1 the total is 4; a roll of 2.5 falls to 0.5 after the first entry
        // and below zero after the second, which is returned.
        double roll = random.m_188500_() * total;
        for (var entry : pool) {
            roll -= dropWeight(entry.get());
            if (roll < 0.0D) return entry.get();
        }
        // Reached only if rounding leaves the roll at or above zero after every entry.
        return pool.get(pool.size() - 1).get();
    }

    @SubscribeEvent
    public static void onLivingDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getEntity() instanceof net.minecraft.world.entity.monster.Enemy)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) return;

        int equipped = countEquipped(killer);
        if (killer.m_217043_().m_188501_() >= dropChance(equipped)) return;

        Item item = pickWeighted(killer.m_217043_());
        // An empty item registry yields null, and then nothing drops.
        if (item != null) {
            event.getEntity().m_19983_(new ItemStack(item));
        }
    }
}
