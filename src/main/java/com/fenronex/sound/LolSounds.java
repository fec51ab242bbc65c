package com.fenronex.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every sound here is registered under the "fenronex" namespace. SOUND_EVENTS must be attached to
 * the mod event bus before registry events run, or these RegistryObject fields never resolve.
 */
public final class LolSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "fenronex");

    public static final RegistryObject<SoundEvent> OSHIRIS_ORB_LAUNCH = register("oshiris_orb_launch");
    public static final RegistryObject<SoundEvent> OSHIRIS_ORB_HIT    = register("oshiris_orb_hit");
    public static final RegistryObject<SoundEvent> OSHIRIS_SHOCKWAVE  = register("oshiris_shockwave");

    public static final RegistryObject<SoundEvent> AATROX_SLASH        = register("aatrox_slash");
    public static final RegistryObject<SoundEvent> AATROX_SLAM         = register("aatrox_slam");
    public static final RegistryObject<SoundEvent> AATROX_GROUND_THRUST = register("aatrox_ground_thrust");

    private LolSounds() {}

    /** 固定传播距离 48 格。 */
    private static RegistryObject<SoundEvent> register(String name) {
        // The name is both the registry path and the sound id. Registering the same name twice
        // fails when registration runs.
        return SOUND_EVENTS.register(name,
                () -> SoundEvent.m_262856_(ResourceLocation.fromNamespaceAndPath("fenronex", name), 48.0f));
    }
}
