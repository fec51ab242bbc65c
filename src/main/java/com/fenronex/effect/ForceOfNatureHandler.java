/*
 * Counts the hits a wearer takes, and after eight inside a sliding 320-tick window grants a timed
 * armor and toughness buff plus a heal. onLivingHurt stores tick stamps in HIT_TICKS and calls
 * trigger, which attaches the buff modifiers and stores an expiry in BUFF_UNTIL. onLivingDamage
 * pushes that expiry forward when the wearer damages another entity while the buff is active.
 * onPlayerTick keeps the permanent max-health and toughness modifiers matched to isWearing, clears
 * the buff and both maps on unequip, and removes the buff once its tick passes. Death and logout
 * go through cleanupPlayer and drop both map entries.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 自然之力
 * <ul>
 *   <li>佩戴期间：生命值上限 +4，护甲韧性 +5</li>
 *   <li>受击逻辑：每次受到伤害记一次计数；16 秒（320 tick）窗口内 8 次 → 触发一次性加成：</li>
 *   <li>护甲 +18、韧性 +8、立刻回血 8；<br/>
 *       持续 8 秒（160 tick），期间每次造成伤害都重置计时 → 超时未续期则回收</li>
 *   <li>死亡、卸装或下线时回收一切</li>
 * </ul>
 */
public final class ForceOfNatureHandler {

    // ===== 参数 =====
    public static final double MAX_HEALTH_BONUS = 4.0;
    /**
     * Permanent toughness from wearing. It uses a different UUID from BUFF_TOUGHNESS, so the two
     * stack while the buff is active.
     */
    public static final double TOUGHNESS_BONUS  = 5.0;

    /**
     * A stamp is dropped once now minus stamp reaches 320, so a hit at tick 0 still counts at tick
     * 319 but not at 320.
     */
    public static final int  HIT_WINDOW_TICKS   = 320; // 16 秒
    public static final int  REQUIRED_HITS      = 8;

    public static final double BUFF_ARMOR        = 18.0;
    public static final double BUFF_TOUGHNESS    = 8.0;
    public static final float  BUFF_HEAL         = 8.0f;
    /**
     * Both trigger and each renewal set the expiry to now plus 160. With no damage dealt, a buff
     * triggered at tick 500 is removed on the first player tick at or after 660.
     */
    public static final int    IDLE_TIMEOUT_TICKS= 160; // 8 秒

    /**
     * Four distinct UUIDs let each bonus be tested with m_22111_ and removed on its own.
     */
    private static final UUID MAX_HEALTH_UUID =
            UUID.fromString("1e2f3a4b-5c6d-4e7f-8091-a2b3c4d5e6f7");
    private static final UUID TOUGHNESS_UUID =
            UUID.fromString("2e3f4a5b-6c7d-4e8f-9012-b3c4d5e6f708");
    private static final UUID BUFF_ARMOR_UUID =
            UUID.fromString("3e4f5a6b-7c8d-4e9f-a123-c4d5e6f70819");
    private static final UUID BUFF_TOUGHNESS_UUID =
            UUID.fromString("4e5f6a7b-8c9d-4e0f-b234-d5e6f708192a");

    /** 服务端：玩家 UUID → 受击时间戳列表（用 game-tick 存） */
    private static final Map<UUID, List<Long>> HIT_TICKS = new ConcurrentHashMap<>();
    /** 服务端：玩家 UUID → buff 过期时间（game-tick）。不存在 = 未激活 */
    private static final Map<UUID, Long> BUFF_UNTIL = new ConcurrentHashMap<>();

    private ForceOfNatureHandler() {}

    private static Item item() { return LolItemsGenerated.FORCE_OF_NATURE.get(); }

    /** 主世界的 game tick；无服务端时为 0 */
    private static long now(Player p) {
        // Every player reads the same level returned by m_129783_(), so all stamps and expiries in
        // both maps share one clock.
        return p.m_20194_() == null ? 0L
                : p.m_20194_().m_129783_().m_46467_();
    }

    public static boolean isWearing(Player p) {
        return LolEquipmentEffects.hasEquipped(p, item());
    }

    // ===== 计数：持有者受到伤害 =====

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getAmount() <= 0f) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (!isWearing(player)) return;

        long now = now(player);
        List<Long> hits = HIT_TICKS.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>());
        // 丢弃窗口外的旧受击
        hits.removeIf(t -> now - t >= HIT_WINDOW_TICKS);
        // The count includes this hit. At REQUIRED_HITS the list is emptied before trigger, so it
        // never holds more than eight stamps and the next buff needs eight fresh hits.
        hits.add(now);
        if (hits.size() >= REQUIRED_HITS) {
            hits.clear();
            trigger(player);
        }
    }

    /**
     * This can run while a buff is active: the presence checks keep the modifiers from doubling,
     * the expiry restarts at now plus 160, and the 8-point heal is given again.
     */
    private static void trigger(Player player) {
        long now = now(player);
        attachBuffModifiers(player);
        BUFF_UNTIL.put(player.m_20148_(), now + IDLE_TIMEOUT_TICKS);
        player.m_5634_(BUFF_HEAL);
    }

    /** 攻击造成伤害 → 若 buff 已激活则续期 */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (event.getAmount() <= 0f) return;
        if (!(event.getSource().m_7639_() instanceof Player attacker)) return;
        if (attacker == event.getEntity()) return; // 自伤不算
        if (!isWearing(attacker)) return;
        // This only renews an existing expiry. Dealing damage never starts a buff, and a buff
        // already removed by onPlayerTick is not revived here.
        if (BUFF_UNTIL.containsKey(attacker.m_20148_())) {
            BUFF_UNTIL.put(attacker.m_20148_(), now(attacker) + IDLE_TIMEOUT_TICKS);
        }
    }

    // ===== 维护：每 tick 检查 buff 是否过期 / 装备变化 =====

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        // On m_21224_() every modifier and both map entries go, so hits taken before death do not
        // carry over.
        if (player.m_21224_()) {
            cleanupPlayer(player);
            HIT_TICKS.remove(player.m_20148_());
            BUFF_UNTIL.remove(player.m_20148_());
            return;
        }

        boolean wearing = isWearing(player);

        // 装备属性：随 hasEquipped 切换
        tickAttributes(player, wearing);

        // Unequipping resets progress: a wearer at seven recorded hits who takes the item off
        // starts again from zero.
        if (!wearing) {
            // 卸装：buff 与受击计数全部回收
            removeBuffModifiers(player);
            HIT_TICKS.remove(player.m_20148_());
            BUFF_UNTIL.remove(player.m_20148_());
            return;
        }

        // 装备中：检查 buff 过期
        Long until = BUFF_UNTIL.get(player.m_20148_());
        // Expiry is checked only while wearing, because the unequip branch above already removes
        // the buff whatever time it has left.
        if (until != null && now(player) >= until) {
            BUFF_UNTIL.remove(player.m_20148_());
            removeBuffModifiers(player);
        }
    }

    /**
     * Each modifier is added only when absent and removed only when present, so calling this every
     * tick never stacks bonuses.
     */
    private static void tickAttributes(Player player, boolean wearing) {
        // 最大生命
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            boolean has = maxHealth.m_22111_(MAX_HEALTH_UUID) != null;
            if (wearing && !has) {
                maxHealth.m_22118_(new AttributeModifier(
                        MAX_HEALTH_UUID, "fenronex_force_of_nature_maxhp",
                        MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
                player.m_21153_(Math.min(player.m_21233_(),
                        player.m_21223_() + (float) MAX_HEALTH_BONUS));
            } else if (!wearing && has) {
                LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
                // After the bonus is removed, current health above m_21233_() is clamped down to
                // it; for example, 24 of a former 24 becomes 20 of 20.
                if (player.m_21223_() > player.m_21233_()) {
                    player.m_21153_(player.m_21233_());
                }
            }
        }
        // 韧性
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            boolean has = toughness.m_22111_(TOUGHNESS_UUID) != null;
            if (wearing && !has) {
                toughness.m_22118_(new AttributeModifier(
                        TOUGHNESS_UUID, "fenronex_force_of_nature_toughness",
                        TOUGHNESS_BONUS, AttributeModifier.Operation.ADDITION));
            } else if (!wearing && has) {
                toughness.m_22120_(TOUGHNESS_UUID);
            }
        }
    }

    /**
     * Each buff modifier is added only if its UUID is absent, so repeated triggers leave one armor
     * and one toughness buff.
     */
    private static void attachBuffModifiers(Player player) {
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null && armor.m_22111_(BUFF_ARMOR_UUID) == null) {
            armor.m_22118_(new AttributeModifier(
                    BUFF_ARMOR_UUID, "fenronex_force_of_nature_buff_armor",
                    BUFF_ARMOR, AttributeModifier.Operation.ADDITION));
        }
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null && toughness.m_22111_(BUFF_TOUGHNESS_UUID) == null) {
            toughness.m_22118_(new AttributeModifier(
                    BUFF_TOUGHNESS_UUID, "fenronex_force_of_nature_buff_toughness",
                    BUFF_TOUGHNESS, AttributeModifier.Operation.ADDITION));
        }
    }

    private static void removeBuffModifiers(Player player) {
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) armor.m_22120_(BUFF_ARMOR_UUID);
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) toughness.m_22120_(BUFF_TOUGHNESS_UUID);
    }

    /**
     * Removes the permanent and buff modifiers alike, which is why death and logout need no
     * separate removeBuffModifiers call.
     */
    private static void cleanupPlayer(Player player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) LolEquipmentEffects.removeMaxHealth(player, maxHealth, MAX_HEALTH_UUID);
        AttributeInstance toughness = player.m_21051_(Attributes.f_22285_);
        if (toughness != null) {
            toughness.m_22120_(TOUGHNESS_UUID);
            toughness.m_22120_(BUFF_TOUGHNESS_UUID);
        }
        AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
        if (armor != null) armor.m_22120_(BUFF_ARMOR_UUID);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // This runs for whatever player the event supplies, and both maps are cleared by its
        // m_20148_().
        Player player = event.getEntity();
        cleanupPlayer(player);
        HIT_TICKS.remove(player.m_20148_());
        BUFF_UNTIL.remove(player.m_20148_());
    }
}
