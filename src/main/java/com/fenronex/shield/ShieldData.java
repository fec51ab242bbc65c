package com.fenronex.shield;

import net.minecraft.world.item.Item;

/**
 * One source of absorption protecting a player: which item granted it, how
 * much protection remains, the shield's full value, and the world tick at
 * which it expires ({@link Long#MAX_VALUE} for shields that never time out).
 *
 * <p>Server-side model, stored by {@link ShieldManager}.
 */
public final class ShieldData {

    private final Item item;
    private float current;
    private float max;
    private final long expiryTick;

    public ShieldData(Item item, float current, float max, long expiryTick) {
        this.item = item;
        // Negative inputs clamp to 0. Current is not capped at max, here or in the setters.
        this.current = Math.max(0f, current);
        this.max = Math.max(0f, max);
        this.expiryTick = expiryTick;
    }

    public Item item() {
        return item;
    }

    public float current() {
        return current;
    }

    public float max() {
        return max;
    }

    public long expiryTick() {
        return expiryTick;
    }

    public void setCurrent(float value) {
        this.current = Math.max(0f, value);
    }

    public void setMax(float value) {
        this.max = Math.max(0f, value);
    }

    /** Whether the shield's timer has elapsed as of the given world tick. */
    public boolean isExpired(long gameTime) {
        // Long.MAX_VALUE marks a shield that never times out. Any other shield expires on the tick
        // equal to expiryTick; for example, granted at tick 1000 for 160 ticks, it expires at
        // 1160.
        return expiryTick != Long.MAX_VALUE && gameTime >= expiryTick;
    }
}
