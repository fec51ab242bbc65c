package com.fenronex.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class LolEffects {
    /**
     * Entries live under the "fenronex" namespace. EFFECTS must be registered on the mod event bus
     * before STAR_BLESSING.get() resolves.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "fenronex");

    public static final RegistryObject<MobEffect> STAR_BLESSING =
            EFFECTS.register("star_blessing", StarBlessingEffect::new);

    private LolEffects() {}
}
