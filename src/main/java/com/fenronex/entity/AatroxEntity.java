/*
 * Runs a large hostile mob whose server-side AI chases its target by setting its own velocity, and
 * starts a timed attack whenever a forward sword box overlaps the target. Contacts cycle through
 * three slashes and a slam, and every third slam slot becomes a rise-and-dive area strike instead.
 * The phase fields (phase, phaseEndTick, fireTick, pendingFirePhase, nextActionTick) are advanced
 * each server tick in m_8024_ through tickPhase and executePendingDamage. Animations are requested
 * by writing a packed action code into synced data, and the client tick turns each new value into
 * GeckoLib triggers on two controllers. On death it first tries to take over a nearby living
 * entity without the star blessing and revive there; otherwise the death animation runs for 60
 * ticks before removal.
 */
package com.fenronex.entity;

import com.fenronex.damage.LolDamageHandler;
import com.fenronex.effect.StarBlessingEffect;
import com.fenronex.network.LolNetwork;
import com.fenronex.sound.LolSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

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
 * 誓いの剣 — エイトロックス的存在。プレイヤーを攻撃する。
 *
 * 行動フロー:
 *  1) 剣の当たり判定に触れた相手へ斬撃
 *  2) 斬撃3回ごとに叩きつけ
 *  3) 叩きつけ3回ごとに空中へ上昇 → 地面へ急降下して範囲攻撃
 *
 *  - 星の祝福を持つ相手には2.5倍のダメージを与える
 *  - 死亡時、近くの星の祝福を持たない生物の身体を奪って復活する
 */
public class AatroxEntity extends Monster implements GeoEntity {
    // 体力・移動速度・防御
    public static final double MAX_HEALTH = 800.0D;
    public static final double ARMOR = 20.0D;
    public static final double ARMOR_TOUGHNESS = 10.0D;
    public static final double WALK_BLOCKS_PER_SEC = 4.317D;
    /**
     * 4.317 blocks per second divided by 20 ticks gives 0.21585 blocks per tick.
     */
    public static final double WALK_BLOCKS_PER_TICK = 0.21585000000000001D;
    /**
     * Used both as the movement attribute and as the per-tick distance that driveTowards measures
     * real movement against when it adjusts walkGain.
     */
    public static final double MOVEMENT_SPEED = WALK_BLOCKS_PER_TICK;
    public static final double FOLLOW_RANGE = 35.0D;
    public static final float WIDTH = 3.5f;
    public static final float HEIGHT = 3.5f;
    public static final float VISUAL_HEIGHT = 10.0f;
    public static final float MODEL_NATIVE_HEIGHT = 4.5f;
    /**
     * 10 / 4.5 ≈ 2.22, the factor that stretches a 4.5-block model to 10 blocks tall.
     */
    public static final float RENDER_SCALE = VISUAL_HEIGHT / MODEL_NATIVE_HEIGHT;

    // 攻撃力
    public static final float SLASH_DAMAGE = 8.0f;
    public static final float SLAM_DAMAGE = 16.0f;
    public static final float THRUST_DAMAGE = 16.0f;

    /** 行動と次の行動の間隔（tick） */
    public static final int ACTION_INTERVAL_TICKS = 30;

    /** この回数の斬撃ごとに叩きつけを1回行う */
    public static final int SLAM_AFTER_SLASHES = 3;

    /** この回数の叩きつけごとに上昇→急降下攻撃を行う */
    public static final int THRUST_AFTER_SLAMS = 3;

    /**
     * 剣の刃の当たり判定（前方の水平矩形）の奥行きと幅。
     * 斬撃・叩きつけ・着地の範囲攻撃の判定に使う。
     */
    public static final double SWORD_BLADE_REACH = 5.43D;
    /**
     * swordBladeBoxAt uses the literals 3.065 (5.43 / 2 + 0.35) and 1.205 (1.71 / 2 + 0.35) rather
     * than reading these constants, so a new reach or width also needs those literals changed.
     */
    public static final double SWORD_BLADE_WIDTH = 1.71D;
    /** 刃当たり判定を水平方向に広げるパッド量 */
    public static final double SWORD_HITBOX_PAD = 0.35D;

    /** 着地の範囲攻撃で対象を探す箱の半幅 */
    public static final double THRUST_BOX_HALF = 7.5D;
    /** 着地の範囲攻撃で無視する防御の割合 */
    public static final float THRUST_ARMOR_PIERCE_PERCENT = 0.5f;

    /** 着地演出の寿命（tick） */
    public static final int IMPACT_EFFECT_TICKS = 20;
    /** 着地演出の沈み込み量（ブロック） */
    public static final double IMPACT_SINK_BLOCKS = 0.25D;

    /** 星の祝福を持つ相手へのダメージ倍率 */
    public static final float STAR_BLESSING_DAMAGE_MULTIPLIER = 2.5f;

    /** 身体を奪う対象の検索範囲（ブロック） */
    public static final int POSSESSION_RANGE = 30;

    /**
     * These names must match the controllers added in registerControllers and the first argument
     * of every triggerAnim call.
     */
    private static final String CONTROLLER = "Main";
    private static final String CONTROLLER_MOTION = "Motion";

    /** 上昇：約1.5秒 = 30tick */
    private static final int RISE_TICKS = 30;
    /** 落下：約1秒 = 20tick */
    private static final int DIVE_TICKS = 20;
    /** ground_thrust アニメを流し切るまでの時間 */
    private static final int GROUND_ANIM_TICKS = 36;
    /** 斬撃アニメ（attack_slash 1.4秒） */
    private static final int SLASH_ANIM_TICKS = 28;
    /** 叩きつけアニメ（attack_slam 1.6秒） */
    private static final int SLAM_ANIM_TICKS = 32;
    /** 斬撃の攻撃判定開始までのtick（モデルの攻撃モーションと同期） */
    private static final int SLASH_FIRE_DELAY = 10;
    /** 叩きつけの攻撃判定開始までのtick（モデルの攻撃モーションと同期） */
    private static final int SLAM_FIRE_DELAY = 14;
    /** 上昇高度（ブロック） */
    private static final double RISE_BLOCKS = 8.0D;
    /**
     * damage messages pick a random index from 0 to 4 and append it to the translation key.
     */
    public static final int QUOTE_COUNT = 5;

    /**
     * 死亡アニメ（aatrox.death 3秒 = 60tick）を流し切るまでの時間。
     * この時間が経ってから除去する。
     */
    public static final int DEATH_ANIM_TICKS = 3 * 20;

    // ---- 行動フェーズ ----
    private static final int PHASE_NONE = 0;
    private static final int PHASE_SLASH = 1;   // 斬撃モーション中
    private static final int PHASE_SLAM = 2;    // 叩きつけ
    private static final int PHASE_RISE = 3;   // 空中へ上昇
    private static final int PHASE_DIVE = 4;   // 地面へ急落下
    private static final int PHASE_GROUND = 5; // 着地後、残りのアニメを流す

    // ---- アニメ ----
    /** 行動アニメの要求を同期する。低4bit=action, 上位=要求時のtick（同じactionの再要求を区別する） */
    private static final EntityDataAccessor<Integer> DATA_ANIM_ACTION =
            SynchedEntityData.m_135353_(AatroxEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Action codes share an int with a tick token and only the low 4 bits are decoded, so any code
     * must stay within 0–15.
     */
    private static final int ACT_NONE = 0;
    private static final int ACT_SPAWN = 1;
    private static final int ACT_SLASH = 2;
    private static final int ACT_SLAM = 3;
    private static final int ACT_FLY_UP = 4;
    private static final int ACT_DIVE = 5;
    private static final int ACT_DEATH = 6;

    /** クライアントで適用済みのANIM_ACTION値 */
    private int lastAppliedAnimAction = ACT_NONE;

    /** 歩行/待機アニメの切り替えを同期する */
    private static final EntityDataAccessor<Boolean> DATA_WALKING =
            SynchedEntityData.m_135353_(AatroxEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Each string must name an animation in the entity's GeckoLib animation file; the trigger
     * names in registerControllers are separate keys.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("aatrox.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("aatrox.walk");
    private static final RawAnimation SPAWN = RawAnimation.begin().then("aatrox.spawn", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation DEATH = RawAnimation.begin().then("aatrox.death", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation ATTACK_SLASH = RawAnimation.begin().then("aatrox.attack_slash", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation ATTACK_SLAM = RawAnimation.begin().then("aatrox.attack_slam", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation FLY_UP = RawAnimation.begin().then("aatrox.fly_up", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation DIVE_SLAM = RawAnimation.begin().then("aatrox.dive_slam", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation GROUND_THRUST = RawAnimation.begin().then("aatrox.ground_thrust", Animation.LoopType.PLAY_ONCE);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ---- 攻撃状態 ----
    /** 現在実行中の行動（PHASE_NONE=移動/待機） */
    private int phase = PHASE_NONE;
    /** 現在のフェーズが終わるtick */
    private int phaseEndTick;
    /** 攻撃の判定を発生させるtick */
    private int fireTick = -1;
    /** fireTickで何の攻撃を発生させるか（PHASE_SLASH / PHASE_SLAM、0なら無し） */
    private int pendingFirePhase = PHASE_NONE;

    /** 斬撃の回数（SLAM_AFTER_SLASHES回ごとに叩きつけへ） */
    private int slashCount;
    /** 叩きつけの回数（THRUST_AFTER_SLAMS回ごとに上昇攻撃へ） */
    private int slamCount;

    /** 次に行動を選んでよいtick（硬直管理） */
    private int nextActionTick;
    // ---- 移動 ----
    private double prevWalkX;
    /**
     * Position at the previous drive tick, so the next tick can measure how far the entity
     * actually moved.
     */
    private double prevWalkZ;
    /** 実際の移動量に合わせて速度を補正する倍率 */
    private double walkGain = 1.0D;
    /**
     * True only when the previous tick drove toward the target; otherwise the measured
     * displacement doesn't come from a drive and walkGain is left unchanged.
     */
    private boolean walkDriveActive;
    /** ground_thrust アニメが終わるtick（PHASE_GROUNDの終了に使う） */
    private int groundAnimEndTick;
    /** spawnアニメを要求するtick（-1なら無し） */
    private int spawnAnimAt = -1;

    /**
     * launchY is the ground height the leap starts from and the dive lands back on; peakY is the
     * height reached when the rise ends.
     */
    private double launchY;
    private double peakY;

    public static final float STEP_HEIGHT = 1.0F;

    public AatroxEntity(EntityType<? extends AatroxEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 1000;
        this.m_274367_(STEP_HEIGHT);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers both synced values with their defaults; applyAnimFromSyncedData starts from
        // lastAppliedAnimAction = ACT_NONE so the default triggers nothing.
        this.f_19804_.m_135372_(DATA_ANIM_ACTION, ACT_NONE);
        this.f_19804_.m_135372_(DATA_WALKING, false);
    }

    /** 行動アニメを要求tickとともにANIM_ACTIONに同期する */
    private void requestAnim(int action) {
        // Requests are made only on the server side; the client just reads the synced value.
        if (this.m_9236_().m_5776_()) return;
        // The tick count is shifted above the 4 action bits so that repeating an action yields a
        // new value the client can detect. Example: tick 123 with ACT_SLAM (3) gives 123 << 4 | 3
        // = 1971. After about 134 million ticks the shifted value wraps in the int cast, but the
        // low 4 bits stay intact.
        long token = this.f_19797_;
        this.f_19804_.m_135381_(DATA_ANIM_ACTION, (int) (token << 4) | action);
    }

    /** 行動中でなければANIM_ACTIONをNONEに戻す */
    private void expireIdleAnim() {
        // Writes only when the value differs, so idle ticks don't keep re-sending ACT_NONE.
        if (this.f_19804_.m_135370_(DATA_ANIM_ACTION) != ACT_NONE)
            this.f_19804_.m_135381_(DATA_ANIM_ACTION, ACT_NONE);
    }

    /**
     * Same change-only write as expireIdleAnim, for the walk/idle flag read by idleState.
     */
    private void setWalking(boolean walking) {
        if (this.f_19804_.m_135370_(DATA_WALKING) != walking)
            this.f_19804_.m_135381_(DATA_WALKING, walking);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client side only replays animation requests; all combat decisions happen in m_8024_
        // on the server.
        if (this.m_9236_().m_5776_())
            this.applyAnimFromSyncedData();
    }

    /**
     * ANIM_ACTIONの変化を検出したら、クライアントで該当アニメをトリガーする。
     */
    private void applyAnimFromSyncedData() {
        int raw = this.f_19804_.m_135370_(DATA_ANIM_ACTION);
        // Comparing the full packed value, not just the action, lets the same action fire again
        // when its token differs.
        if (raw == this.lastAppliedAnimAction) return;
        this.lastAppliedAnimAction = raw;
        switch (raw & 0xF) {
            case ACT_SPAWN -> this.triggerAnim(CONTROLLER, "spawn");
            case ACT_SLASH -> this.triggerAnim(CONTROLLER, "attack_slash");
            case ACT_SLAM -> this.triggerAnim(CONTROLLER, "attack_slam");
            case ACT_FLY_UP -> this.triggerAnim(CONTROLLER, "fly_up");
            // The dive plays on the motion controller while the landing thrust plays on the main
            // controller, so both run at once.
            case ACT_DIVE -> {
                this.triggerAnim(CONTROLLER_MOTION, "dive_slam"); // 急落下
                this.triggerAnim(CONTROLLER, "ground_thrust");    // 着地
            }
            case ACT_DEATH -> this.triggerAnim(CONTROLLER, "death");
            default -> {} // 待機/歩行はidleStateが担当
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Sets the constants above and two literal values on top of the Monster defaults.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22284_, ARMOR)
                .m_22268_(Attributes.f_22285_, ARMOR_TOUGHNESS)
                .m_22268_(Attributes.f_22279_, MOVEMENT_SPEED)
                .m_22268_(Attributes.f_22277_, FOLLOW_RANGE)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    protected void m_8099_() {
        // 移動系のgoalは積まない。追跡は自前の直接移動だけで行う。
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Only facing and targeting goals are added; the priority numbers order them against each
        // other.
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 20.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Being hurt sets a target first; otherwise the nearest player is chosen.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Returns false for every fall distance and multiplier.
     */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    // ============================================================
    // 戦闘AI
    // ============================================================

    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.m_9236_().f_46443_) return; // サーバー側のみで制御

        // Runs before the spawn request below, so a spawn request made this tick isn't cleared
        // within the same tick.
        if (this.phase == PHASE_NONE) this.expireIdleAnim();
        if (this.spawnAnimAt >= 0 && this.f_19797_ >= this.spawnAnimAt) {
            this.spawnAnimAt = -1;
            this.requestAnim(ACT_SPAWN);
        }

        // 判定tickに達したら攻撃判定を発生
        if (this.pendingFirePhase != PHASE_NONE && this.f_19797_ >= this.fireTick) {
            this.executePendingDamage(this.pendingFirePhase);
            this.pendingFirePhase = PHASE_NONE;
        }

        // While a phase is running no new action is chosen; rise and dive skip pursuit because
        // tickPhase sets their position directly.
        if (this.phase != PHASE_NONE) {
            this.tickPhase();
            // 斬撃・叩きつけ・着地後は追跡して正面を保つ
            if (this.phase == PHASE_SLASH || this.phase == PHASE_SLAM
                    || this.phase == PHASE_GROUND) this.pursueTarget();
            return;
        }

        // Pursuit runs every idle tick even during cooldown, so the entity keeps closing in while
        // waiting.
        double dist = this.pursueTarget();
        if (dist < 0) return; // ターゲットなし
        if (this.f_19797_ < this.nextActionTick) return; // 硬直中
        // An action starts only on blade contact, not on distance, so the same box both starts the
        // attack and decides whether it hits.
        if (!this.inContact(this.m_5448_())) return;      // 剣の判定

        this.selectAndStartAction();
    }

    /** 剣のヒットボックスが接触しているか（行動を発動させる）。 */
    private boolean inContact(LivingEntity target) {
        // A null or dead target never counts as in contact.
        if (target == null || !target.m_6084_()) return false;
        AABB blade = this.swordBladeBoxAt(this.m_20185_(), this.m_20186_(), this.m_20189_());
        return blade.m_82381_(target.m_20191_());
    }

    /**
     * プレイヤーを直接移動で追う（移動のみ担当）。戦闘行動の発動は接触判定でm_8024_が行う。
     * @return 距離。ターゲットが無い/無効なら-1
     */
    private double pursueTarget() {
        LivingEntity target = this.m_5448_();
        // クリエイティブ/スペクテイターのプレイヤーは対象外
        boolean targetValid = target != null && target.m_6084_() && !target.m_213877_()
                && (!(target instanceof Player p) || (!p.m_7500_() && !p.m_5833_()));
        // An invalid target is cleared and navigation and the walk animation are stopped, and -1
        // tells m_8024_ to skip action selection.
        if (!targetValid) {
            if (target != null) this.m_6710_(null);
            this.m_21573_().m_26573_();
            this.setWalking(false);
            return -1;
        }

        // The caller only checks the sign of this value.
        double dist = this.m_20270_(target);

        // 近づき切ったら足を止める。
        if (!this.inContact(target)) this.driveTowards(target);
        else {
            this.walkDriveActive = false;
            this.setWalking(false);
        }
        this.m_21563_().m_148051_(target);
        return dist;
    }

    private void driveTowards(LivingEntity target) {
        // Corrects walkGain so actual movement matches MOVEMENT_SPEED. Example: gain 1 and a
        // measured move of 0.108 gives ratio ≈ 0.5, so gain becomes 2; if the next move is then
        // 0.21585, ratio is 1 and gain stays 2. The result is kept between 0.05 and 64.
        double moved = Math.hypot(this.m_20185_() - this.prevWalkX, this.m_20189_() - this.prevWalkZ);
        if (this.walkDriveActive && moved > 0.0001D) {
            double ratio = moved / MOVEMENT_SPEED;
            if (ratio > 0.0001D) this.walkGain = Mth.m_14008_(this.walkGain / ratio, 0.05D, 64.0D);
        }
        this.prevWalkX = this.m_20185_();
        this.prevWalkZ = this.m_20189_();
        this.walkDriveActive = true;

        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double len = Math.hypot(dx, dz);
        // Target directly above or below: there is no horizontal direction, so the entity doesn't
        // move.
        if (len < 0.0001D) {
            this.setWalking(false);
            return;
        }
        double speed = MOVEMENT_SPEED * this.walkGain;
        // Only the horizontal velocity is replaced; the middle argument keeps the current vertical
        // component so falling and jumping still work.
        this.m_20334_(dx / len * speed, this.m_20184_().m_7098_(), dz / len * speed);
        // Stops any navigation so pathing doesn't fight the direct velocity.
        this.m_21573_().m_26573_();
        this.setWalking(true);
        // Converts the direction to degrees (57.29… = 180/π); a target along +x gives atan2(1, 0)
        // = π/2, so yaw is -90. Body yaw is set too so the blade box faces the same way.
        float yaw = (float) (-Math.atan2(dx, dz) * 57.29577951308232D);
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
    }

    /** 斬撃・叩きつけ・上昇攻撃のうち次の行動を選び開始する。 */
    private void selectAndStartAction() {
        // Trace from zero counters: contacts 1–3 slash (slashCount 1, 2, 3) and contact 4 resets
        // slashCount and slams with slamCount 1. The next four give slamCount 2, and on the third
        // reset slamCount reaches 3, so a leap runs instead of a slam and slamCount returns to 0.
        if (this.slashCount >= SLAM_AFTER_SLASHES) {
            this.slashCount = 0;
            this.slamCount++;
            if (this.slamCount >= THRUST_AFTER_SLAMS) {
            	this.slamCount = 0;
            	this.startLeap();
            	return;
            } else {
            	this.startPhase(PHASE_SLAM, SLAM_ANIM_TICKS, SLAM_FIRE_DELAY, ACT_SLAM);
                this.emitSound(LolSounds.AATROX_SLAM.get());
            	return;
            }
        } else {
        	this.slashCount++;
            this.startPhase(PHASE_SLASH, SLASH_ANIM_TICKS, SLASH_FIRE_DELAY, ACT_SLASH);
            this.emitSound(LolSounds.AATROX_SLASH.get());
            return;
        }
    }

    /**
     * 行動フェーズを開始する。fireDelay後に攻撃判定を出し、フェーズ終了まで次の行動を選ばない。
     */
    private void startPhase(int newPhase, int durationTicks, int fireDelay, int action) {
        // Example: a slash started at tick 100 fires its hit at 110, ends at 128, and no new
        // action can start before 128.
        this.phase = newPhase;
        this.phaseEndTick = this.f_19797_ + durationTicks;
        this.fireTick = this.f_19797_ + fireDelay;
        this.pendingFirePhase = newPhase;
        this.nextActionTick = this.phaseEndTick;
        this.requestAnim(action);
    }

    /** 上昇→急降下攻撃を開始する。 */
    private void startLeap() {
        // The leap returns to this height on landing, regardless of the terrain under the landing
        // point.
        this.launchY = this.m_20186_();
        // 上昇・落下中は重力を切る
        this.m_20242_(true);
        this.walkDriveActive = false;
        this.setWalking(false);
        this.startPhase(PHASE_RISE, RISE_TICKS, -1, ACT_FLY_UP);
        // startPhase always schedules a hit, so it is cancelled here; the landing strike runs from
        // tickPhase instead.
        this.pendingFirePhase = PHASE_NONE; // 上昇中は攻撃判定なし
    }
    
    /** 行動フェーズを毎tick進める。範囲攻撃はPHASE_DIVE着地直後に一度だけ。 */
    private void tickPhase() {
        if (this.phase == PHASE_RISE) {
            // 上昇
            double progress = (this.phaseEndTick - this.f_19797_) / (double) RISE_TICKS;
            double eased = 1.0D - progress; // 0→1
            this.m_6034_(this.m_20185_(), this.launchY + RISE_BLOCKS * eased, this.m_20189_());
            if (this.f_19797_ >= this.phaseEndTick) {
                // The height actually reached is stored so the dive starts from where the rise
                // ended.
                this.peakY = this.m_20186_();
                this.phase = PHASE_DIVE;
                this.phaseEndTick = this.f_19797_ + DIVE_TICKS;
                this.pendingFirePhase = PHASE_NONE;
                // 急落下と着地のアニメを流す
                this.requestAnim(ACT_DIVE);
                // The ground thrust animation is triggered together with the dive, so its 36 ticks
                // are counted from the start of the dive.
                this.groundAnimEndTick = this.f_19797_ + GROUND_ANIM_TICKS;
                this.emitSound(LolSounds.AATROX_GROUND_THRUST.get());
            }
            return;
        }
        if (this.phase == PHASE_DIVE) {
            // 急落下: peakYからlaunchYへ
            double progress = (this.phaseEndTick - this.f_19797_) / (double) DIVE_TICKS;
            double eased = 1.0D - progress;
            double groundStopY = this.launchY;
            // Quadratic easing: halfway through (eased 0.5) only a quarter of the height is lost,
            // e.g. 8 above launchY becomes 6 above, then the fall speeds up.
            double y = this.peakY - (this.peakY - groundStopY) * eased * eased; // 自由落下風
            this.m_6034_(this.m_20185_(), y, this.m_20189_());
            if (this.f_19797_ >= this.phaseEndTick) {
                // 着地: 範囲攻撃を一度だけ発動
                this.m_6034_(this.m_20185_(), groundStopY, this.m_20189_());
                this.m_20242_(false);
                this.dealAreaDamage();
                // 着地後は ground_thrust アニメの終わりまで待つ
                this.phase = PHASE_GROUND;
                // The dive takes 20 ticks of the 36-tick animation, so the ground phase normally
                // lasts 16 more ticks; max keeps the end from being in the past.
                this.phaseEndTick = Math.max(this.groundAnimEndTick, this.f_19797_);
                this.pendingFirePhase = PHASE_NONE;
                // The leap adds an extra 30-tick cooldown after the ground phase, unlike slash and
                // slam.
                this.nextActionTick = this.phaseEndTick + ACTION_INTERVAL_TICKS;
            }
            return;
        }
        // Ends slash, slam and ground phases; any hit still pending is dropped.
        if (this.f_19797_ >= this.phaseEndTick) {
            // PHASE_GROUNDの終わりもここ。次の接触で通常攻撃を再開。
            this.phase = PHASE_NONE;
            this.pendingFirePhase = PHASE_NONE;
        }
    }

    /** 予約された攻撃判定を発生させる */
    private void executePendingDamage(int actionPhase) {
        // A ground request runs the area strike instead of a single hit.
        if (actionPhase == PHASE_GROUND) {
            this.dealAreaDamage();
            return;
        }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) return;
        // Contact is checked again at fire time, so a target that left the blade box during the
        // windup takes no damage.
        if (!this.inContact(target)) return;
        float damage = (actionPhase == PHASE_SLASH) ? SLASH_DAMAGE : SLAM_DAMAGE;
        this.dealSingleDamage(target, damage, 0.0f);
    }

    /**
     * 着地時の範囲攻撃。刃の当たり判定に触れた相手にだけ当たる。
     */
    private void dealAreaDamage() {
        AABB blade = this.swordBladeBoxAt(this.m_20185_(), this.m_20186_(), this.m_20189_());
        // A 15 × 11 × 15 search box around the entity; only entities that also touch the blade box
        // are hit, so the box only narrows the world query.
        AABB candidate = new AABB(
                this.m_20185_() - THRUST_BOX_HALF, this.m_20186_() - 1.0D, this.m_20189_() - THRUST_BOX_HALF,
                this.m_20185_() + THRUST_BOX_HALF, this.m_20186_() + 10.0D, this.m_20189_() + THRUST_BOX_HALF);
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, candidate,
                e -> e != this && e.m_6084_() && !(e instanceof AatroxEntity)
                        && (!(e instanceof Player p) || (!p.m_7500_() && !p.m_5833_())))) {
            if (!blade.m_82381_(victim.m_20191_())) continue;
            // Landing hits use slam damage with half of armor ignored.
            this.dealSingleDamage(victim, SLAM_DAMAGE, THRUST_ARMOR_PIERCE_PERCENT);
        }
        // 着地点の演出をクライアントへ送る
        LolNetwork.sendAatroxImpact(this.m_9236_(), this.m_20183_(),
                THRUST_BOX_HALF, IMPACT_EFFECT_TICKS, IMPACT_SINK_BLOCKS);
    }

    /**
     * 前方の水平矩形の剣ヒットボックス（刃当たり判定）。
     * (cx,cy,cz)を剣の原点とみなし、足元(-1)〜頭上(+10)を覆う矩形。
     */
    private AABB swordBladeBoxAt(double cx, double cy, double cz) {
        // Only the horizontal facing is used; looking straight up or down leaves fx = fz = 0 and
        // the box shrinks to a pad-sized box centred on the entity.
        Vec3 look = this.m_20154_();
        double fx = look.f_82479_, fz = look.f_82481_;
        double len = Math.hypot(fx, fz);
        if (len < 0.0001D) { fx = 0; fz = 0; } else { fx /= len; fz /= len; }
        // 刃の中心を向きの前方へずらす。
        double halfAlong = 3.065D;   // 奥行きの半分＋パッド
        double halfAcross = 1.205D;  // 左右幅の半分＋パッド（中央基準で対称）
        double ex = cx + fx * halfAlong;
        double ez = cz + fz * halfAlong;
        // 向きに応じて軸に沿った大きさへ換算し、さらにSWORD_HITBOX_PADを加える。
        double dx = Math.abs(fz) * halfAcross + SWORD_HITBOX_PAD;
        double dz = Math.abs(fx) * halfAcross + SWORD_HITBOX_PAD;
        return new AABB(ex - (Math.abs(fx) * halfAlong + dx), cy - 1.0D, ez - (Math.abs(fz) * halfAlong + dz),
                        ex + (Math.abs(fx) * halfAlong + dx), cy + 10.0D, ez + (Math.abs(fz) * halfAlong + dz));
    }

    /**
     * 攻撃1発をlivingに適用。星の祝福持ちには倍率を掛け、armorPiercePercentに応じ防御無視。
     */
    private void dealSingleDamage(LivingEntity victim, float base, float armorPiercePercent) {
        float amount = base;
        // Example: a star-blessed victim takes 8 × 2.5 = 20 from a slash.
        if (StarBlessingEffect.isOwned(victim)) amount *= STAR_BLESSING_DAMAGE_MULTIPLIER;
        // The penetration is stored for the victim before the hurt call, so the damage handler can
        // pick it up during that call.
        if (armorPiercePercent > 0.0f) LolDamageHandler.setPendingArmorPenetration(victim,
                new LolDamageHandler.ArmorPenetration(0.0f, armorPiercePercent));
        victim.m_6469_(this.m_269291_().m_269333_(this), amount);
    }

    private void emitSound(SoundEvent sound) {
        // Played at the entity's position in the hostile category with volume and pitch 1.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                sound, SoundSource.HOSTILE, 1.0f, 1.0f);
    }

    /** 最も近い星の祝福を持たない生物を倒し、その位置で全回復して復活する。 */
    private boolean tryPossess() {
        // Searches 30 blocks around the bounding box, skipping other entities of this class and
        // creative or spectator players.
        AABB area = this.m_20191_().m_82400_(POSSESSION_RANGE);
        java.util.List<LivingEntity> candidates = this.m_9236_().m_6443_(LivingEntity.class, area,
                (LivingEntity e) -> e.m_6084_()
                        && !e.m_213877_() && e != this && !(e instanceof AatroxEntity)
                        && (!(e instanceof Player p) || (!p.m_7500_() && !p.m_5833_())));
        LivingEntity chosen = null;
        double bestDist = Double.MAX_VALUE;
        // Star-blessed entities are skipped; the smallest m_20280_ value wins, and ties keep the
        // first in list order.
        for (LivingEntity e : candidates) {
            if (StarBlessingEffect.isOwned(e)) continue;
            double d = this.m_20280_(e);
            if (d < bestDist) {
                bestDist = d;
                chosen = e;
            }
        }
        if (chosen == null) return false;

        // 対象を倒す
        chosen.m_6469_(this.m_269291_().m_269333_(this), Float.MAX_VALUE);

        // 対象の位置へ移り、体力を全回復して復活
        this.m_6034_(chosen.m_20185_(), chosen.m_20186_(), chosen.m_20189_());
        this.m_21153_(this.m_21233_());
        this.m_20242_(false);
        // Clears any leap or attack state and gravity override so the revived entity starts idle
        // at the new spot.
        this.phase = PHASE_NONE;
        this.pendingFirePhase = PHASE_NONE;
        this.launchY = this.m_20186_();
        // 3tick後にspawnアニメを再生
        this.nextActionTick = this.f_19797_ + ACTION_INTERVAL_TICKS;
        this.spawnAnimAt = this.f_19797_ + 3;
        this.broadcastToNearbyPlayers(
                Component.m_237115_("message.fenronex.aatrox.possess").m_130940_(ChatFormatting.RED));
        return true;
    }

    @Override
    public void m_6667_(DamageSource source) {
        if (!this.m_9236_().f_46443_) {
            // A successful takeover returns before the super call, so the superclass death
            // handling doesn't run.
            if (this.tryPossess()) return;
            this.requestAnim(ACT_DEATH);
        }
        super.m_6667_(source);
    }

    @Override
    protected void m_6153_() {
        // Counts ticks after death; removal waits 60 ticks so the client can play the full death
        // animation.
        this.f_20919_++;
        if (this.f_20919_ >= DEATH_ANIM_TICKS && !this.m_9236_().f_46443_
                && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /** 近くのプレイヤーにアクションバーでメッセージを送る */
    private void broadcastToNearbyPlayers(Component message) {
        // Reaches 8 blocks beyond the takeover search range.
        double r = POSSESSION_RANGE + 8.0;
        for (ServerPlayer sp : this.m_9236_()
                .m_45976_(ServerPlayer.class, this.m_20191_().m_82400_(r))) {
            sp.m_5661_(message, true);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean harmed = super.m_6469_(source, amount);
        // Only a successful hit with positive damage from a star-blessed player sends a random
        // quote to that attacker.
        if (harmed && !this.m_9236_().f_46443_ && amount > 0.0f
                && source.m_7639_() instanceof ServerPlayer attacker
                && StarBlessingEffect.isOwned(attacker)) {
            attacker.m_5661_(
                    Component.m_237115_("message.fenronex.aatrox.quote." + this.f_19796_.m_188503_(QUOTE_COUNT))
                            .m_130940_(ChatFormatting.RED),
                    true);
        }
        return harmed;
    }

    /** 3tick後にspawnアニメを再生し、その後しばらく行動しない。 */
    public void playSpawnAnimation() {
        // Actions are blocked until 63 ticks from now so the spawn animation can finish.
        this.spawnAnimAt = this.f_19797_ + 3;
        this.nextActionTick = this.spawnAnimAt + DEATH_ANIM_TICKS;
        this.launchY = this.m_20186_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the attack counters are saved; phase and timers start fresh after loading.
        tag.m_128405_("AatroxSlashCount", this.slashCount);
        tag.m_128405_("AatroxSlamCount", this.slamCount);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.slashCount = tag.m_128451_("AatroxSlashCount");
        this.slamCount = tag.m_128451_("AatroxSlamCount");
        // It loads idle, so gravity cut for a leap saved mid-air is turned back on.
        this.m_20242_(false);
    }

    // ============================================================
    // アニメーション
    // ============================================================

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The main controller blends with a 5-tick transition and falls back to idle/walk between
        // triggered animations.
        controllers.add(new AnimationController<>(this, CONTROLLER, 5, this::idleState)
                .triggerableAnim("spawn", SPAWN)
                .triggerableAnim("death", DEATH)
                .triggerableAnim("attack_slash", ATTACK_SLASH)
                .triggerableAnim("attack_slam", ATTACK_SLAM)
                .triggerableAnim("fly_up", FLY_UP)
                .triggerableAnim("ground_thrust", GROUND_THRUST));
        // 急落下は別コントローラで重ねて再生する
        controllers.add(new AnimationController<>(this, CONTROLLER_MOTION, 0, this::motionState)
                .triggerableAnim("dive_slam", DIVE_SLAM));
    }

    /**
     * Continues with no looping animation; the motion controller only plays what is triggered on
     * it.
     */
    private PlayState motionState(AnimationState<AatroxEntity> state) {
        return PlayState.CONTINUE;
    }

    private PlayState idleState(AnimationState<AatroxEntity> state) {
        // Returns STOP when m_21224_() is true; otherwise it loops WALK or IDLE according to the
        // synced flag set by the server.
        if (this.m_21224_()) return PlayState.STOP;
        return state.setAndContinue(this.f_19804_.m_135370_(DATA_WALKING) ? WALK : IDLE);
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
