package com.fenronex.effect;

/**
 * [격분추격] 클라이언트 측 풀피 지속 틱 카운터.
 */
public final class UnendingDespairClientData {
    /** {@link UnendingDespairHandler#FULL_HEAL_DECAY_DELAY_TICKS}와 같은 값. */
    public static final int FULL_GRACE_TICKS = UnendingDespairHandler.FULL_HEAL_DECAY_DELAY_TICKS;

    private static volatile int fullTicks = 0;

    private UnendingDespairClientData() {
    }

    public static void tickFull() {
        // 임계치를 넘으면 더 이상 카운팅하지 않는다.
        if (fullTicks <= FULL_GRACE_TICKS) {
            // Counting stops at FULL_GRACE_TICKS + 1. However long full health lasts, the counter
            // cannot overflow, and isDecayActive stays true.
            fullTicks++;
        }
    }

    public static void reset() {
        fullTicks = 0;
    }

    /** 풀피가 임계치 이상 유지되어 감소가 진행 중이면 true. */
    public static boolean isDecayActive() {
        return fullTicks >= FULL_GRACE_TICKS;
    }
}
