// Stand-in for net.minecraftforge.registries.ForgeRegistries.
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * This stub holds six registries; Forge's class has many more, such as FLUIDS and
 * BLOCK_ENTITY_TYPES.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = RegistryManager.forKey(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = RegistryManager.forKey(Registries.ITEM);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = RegistryManager.forKey(Registries.MOB_EFFECT);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = RegistryManager.forKey(Registries.ENTITY_TYPE);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = RegistryManager.forKey(Registries.SOUND_EVENT);
    public static final IForgeRegistry<Attribute> ATTRIBUTES =
            RegistryManager.forKey(ResourceKey.m_135788_(new ResourceLocation("attribute")));

    private ForgeRegistries() {
    }
}
