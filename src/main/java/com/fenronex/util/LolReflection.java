/*
 * Resolves fields and methods by reflection, first by an official name and then by a second name.
 * For fields, a last fallback picks the only declared field of a given type. Every member it
 * returns has already been made accessible. A lookup that finds nothing throws
 * IllegalStateException, so the failure shows up at lookup time rather than when the member is
 * used.
 */
package com.fenronex.util;

import com.fenronex.FenroNex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具：优先按"官方名"查找，找不到再按"SRG 名"兜底。
 *
 * <p>字段再按"类型 + 唯一性"兜底：该类型字段只有一个时返回它；找到多个则 throw。
 */
public final class LolReflection {

    private LolReflection() {}

    /**
     * Only fields declared on clazz itself are searched, not inherited ones. Example: if neither
     * name exists and exactly one field has type int, that field is returned; two int fields throw
     * as not unique, and none falls through to the final throw.
     */
    public static Field field(Class<?> clazz, String officialName, String srgName, Class<?> type) {
        Field f = tryField(clazz, officialName);
        if (f != null) return f;
        f = tryField(clazz, srgName);
        if (f != null) return f;
        Field found = null;
        for (Field candidate : clazz.getDeclaredFields()) {
            // The match is on the exact class, so a field declared as a supertype or subtype of
            // type does not count.
            if (candidate.getType() == type) {
                if (found != null)
                    throw new IllegalStateException("FenroNex: 字段类型 " + type.getName()
                            + " 在 " + clazz.getName() + " 中不唯一");
                found = candidate;
            }
        }
        if (found != null) {
            found.setAccessible(true);
            return found;
        }
        throw new IllegalStateException("FenroNex: 无法定位字段 "
                + officialName + " / " + srgName + "（" + clazz.getName() + "）");
    }

    /**
     * Parameter types must match the declared signature exactly, and methods have no type
     * fallback, so missing both names throws.
     */
    public static Method method(Class<?> clazz, String officialName, String srgName, Class<?>... params) {
        try {
            Method m = clazz.getDeclaredMethod(officialName, params);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException ignored) {}

        try {
            Method m = clazz.getDeclaredMethod(srgName, params);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("FenroNex: 无法定位方法 "
                    + officialName + " / " + srgName + "（" + clazz.getName() + "）");
        }
    }

    /**
     * Returns null instead of throwing so field() can chain its fallbacks. Any RuntimeException,
     * such as one from setAccessible, is logged and treated as a miss.
     */
    private static Field tryField(Class<?> clazz, String name) {
        try {
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException ignored) {
            return null;
        } catch (RuntimeException e) {
            FenroNex.LOGGER.warn("FenroNex: 反射查找字段 {} 失败: {}", name, e.toString());
            return null;
        }
    }
}
