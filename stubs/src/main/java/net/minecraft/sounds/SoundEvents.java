// Stand-in for net.minecraft.sounds.SoundEvents. The vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    // Named by their SRG field names; the stand-in plays no audio and only records the id.
    public static final SoundEvent f_11675_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11675_"));
    public static final SoundEvent f_12563_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12563_"));

    private SoundEvents() {}
}
