// Stand-in for net.minecraftforge.common.ForgeMod. Forge's own entries; the loader attaches ATTRIBUTES to Forge's mod bus.
package net.minecraftforge.common;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final String MOD_ID = "forge";

    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, MOD_ID);

    /** Block-interaction and attack reach added to the player's base reach. */
    public static final RegistryObject<Attribute> ENTITY_REACH = ATTRIBUTES.register("entity_reach",
            () -> new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D).m_22084_(true));

    private ForgeMod() {
    }
}
