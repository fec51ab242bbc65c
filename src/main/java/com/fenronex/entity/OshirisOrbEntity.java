/*
 * Implements a straight-flying orb that moves itself on the server. Each tick it sweeps the
 * segment it is about to travel, takes the nearer of a block or entity hit, and otherwise advances
 * by its velocity. fire() creates, aims, spawns and sounds it, while a hit goes to m_5790_ or
 * m_8060_, which play the hit sound and discard the orb. The distance flown is summed, written
 * under "LolFlown" in the tag and capped at 24 blocks, alongside a 100-tick life cap.
 */
package com.fenronex.entity;

import com.fenronex.effect.LolExtraDamage;
import com.fenronex.sound.LolSounds;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * オシリスの光球弾。ブロックかエンティティに当たるか、一定の距離・時間を飛ぶと消える。
 * 命中したエンティティには {@link LolExtraDamage} の内部ダメージとして当てる。
 */
public class OshirisOrbEntity extends Projectile implements GeoEntity {

    /**
     * If the launch velocity has length SPEED (3.0), the orb covers 24 blocks after 8 ticks
     * without exceeding the cap, and is discarded on the 9th tick at 27.
     */
    public static final float DAMAGE = 4.0F;
    public static final double SPEED = 3.0;
    public static final double MAX_FLIGHT_DISTANCE = 24.0;
    private static final int MAX_LIFE_TICKS = 100;

    private static final RawAnimation IDLE =
            RawAnimation.begin().thenLoop("animation.oshiris_orb.idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Sum of the velocity lengths moved so far; it is not increased on a tick where a hit ends the
     * orb.
     */
    private double flownDistance;

    public OshirisOrbEntity(EntityType<? extends OshirisOrbEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }

    public static OshirisOrbEntity fire(ServerLevel level, LivingEntity owner,
                                        Vec3 from, Vec3 direction) {
        OshirisOrbEntity orb = new OshirisOrbEntity(LolEntities.OSHIRIS_ORB.get(), level);
        // The owner is set before the orb is added to the level, so the m_5603_ filter already
        // excludes it on the first tick.
        orb.m_5602_(owner);
        orb.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        orb.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, (float) SPEED, 0.0F);
        level.m_7967_(orb);
        level.m_6263_(null, from.f_82479_, from.f_82480_, from.f_82481_, LolSounds.OSHIRIS_ORB_LAUNCH.get(),
                SoundSource.HOSTILE, 1.0F, 1.0F);
        return orb;
    }

    @Override
    protected void m_8097_() {
        // 同期データなし。
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Hit tests, movement and expiry run only when m_5776_ is false.
        if (this.m_9236_().m_5776_()) return;
        Vec3 start = this.m_20182_();
        Vec3 velocity = this.m_20184_();
        Vec3 end = start.m_82549_(velocity);
        // このティックの移動区間でブロックとエンティティの命中を調べ、近い方を優先する。
        BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
                start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // Candidates are searched in the orb's box stretched along this tick's velocity and
        // inflated by 0.4, then filtered by m_5603_.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                this.m_9236_(), this, start, end,
                this.m_20191_().m_82369_(velocity).m_82400_(0.4),
                this::m_5603_);
        // The entity hit wins when no block is struck, or when the entity is at least as close as
        // the block. Ties therefore go to the entity. The hit's location is the entity's feet, so
        // its distance is taken where the path enters its box (the location if it only grazes).
        if (entityHit != null
                && (blockHit.m_6662_() == HitResult.Type.MISS
                || entityHit.m_82443_().m_20191_().m_82371_(start, end).orElse(entityHit.m_82450_()).m_82557_(start)
                <= blockHit.m_82450_().m_82557_(start))) {
            m_5790_(entityHit);
            return;
        }
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            m_8060_(blockHit);
            return;
        }
        // The position is advanced by hand only after both tests miss, so the orb does not move
        // past anything found in the segment it just checked.
        this.m_6034_(start.f_82479_ + velocity.f_82479_, start.f_82480_ + velocity.f_82480_,
                start.f_82481_ + velocity.f_82481_);
        this.flownDistance += velocity.m_82553_();
        // Either limit discards the orb: more than 24 blocks flown, or f_19797_ above 100.
        if (this.flownDistance > MAX_FLIGHT_DISTANCE || this.f_19797_ > MAX_LIFE_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Adds an owner exclusion to the inherited filter, so the orb cannot hit whoever fired it.
        return super.m_5603_(entity) && entity != this.m_19749_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.m_9236_().m_5776_()) return;
        Entity victim = result.m_82443_();
        Entity owner = this.m_19749_();
        // 持ち主の間接魔法ダメージとして、内部ダメージで当てる。
        DamageSource source = this.m_269291_().m_269299_(this,
                owner instanceof LivingEntity living ? living : null);
        LolExtraDamage.hurtAsInternal(victim, source, DAMAGE);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                LolSounds.OSHIRIS_ORB_HIT.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                LolSounds.OSHIRIS_ORB_HIT.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
        this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.flownDistance = tag.m_128459_("LolFlown");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("LolFlown", this.flownDistance);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawning packet so the client can create this mod entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller that loops idle with no transition time.
        controllers.add(new AnimationController<>(this, "Orb", 0,
                state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
