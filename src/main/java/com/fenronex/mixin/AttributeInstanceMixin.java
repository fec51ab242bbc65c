/*
 * Hooks the attribute value calculation so that a value above its clamp is kept when the instance
 * carries a modifier whose name starts with "fenronex_". Values that are NaN, infinite or already
 * within the clamp keep the normal clamped result.
 */
package com.fenronex.mixin;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(AttributeInstance.class)
public abstract class AttributeInstanceMixin {

    @Redirect(
            method = "calculateValue",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/ai/attributes/Attribute;sanitizeValue(D)D"))
    private double fenronex$allowOverflow(Attribute attribute, double value) {
        double sanitized = attribute.m_6740_(value);
        // Values at or below the clamped result, such as those raised to a minimum, always take
        // the clamped value.
        if (Double.isNaN(value) || Double.isInfinite(value) || value <= sanitized) {
            return sanitized;
        }
        return hasFenronexModifier() ? value : sanitized;
    }

    private boolean hasFenronexModifier() {
        for (AttributeModifier modifier : ((AttributeInstance) (Object) this).m_22122_()) {
            // Matching is by name prefix only, so any modifier named this way unlocks the
            // overflow.
            if (modifier.m_22214_().startsWith("fenronex_")) {
                return true;
            }
        }
        return false;
    }
}
