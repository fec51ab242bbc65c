/*
 * Alters the damage path of living entities. A pending true-damage mark makes armor absorption
 * return the damage unchanged. Otherwise a penetration window is opened at the start of armor
 * absorption and closed at its return, and any armor read for the defender inside that window is
 * reduced. Server players then have their post-magic damage absorbed by ShieldManager. A frozen
 * state cancels movement and melee attacks.
 */
package com.fenronex.mixin;

import com.fenronex.damage.LolArmorPenetrationContext;
import com.fenronex.damage.LolDamageHandler;
import com.fenronex.effect.FrozenHeartHandler;
import com.fenronex.shield.ShieldManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Priority 1500 orders these injections relative to other mixins targeting LivingEntity.
 */
@Mixin(value = LivingEntity.class, priority = 1500)
public abstract class LivingEntityMixin {

    /** 真实伤害等待标记取消护甲 */
    @Inject(method = "getDamageAfterArmorAbsorb", at = @At("HEAD"), cancellable = true)
    private void fenronex$bypassArmorForTrueDamage(DamageSource source, float damageAmount,
                                                 CallbackInfoReturnable<Float> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        // The mark is consumed, so it covers only one absorption call.
        if (LolDamageHandler.consumeTrueDamagePending(self)) {
            LolArmorPenetrationContext.clear();
            // Returning the input amount unchanged means armor reduces nothing for this hit.
            cir.setReturnValue(damageAmount);
        }
    }

    /** 护甲穿透窗口开启 */
    @Inject(method = "getDamageAfterArmorAbsorb", at = @At("HEAD"))
    private void fenronex$beginArmorPenetrationWindow(DamageSource source, float damageAmount,
                                                    CallbackInfoReturnable<Float> cir) {
        // The window is tied to this entity, so armor reads by other entities during it are left
        // alone.
        LolArmorPenetrationContext.begin((LivingEntity) (Object) this);
    }

    /** 护甲穿透窗口关闭 */
    @Inject(method = "getDamageAfterArmorAbsorb", at = @At("RETURN"))
    private void fenronex$endArmorPenetrationWindow(DamageSource source, float damageAmount,
                                                  CallbackInfoReturnable<Float> cir) {
        // The window closes at each return, so armor read outside absorption is never reduced.
        LolArmorPenetrationContext.clear();
    }

    /** 护甲穿透窗口内，减免穿透比例与固定护甲值。 */
    @Inject(method = "getArmorValue", at = @At("RETURN"), cancellable = true)
    private void fenronex$armorPenetrationOnArmorValue(CallbackInfoReturnable<Integer> cir) {
        LolArmorPenetrationContext.Window window = LolArmorPenetrationContext.current();
        if (window == null || window.penetration() == null) {
            return;
        }
        // Only the defender recorded in the window has its armor reduced.
        if ((Object) this != window.defender()) {
            return;
        }
        LolDamageHandler.ArmorPenetration penetration = window.penetration();
        // For example, armor 20 with percent 0.3 and flat 4 gives 20 * 0.7 - 4 = 10.
        double reduced = cir.getReturnValue() * (1.0 - penetration.percent()) - penetration.flat();
        // A negative result is clamped to 0, so armor never goes below zero.
        cir.setReturnValue((int) Math.max(0, Math.floor((float) reduced)));
    }

    /**
     * 护盾吸收：仅服务端，在魔法减免之后用护盾吸收剩余伤害。
     */
    @Inject(method = "getDamageAfterMagicAbsorb", at = @At("RETURN"), cancellable = true)
    private void fenronex$absorbByLolShield(DamageSource source, float damageAmount,
                                          CallbackInfoReturnable<Float> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        // 客户端不做吸收
        if (self.m_9236_().f_46443_) return;
        // Only server-side players have shields.
        if (!(self instanceof ServerPlayer sp)) return;

        float remaining = cir.getReturnValue();
        // Near-zero remainders are skipped so the shield is not drained for nothing.
        if (remaining <= 0.0001f) return;

        // ShieldManager returns the damage left after absorption, and the value is replaced only
        // when it went down.
        float after = ShieldManager.absorb(sp, remaining);
        if (after < remaining) {
            cir.setReturnValue(after);
        }
    }

    /** 冻结之心：冻结期间禁止移动 */
    @Inject(method = "travel", at = @At("HEAD"), cancellable = true)
    private void fenronex$freezeTravel(Vec3 travelVector, CallbackInfo ci) {
        // Cancelling at the head skips all movement for the frozen tick.
        if (FrozenHeartHandler.isFrozenTick((LivingEntity) (Object) this)) {
            ci.cancel();
        }
    }

    /** 冻结之心：冻结期间禁止攻击 */
    @Inject(method = "doHurtTarget", at = @At("HEAD"), cancellable = true)
    private void fenronex$freezeAttack(Entity target, CallbackInfoReturnable<Boolean> cir) {
        if (FrozenHeartHandler.isFrozenTick((LivingEntity) (Object) this)) {
            // Returning false reports that the attack did not land, and the attack body is
            // skipped.
            cir.setReturnValue(false);
        }
    }
}
