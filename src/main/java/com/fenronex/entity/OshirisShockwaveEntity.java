/*
 * Implements a stationary area attack that stays where it is placed for DURATION_TICKS (26) and
 * damages living entities around it twice. spawn() records the boss, position and yaw before
 * adding it to the level. Each server tick advances age; damage lands at ages 1 and 21, and the
 * entity is discarded at 26. The damage goes through LolExtraDamage.hurtAsInternal with a source
 * tied to the boss when one is known.
 */
package com.fenronex.entity;

import com.fenronex.effect.LolExtraDamage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * オシリスのショックウェーブ。置かれた位置に DURATION_TICKS の間残り、
 * 発生直後とその1秒後の2回、範囲内の生物にダメージを与える。
 */
public class OshirisShockwaveEntity extends Entity implements GeoEntity {

    /**
     * Applied on each of the two hits, so a victim inside for both takes 7.0 in total.
     */
    public static final float DAMAGE_PER_SECOND = 3.5F;
    public static final int DURATION_TICKS = 26;
    /**
     * Half of the x/z width of the damage box; with the vertical span of -1.0 to +2.0, the box is
     * 3 by 3 by 3.
     */
    public static final double AREA_HALF = 1.5;

    private static final RawAnimation SHOCKWAVE =
            RawAnimation.begin().then("animation.oshiris.shockwave", Animation.LoopType.PLAY_ONCE);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    @Nullable
    private OshirisEntity boss;
    /**
     * Server-only counter that starts at 0, so the first hit lands on the first server tick.
     */
    private int age;

    public OshirisShockwaveEntity(EntityType<? extends OshirisShockwaveEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_20331_(true);
    }

    public static OshirisShockwaveEntity spawn(ServerLevel level, OshirisEntity boss,
                                               Vec3 center, float yaw) {
        OshirisShockwaveEntity wave = new OshirisShockwaveEntity(LolEntities.OSHIRIS_SHOCKWAVE.get(), level);
        wave.boss = boss;
        wave.m_6034_(center.f_82479_, center.f_82480_, center.f_82481_);
        wave.m_146922_(yaw);
        level.m_7967_(wave);
        return wave;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) return;
        // Incremented before the checks, so ages 1 and 21 are exactly 20 ticks apart, and age 26
        // comes five ticks after the second hit.
        this.age++;
        // 発生直後と、その1秒 (20ティック) 後の2回ダメージ。
        if (this.age == 1 || this.age == 21) this.dealDamage();
        if (this.age >= DURATION_TICKS) this.m_146870_();
    }

    private void dealDamage() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Spans 1.5 blocks to each side and from 1 below to 2 above the position; for example, at
        // y 64 it covers y 63 to 66.
        AABB area = new AABB(this.m_20185_() - AREA_HALF, this.m_20186_() - 1.0, this.m_20189_() - AREA_HALF,
                this.m_20185_() + AREA_HALF, this.m_20186_() + 2.0, this.m_20189_() + AREA_HALF);
        // 範囲内の生物に当てる (オシリスと観戦者は除く)。
        DamageSource source = boss != null
                ? this.m_269291_().m_269333_(boss)
                : this.m_269291_().m_269425_();
        for (LivingEntity victim : serverLevel.m_45976_(LivingEntity.class, area)) {
            // Skips the boss that made it, any other OshirisEntity and entities for which m_5833_
            // holds, so no Oshiris is hurt by any wave.
            if (victim == boss || victim instanceof OshirisEntity || victim.m_5833_()) continue;
            LolExtraDamage.hurtAsInternal(victim, source, DAMAGE_PER_SECOND);
        }
    }

    @Override
    protected void m_8097_() {
        // 同期データなし。
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The one-shot shockwave animation is the controller's state from its first frame, with no
        // transition time.
        controllers.add(new AnimationController<>(this, "Shockwave", 0,
                state -> state.setAndContinue(SHOCKWAVE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
