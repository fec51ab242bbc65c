/*
 * Keeps a stack count and a tick countdown in static volatile fields; set clamps both to zero or
 * above, and tick counts down and clears the stacks once the timer hits zero.
 */
package com.fenronex.effect;

public final class EndlessHungerClientData {

    private static volatile int stacks;
    private static volatile int remainingTicks;

    private EndlessHungerClientData() {
    }

    public static int getStacks() {
        return stacks;
    }

    public static int getRemainingTicks() {
        return remainingTicks;
    }

    public static void set(int newStacks, int newRemainingTicks) {
        stacks = Math.max(newStacks, 0);
        remainingTicks = Math.max(newRemainingTicks, 0);
    }

    /**
     * Example: with remainingTicks 1, this makes it 0 and resets stacks; later calls keep both at
     * 0.
     */
    public static void tick() {
        int timer = remainingTicks;
        if (timer > 0) timer -= 1;
        remainingTicks = timer;
        if (timer <= 0) {
            stacks = 0;
        }
    }

    public static void clear() {
        stacks = 0;
        remainingTicks = 0;
    }
}
