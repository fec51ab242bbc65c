/*
 * Applies the greatsword's on-hit effects for a server player who wears it. onLivingHurt reads the
 * marks already stored for the target and raises the damage. onLivingDamage then heals the wearer
 * from the final amount, adds one mark and checks the possession threshold. Marks live in the
 * LolItemDataStore entry of the sword's instance id, as one "uuid:count" string per target. Both
 * listeners run at LOWEST priority, so they see the amount after other listeners have changed it.
 * Every mark is broadcast, while disk saves are throttled by one static tick shared by all
 * players.
 */
package com.fenronex.effect;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.item.LolSpecialItems;
import com.fenronex.network.LolNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 本棚の直剣 (Aatrox exclusive).
 *
 * <ul>
 *   <li>装備中のプレイヤーは与えたダメージの 20% を回復し、対象にマークを1つ加える。</li>
 *   <li>マークが3以上の対象には、対象 max HP の 5% をダメージに加算する。</li>
 *   <li>マークが5以上の対象には、ダメージを (1 + マーク数 × 1%) 倍に増幅する。</li>
 *   <li>同じ対象へのマーク累計が1000に達すると、STAR未所持のプレイヤーの位置に
 *       Aatroxがスポーンし、プレイヤーは即座に死亡する。</li>
 * </ul>
 *
 * <p>マークは {@link LolItemDataStore} にインスタンスごとに永続化される。
 * EntityのUUIDとマーク数を "uuid:数" の形で1つのvalues文字列として格納するため、
 * 別の敵に切り替えても前の敵の累積は残る。
 */
public final class AatroxGreatswordHandler {
    /** 与えたダメージのうち回復に回す割合。 */
    public static final float LIFESTEAL_RATIO = 0.20f;
    /** spec: マーク3以上の対象にヒットを入れるとき、与えるダメージに対象max HPの5%を加算。 */
    public static final int MARKS_FOR_MAX_HEALTH_BONUS = 3;
    public static final float MAX_HEALTH_BONUS_RATIO = 0.05f;
    /** spec: マーク5以上の対象へのヒットはダメージが増幅される。 */
    public static final int MARKS_FOR_AMPLIFY = 5;
    /** spec: 増幅倍率は 1 + マーク数 × 0.01。 */
    public static final float AMPLIFY_PER_MARK = 0.01f;
    /** spec: 同じ対象への累計1000ヒットで、STAR未所持の装備者にAatroxが憑依する。 */
    public static final int MARKS_FOR_POSSESSION = 1000;

    private AatroxGreatswordHandler() {}

    private static Item sword() {
        return LolSpecialItems.AATROX_GREATSWORD.get();
    }

    /** プレイヤーの装備スロットにある本棚の直剣のインスタンスIDを返す。
     *  最初に見つけたものを使う。無ければ null。 */
    private static String wornInstanceId(Player player) {
        LolEquipmentHandler handler = LolEquipmentCapability.getHandler(player);
        if (handler == null) return null;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            // The item is compared by identity, and the first matching slot wins, so a second worn
            // copy in a later slot never gets marks.
            if (stack.m_41720_() == sword()) {
                return LolItemDataStore.ensureInstanceId(stack);
            }
        }
        return null;
    }

    /** 指定target UUIDに対する現在の累積ヒット数。インスタンスが無い場合は 0 を返す。 */
    public static int marksOf(String instanceId, UUID targetUuid) {
        LolItemDataStore.Entry e = LolItemDataStore.get(instanceId);
        if (e == null) return 0;
        return readMark(e, targetUuid);
    }

    private static int readMark(LolItemDataStore.Entry e, UUID targetUuid) {
        // Only the first entry that starts with this prefix is read. An entry "<uuid>:7" yields 7,
        // and an unparseable count yields 0.
        String prefix = targetUuid + ":";
        for (String v : e.values) {
            if (v != null && v.startsWith(prefix)) {
                try { return Integer.parseInt(v.substring(prefix.length())); }
                catch (NumberFormatException ignored) { return 0; }
            }
        }
        return 0;
    }

    private static void addMark(String instanceId, UUID targetUuid) {
        // getOrCreate makes sure an entry exists for this instance before get is called. If get
        // still returns null, the mark is lost.
        LolItemDataStore.getOrCreate(LolItemDataStore.itemId(sword()), instanceId);
        LolItemDataStore.Entry e = LolItemDataStore.get(instanceId);
        if (e == null) return;
        String prefix = targetUuid + ":";
        // The code edits a copy of the values and writes the whole list back. Saving and
        // broadcasting are left to broadcastAndSave in onLivingDamage.
        List<String> values = new ArrayList<>(e.values);
        for (int i = 0; i < values.size(); i++) {
            String v = values.get(i);
            if (v != null && v.startsWith(prefix)) {
                int current = 0;
                // An unparseable count restarts from 0, so the entry becomes 1.
                try { current = Integer.parseInt(v.substring(prefix.length())); }
                catch (NumberFormatException ignored) {}
                values.set(i, prefix + (current + 1));
                LolItemDataStore.setValuesQuiet(instanceId, values);
                return;
            }
        }
        // The first hit on a new target appends "<uuid>:1", and the counts of other targets stay
        // as they are.
        values.add(prefix + "1");
        LolItemDataStore.setValuesQuiet(instanceId, values);
    }

    /** 対象へのこれまでのマーク数に応じて、与えるダメージを加算・増幅する。
     *  max HP 加算の後に増幅を掛ける。 */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (!(target.m_9236_() instanceof ServerLevel)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        String instanceId = wornInstanceId(player);
        if (instanceId == null) return;
        int priorMarks = marksOf(instanceId, target.m_20148_());
        // The first hit on a target is not boosted. It only earns its mark later, in
        // onLivingDamage.
        if (priorMarks <= 0) return;
        float bonus = 0f;
        if (priorMarks >= MARKS_FOR_MAX_HEALTH_BONUS) {
            bonus = target.m_21233_() * MAX_HEALTH_BONUS_RATIO;
        }
        float amp = 1f;
        if (priorMarks >= MARKS_FOR_AMPLIFY) {
            // Example: 10 prior marks on a target with 20 max HP and 8 incoming damage give bonus
            // 1 and amp 1.10, so the new amount is (8 + 1) × 1.10 = 9.9.
            amp = 1f + AMPLIFY_PER_MARK * priorMarks;
        }
        // With 1 or 2 prior marks neither condition holds, so the amount is left unchanged.
        if (bonus > 0f || amp != 1f) {
            event.setAmount((event.getAmount() + bonus) * amp);
        }
    }

    /** 最終ダメージに応じて回復し、対象にマークを加える。 */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        LivingEntity target = event.getEntity();
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        String instanceId = wornInstanceId(player);
        if (instanceId == null) return;
        // The count is read before addMark, so priorMarks excludes this hit.
        int priorMarks = marksOf(instanceId, target.m_20148_());

        float healGain = event.getAmount() * LIFESTEAL_RATIO;
        // No healing happens at full health. Otherwise the wearer heals 20% of the final amount,
        // so 9.9 damage heals 1.98.
        if (healGain > 0f && player.m_21223_() < player.m_21233_()) {
            player.m_5634_(healGain);
        }
        addMark(instanceId, target.m_20148_());
        // The broadcast runs on every marked hit. Saving happens only once the auto-save tick has
        // passed.
        broadcastAndSave(player);

        // 今回のヒットを含めた累計 (priorMarks + 1) で判定する。
        boolean ready = priorMarks + 1 >= MARKS_FOR_POSSESSION;
        // Example: with 999 prior marks, this hit makes 1000 and triggers possession. The count
        // keeps rising after that, so later hits on the same target trigger again while
        // StarBlessingEffect reports no ownership.
        if (ready && !StarBlessingEffect.isOwned(player)) {
            AatroxBossHandler.possessPlayer(level, player);
        }
    }

    /** インスタンスデータを全員に配信し、一定間隔でディスクに保存する。 */
    private static long nextAutoSaveTick;
    private static final int AUTO_SAVE_INTERVAL_TICKS = 200; // ~10s
    private static void broadcastAndSave(Player player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        LolNetwork.broadcastInstanceData(server);
        // nextAutoSaveTick is static and starts at 0, so the first marked hit saves at once. Each
        // later save waits at least 200 ticks, whichever player causes it.
        long now = server.m_129783_().m_46467_();
        if (now >= nextAutoSaveTick) {
            nextAutoSaveTick = now + AUTO_SAVE_INTERVAL_TICKS;
            LolItemDataStore.save();
        }
    }

}
