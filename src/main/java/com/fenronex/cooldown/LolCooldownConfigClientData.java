/*
 * Caches the server's cooldown lengths in ticks on the client for display; set replaces the whole
 * cache, clear empties it, and LolCooldownConfig.defaultTicks covers any key not received.
 */
package com.fenronex.cooldown;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 客户端缓存的装备冷却配置（文本文件里手填的秒数，经网络同步 tick 数到客户端）。
 * 供装备说明栏等显示实时的冷却上限使用；未收到服务器同步前
 * 回退为源码默认值。
 */
public final class LolCooldownConfigClientData {

    private static volatile Map<String, Integer> ticksByKey = Map.of();

    private LolCooldownConfigClientData() {
    }

    public static void set(Map<String, Integer> values) {
        ticksByKey = Map.copyOf(values);
    }

    /** 清空缓存，回退默认值。 */
    public static void clear() {
        ticksByKey = Map.of();
    }

    /** key 对应的冷却上限（tick 数）；无记录回退默认值。 */
    public static int ticks(String key) {
        Integer value = ticksByKey.get(key);
        return value != null ? value : LolCooldownConfig.defaultTicks(key);
    }

    /** key 对应的冷却上限（秒文本，去除多余小数点）。 */
    public static String secondsText(String key) {
        int ticks = ticks(key);
        if (ticks % 20 == 0) {
            return Integer.toString(ticks / 20);
        }
        // Non-whole seconds keep only the needed digits, so 250 ticks shows 12.5 and 7 ticks shows
        // 0.35.
        return BigDecimal.valueOf(ticks / 20.0).stripTrailingZeros().toPlainString();
    }
}
