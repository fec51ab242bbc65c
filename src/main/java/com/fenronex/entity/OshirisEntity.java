/*
 * Implements a flying GeckoLib boss whose server behaviour runs on a per-tick clock instead of
 * attack goals. On each AI tick, m_8024_ keeps or reacquires a player target, plays the delayed
 * spawn animation, fires any queued attack whose tick has come, picks the next attack when
 * allowed, and then steers the custom move control. startAction and playSpawnAnimation write the
 * shared timing fields, and executePendingFire hands the actual shot, shockwave or spin to
 * OshirisBossHandler. Every animation is triggered by name on the single "Main" controller, whose
 * default state loops idle.
 */
package com.fenronex.entity;

import com.fenronex.effect.OshirisBossHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * オシリス (GeckoLib アニメーションの飛行ボス)。
 * <ul>
 *   <li>HP1500・3×3・速度0.12・防具10・防具強度5・攻撃12</li>
 *   <li>重力なしで飛行し、ターゲットの1ブロック上を目指して移動する</li>
 *   <li>100ティック (5秒) ごとに次の行動を選び、
 *       20ブロック以内のターゲットにだけ行動する</li>
 *   <li>ターゲットが3ブロック以内ならショックウェーブ、それより遠ければ遠距離攻撃</li>
 *   <li>3回攻撃するごとにスピン攻撃</li>
 * </ul>
 */
public class OshirisEntity extends Monster implements GeoEntity {

    // ---- ステータス ----
    public static final double MAX_HEALTH = 1500.0;
    public static final double ARMOR = 10.0;
    public static final double ARMOR_TOUGHNESS = 5.0;
    public static final double MOVEMENT_SPEED = 0.12;
    public static final double FLYING_SPEED = 0.12;
    public static final double ATTACK_DAMAGE = 12.0;
    public static final double FOLLOW_RANGE = 32.0;
    /**
     * WIDTH and HEIGHT size the hitbox through the entity type builder in LolEntities, while the
     * other stat constants feed createAttributes.
     */
    public static final float WIDTH = 3.0F;
    public static final float HEIGHT = 3.0F;

    // ---- 移動 ----
    /** 1ティックあたりの移動加速度。 */
    private static final double MOVE_ACCELERATION = 0.024;
    /** 目標点到着とみなす距離 (m)。 */
    private static final double ARRIVE_DISTANCE = 1.0;

    // ---- 時間行動 ----
    /** 次の行動を選択するインターバル (ティック、5秒)。 */
    public static final int ACTION_INTERVAL_TICKS = 100;
    /** この攻撃回数のあとはスピンを行う。 */
    public static final int SPIN_AFTER_ATTACKS = 3;
    /** この距離 (m) を超える範囲のプレイヤーには行動しない。 */
    public static final int RANGED_RANGE = 20;
    /** ターゲットまでの距離がこれを超えるなら遠距離攻撃、以下ならショックウェーブ。 */
    public static final double MELEE_DISTANCE = 3.0;
    /** 出現演出 (AnimationController「Main」) の長さ (ティック、3.5秒)。 */
    public static final int SPAWN_ANIM_TICKS = 70;
    /**
     * Number of death ticks the body stays in the world, so the death animation can play before
     * m_6153_ removes it.
     */
    public static final int DEATH_ANIM_TICKS = 60;
    /** ターゲットを維持する範囲 (m)。 */
    private static final double TARGET_DROP_RANGE = 24.0;

    // ---- 攻撃ごとの維持時間 (ティック) / 発動 (発射) までの遅延 ----
    private static final int MELEE_ANIM_TICKS = 20;   // 1秒
    private static final int RANGED_ANIM_TICKS = 40;  // 2秒
    private static final int SPIN_ANIM_TICKS = 60;    // 3秒
    /**
     * Each fire delay is shorter than its action's duration, so the attack lands mid-animation
     * while the boss is still busy. For example, a ranged action started at tick 1000 fires at
     * 1012 and frees the boss at 1040.
     */
    private static final int MELEE_FIRE_DELAY = 8;    // t=0.4秒
    private static final int RANGED_FIRE_DELAY = 12;  // t=0.6秒
    private static final int SPIN_FIRE_DELAY = 15;    // t=0.75秒

    /**
     * Kinds of action stored in pendingFireKind; ACTION_NONE means nothing is queued.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_RANGED = 1;
    private static final int ACTION_MELEE = 2;
    private static final int ACTION_SPIN = 3;

    // ---- アニメーション ----
    private static final String CONTROLLER = "Main";
    /**
     * IDLE loops as the controller's default state, while the other animations play once when
     * triggered by the names set in registerControllers.
     */
    private static final RawAnimation IDLE =
            RawAnimation.begin().thenLoop("animation.oshiris.idle");
    // spawn は playSpawnAnimation から3ティック後に「Main」コントローラで再生し、
    // 行動はその SPAWN_ANIM_TICKS 後まで開始しない。
    private static final RawAnimation SPAWN =
            RawAnimation.begin().then("animation.oshiris.spawn", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation DEATH =
            RawAnimation.begin().then("animation.oshiris.death", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation ATTACK =
            RawAnimation.begin().then("animation.oshiris.attack", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation BLOOM =
            RawAnimation.begin().then("animation.oshiris.bloom", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation SPIN =
            RawAnimation.begin().then("animation.oshiris.spin", Animation.LoopType.PLAY_ONCE);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ---- 時間行動の状態 ----
    private int nextActionTick;
    /**
     * Until f_19797_ reaches this tick, no new action is chosen and the boss holds its position.
     */
    private int busyUntil;
    private int pendingFireKind = ACTION_NONE;
    /**
     * Set to -1 whenever nothing is queued; it only matters while pendingFireKind is not
     * ACTION_NONE.
     */
    private int pendingFireTick = -1;
    /**
     * Counts melee and ranged actions since the last spin; once it reaches SPIN_AFTER_ATTACKS, the
     * next action is a spin.
     */
    private int attackCount;
    /**
     * Starts at 0, so the first tick without a valid target scans straight away; after that, scans
     * run every 10 ticks.
     */
    private int targetScanCooldown;
    /** スポーン演出のアニメーション再生ティック (-1 = なし)。 */
    private int spawnAnimAt = -1;

    public OshirisEntity(EntityType<? extends OshirisEntity> entityType, Level level) {
        super(entityType, level);
        // 独自の飛行移動 (OshirisMoveControl) を使う。
        this.f_21342_ = new OshirisMoveControl(this);
        this.f_21344_ = new FlyingPathNavigation(this, level);
        this.m_20242_(true);
        this.f_21364_ = 500;
    }

    /**
     * Starts from the Monster base attribute set and overrides each stat with the constants above.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22284_, ARMOR)
                .m_22268_(Attributes.f_22285_, ARMOR_TOUGHNESS)
                .m_22268_(Attributes.f_22279_, MOVEMENT_SPEED)
                .m_22268_(Attributes.f_22280_, FLYING_SPEED)
                .m_22268_(Attributes.f_22281_, ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22277_, FOLLOW_RANGE);
    }

    @Override
    protected void m_8099_() {
        // 攻撃と移動は m_8024_ で行うため、ここでは見回りのゴールだけを付ける。
        // 注意: このメソッドは Mob のコンストラクタから呼ばれるため、
        // フィールド初期化子はここで参照しない。
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    @Override
    protected void m_8024_() {
        // 毎ティックのサーバー側 AI 処理: ターゲット管理・時間行動・移動。
        LivingEntity target = this.m_5448_();
        // A target stays valid while it is alive, within TARGET_DROP_RANGE (24) and not a Player
        // for whom m_7500_ or m_5833_ holds.
        boolean targetValid = target != null && target.m_6084_()
                && this.m_20270_(target) <= TARGET_DROP_RANGE
                && !(target instanceof Player p && (p.m_7500_() || p.m_5833_()));
        if (!targetValid) {
            // 無効になったターゲットは破棄し、一定間隔で近くのプレイヤーを探し直す。
            if (target != null) this.m_6710_(null);
            if (--targetScanCooldown <= 0) {
                targetScanCooldown = 10;
                // RANGED_RANGE (20) is passed as the search range, which is inside the 24-block
                // drop range, so a freshly found player is not dropped by the next validity check.
                Player nearest = this.m_9236_().m_45930_(this, RANGED_RANGE);
                if (nearest != null && nearest.m_6084_()
                        && !nearest.m_7500_() && !nearest.m_5833_()) {
                    this.m_6710_(nearest);
                    // targetValid was computed before the scan and stays false, so the new target
                    // is first attacked or approached on the next tick.
                    target = nearest;
                }
            }
        }
        // スポーン演出アニメーションの遅延再生。
        if (spawnAnimAt >= 0 && this.f_19797_ >= spawnAnimAt) {
            // Cleared before triggering, so the spawn animation plays once.
            spawnAnimAt = -1;
            this.triggerAnim(CONTROLLER, "spawn");
        }
        // 発動タイミングに達したら予約中の攻撃を発射する (発動アニメーションの途中)。
        if (pendingFireKind != ACTION_NONE && this.f_19797_ >= pendingFireTick) {
            // Runs before the busy check, so a queued attack fires during the busy window, which
            // is where every fire delay falls.
            executePendingFire();
        }
        // Read once per tick, before startAction can raise busyUntil, so on the tick an action
        // starts the movement step below still approaches the target.
        boolean busy = this.f_19797_ < busyUntil;
        // 次の行動 (20ブロック以内の有効なターゲットにだけ行動する)。
        if (!busy && targetValid && this.f_19797_ >= nextActionTick
                && this.m_20270_(target) <= RANGED_RANGE) {
            double dist = this.m_20270_(target);
            // Spin takes priority over distance, and spins do not add to the count. The order is
            // therefore three counted attacks, then a spin, then the count restarts; for example
            // ranged, melee, ranged, spin.
            if (attackCount >= SPIN_AFTER_ATTACKS) {
                attackCount = 0;
                startAction(ACTION_SPIN, SPIN_ANIM_TICKS, SPIN_FIRE_DELAY);
            } else if (dist <= MELEE_DISTANCE) {
                attackCount++;
                startAction(ACTION_MELEE, MELEE_ANIM_TICKS, MELEE_FIRE_DELAY);
            } else {
                attackCount++;
                startAction(ACTION_RANGED, RANGED_ANIM_TICKS, RANGED_FIRE_DELAY);
            }
        }
        // 行動中でなく範囲内にターゲットがいれば、その足元の1ブロック上へ向かって見つめる。
        // それ以外はその場に留まる。
        if (!busy && targetValid && this.m_20270_(target) <= RANGED_RANGE) {
            // Aims one block above the target's position with a speed factor of 1.0, which
            // OshirisMoveControl turns into acceleration.
            this.m_21566_().m_6849_(target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 1.0);
            this.f_21365_.m_148051_(target);
        } else {
            // With the goal at its own position, the move control finds the distance below
            // ARRIVE_DISTANCE, halves the velocity and switches to waiting.
            this.m_21566_().m_6849_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0);
        }
    }

    /**
     * Stamps every timer from the current tick: busy for durationTicks, fire after fireDelayTicks,
     * and the next choice allowed after ACTION_INTERVAL_TICKS (100). Every duration is under 100,
     * so the boss approaches again for the rest of each cycle. For example, a melee at tick 200
     * fires at 208, frees the boss at 220, and the next action waits until 300.
     */
    private void startAction(int kind, int durationTicks, int fireDelayTicks) {
        this.busyUntil = this.f_19797_ + durationTicks;
        this.nextActionTick = this.f_19797_ + ACTION_INTERVAL_TICKS;
        this.pendingFireKind = kind;
        this.pendingFireTick = this.f_19797_ + fireDelayTicks;
        switch (kind) {
            case ACTION_RANGED -> this.triggerAnim(CONTROLLER, "bloom");
            case ACTION_MELEE -> this.triggerAnim(CONTROLLER, "attack");
            case ACTION_SPIN -> this.triggerAnim(CONTROLLER, "spin");
            default -> {}
        }
    }

    /**
     * Clears the queue first, so a queued attack is consumed once even when the level is not a
     * ServerLevel and nothing is fired.
     */
    private void executePendingFire() {
        int kind = pendingFireKind;
        pendingFireKind = ACTION_NONE;
        pendingFireTick = -1;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        switch (kind) {
            case ACTION_RANGED -> OshirisBossHandler.fireRangedShot(serverLevel, this);
            case ACTION_MELEE -> OshirisBossHandler.fireShockwave(serverLevel, this);
            case ACTION_SPIN -> OshirisBossHandler.fireSpinBurst(serverLevel, this);
            default -> {}
        }
    }

    /** 出現演出を始める (召喚直後)。アニメーションは3ティック後に再生される。 */
    public void playSpawnAnimation() {
        // The spawn animation plays three ticks after the call, and the first action is allowed
        // SPAWN_ANIM_TICKS later. For example, a call at tick 10 starts the animation at 13 and
        // permits an action at 83.
        this.spawnAnimAt = this.f_19797_ + 3;
        // スポーン演出中は何もしない (アニメーション開始 + SPAWN_ANIM_TICKS 後に行動開始)。
        this.busyUntil = this.spawnAnimAt + SPAWN_ANIM_TICKS;
        this.nextActionTick = this.busyUntil;
        // Cancels any approach that was under way when the spawn sequence began.
        this.m_21566_().m_6849_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // death アニメーションを再生し、DEATH_ANIM_TICKS 後に消える (m_6153_ で処理)。
        if (!this.m_9236_().f_46443_) this.triggerAnim(CONTROLLER, "death");
        super.m_6667_(source);
    }

    @Override
    protected void m_6153_() {
        // The death counter rises each tick. Once it reaches DEATH_ANIM_TICKS on the server, byte
        // 60 is passed to m_7605_ and the entity is removed as KILLED; the m_213877_ check keeps
        // this from repeating.
        ++this.f_20919_;
        if (this.f_20919_ >= DEATH_ANIM_TICKS && !this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_6128_() {
        return true;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "Main" with a 5-tick transition. Its default state is idle, and
        // startAction, playSpawnAnimation and m_6667_ trigger the one-shot animations by these
        // names.
        controllers.add(new AnimationController<>(this, CONTROLLER, 5, this::idleState)
                .triggerableAnim("spawn", SPAWN)
                .triggerableAnim("death", DEATH)
                .triggerableAnim("attack", ATTACK)
                .triggerableAnim("bloom", BLOOM)
                .triggerableAnim("spin", SPIN));
    }

    private PlayState idleState(AnimationState<OshirisEntity> state) {
        // Stopping the default state when m_21224_ holds leaves the controller to the triggered
        // death animation.
        if (this.m_21224_()) return PlayState.STOP;
        return state.setAndContinue(IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * 目標点へ直線的に加速する飛行移動。進行方向へ体を向ける。
     */
    private static class OshirisMoveControl extends MoveControl {
        OshirisMoveControl(OshirisEntity mob) {
            super(mob);
        }

        @Override
        public void m_8126_() {
            // Acts only in MOVE_TO; after arrival it is set to WAIT, so no further acceleration is
            // added until a new goal is given.
            if (this.f_24981_ != Operation.MOVE_TO) return;
            double dx = this.f_24975_ - this.f_24974_.m_20185_();
            double dy = this.f_24976_ - this.f_24974_.m_20186_();
            double dz = this.f_24977_ - this.f_24974_.m_20189_();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // ARRIVE_DISTANCE is 1.0, so any goal closer than one block counts as reached.
            if (distance < ARRIVE_DISTANCE) {
                // 目標点到着: 惰性で滑り続けないように減速して待機する。
                this.f_24981_ = Operation.WAIT;
                this.f_24974_.m_20256_(this.f_24974_.m_20184_().m_82490_(0.5));
                return;
            }
            // The offset is divided by distance and scaled by f_24978_ × 0.024, so the added
            // velocity has length f_24978_ × 0.024 along the direction to the goal. For example,
            // at f_24978_ 1.0 with dx 6 and dz 8 (distance 10), it adds 0.0144 and 0.0192.
            double accel = this.f_24978_ * MOVE_ACCELERATION / distance;
            this.f_24974_.m_20256_(this.f_24974_.m_20184_()
                    .m_82520_(dx * accel, dy * accel, dz * accel));
            // 進行方向へ向ける (-atan2(dx,dz)°)。
            float yRot = (float) (-Mth.m_14136_(dx, dz) * (180.0 / Math.PI));
            this.f_24974_.m_146922_(yRot);
            this.f_24974_.f_20883_ = yRot;
        }
    }
}
