/*
 * Scales the 0.1 sprint-exhaustion constant in movement statistics by
 * VoltaicCycloswordHandler.SPRINT_EXHAUSTION_FACTOR while the player is wearing that item.
 */
package com.fenronex.mixin;

import com.fenronex.effect.VoltaicCycloswordHandler;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(Player.class)
public abstract class PlayerMixin {
    @ModifyConstant(method = "checkMovementStatistics", constant = @Constant(floatValue = 0.1f))
    private float fenronex$halveSprintExhaustion(float value) {
        Player self = (Player) (Object) this;
        // Players not wearing it keep the unchanged constant.
        return VoltaicCycloswordHandler.isWearing(self) ? value * VoltaicCycloswordHandler.SPRINT_EXHAUSTION_FACTOR : value;
    }
}
