/*
 * Holds the latest temporary-bonus flags and one hit counter as static fields that set overwrites
 * all together and the getters read one at a time.
 */
package com.fenronex.effect;

/**
 * 클라이언트 측 임시 보너스 상태 저장소.
 */
public final class TempBonusClientData {
    private TempBonusClientData() {}

    /**
     * Every field is volatile, so a value written by set on one thread is seen by getters on
     * another; set writes them one after another, so a getter running during set may see some new
     * values and some old ones.
     */
    private static volatile int jiegongHitCount;
    private static volatile boolean voltaicSprintPending;
    private static volatile boolean opportunitySprintPenPending;
    private static volatile boolean opportunityKillPenPending;
    private static volatile boolean trinitySprintActive;
    private static volatile boolean horizonSprintPending;
    private static volatile boolean statikkSprintPending;
    private static volatile boolean deadmansSprintPending;
    private static volatile boolean deadmansGuardActive;
    private static volatile boolean lichBaneSprintPending;

    public static int getJiegongHitCount() { return jiegongHitCount; }
    public static boolean isVoltaicSprintPending() { return voltaicSprintPending; }
    public static boolean isOpportunitySprintPenPending() { return opportunitySprintPenPending; }
    public static boolean isOpportunityKillPenPending() { return opportunityKillPenPending; }
    public static boolean isTrinitySprintActive() { return trinitySprintActive; }
    public static boolean isHorizonSprintPending() { return horizonSprintPending; }
    public static boolean isStatikkSprintPending() { return statikkSprintPending; }
    public static boolean isDeadmansSprintPending() { return deadmansSprintPending; }
    public static boolean isDeadmansGuardActive() { return deadmansGuardActive; }
    public static boolean isLichBaneSprintPending() { return lichBaneSprintPending; }

    /**
     * Replaces every stored value on each call, with no partial update, so a caller has to pass
     * all ten values, including the ones that have not changed.
     */
    public static void set(int jiegongHitCount, boolean voltaicSprintPending, boolean opportunitySprintPenPending,
                           boolean opportunityKillPenPending, boolean trinitySprintActive,
                           boolean horizonSprintPending, boolean statikkSprintPending,
                           boolean deadmansSprintPending, boolean deadmansGuardActive,
                           boolean lichBaneSprintPending) {
        // Negative counts are stored as zero, so -2 becomes 0 and 5 stays 5, and
        // getJiegongHitCount never returns a negative value.
        TempBonusClientData.jiegongHitCount = Math.max(jiegongHitCount, 0);
        TempBonusClientData.voltaicSprintPending = voltaicSprintPending;
        TempBonusClientData.opportunitySprintPenPending = opportunitySprintPenPending;
        TempBonusClientData.opportunityKillPenPending = opportunityKillPenPending;
        TempBonusClientData.trinitySprintActive = trinitySprintActive;
        TempBonusClientData.horizonSprintPending = horizonSprintPending;
        TempBonusClientData.statikkSprintPending = statikkSprintPending;
        TempBonusClientData.deadmansSprintPending = deadmansSprintPending;
        TempBonusClientData.deadmansGuardActive = deadmansGuardActive;
        TempBonusClientData.lichBaneSprintPending = lichBaneSprintPending;
    }
}
