// Stand-in for net.minecraft.world.effect.MobEffect. A kind of status effect; subclasses act on ticks.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** applyEffectTick: what the effect does on a tick that isDurationEffectTick accepts. */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** isDurationEffectTick: whether this remaining duration is a tick the effect acts on. */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    public MobEffectCategory m_19483_() {
        return this.category;
    }

    /** getDisplayName: the translation key of its registry id. */
    public Component m_19482_() {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return Component.m_237115_(id == null ? "effect.unknown" : "effect." + id.m_135827_() + "." + id.m_135815_());
    }

}
