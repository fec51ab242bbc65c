/*
 * Suppresses the damage-direction indicator sent to a server player while LolExtraDamage reports
 * that a silent hurt is in progress.
 */
package com.fenronex.mixin;

import com.fenronex.effect.LolExtraDamage;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {

    /** 静默伤害期间不发送受伤方向指示。 */
    @Inject(method = "indicateDamage", at = @At("HEAD"), cancellable = true)
    private void fenronex$suppressSilentHurtAnimation(double xDelta, double zDelta, CallbackInfo ci) {
        // Cancelling at the head means no indicator is sent for that hit.
        if (LolExtraDamage.isSilentHurtActive()) {
            ci.cancel();
        }
    }
}
