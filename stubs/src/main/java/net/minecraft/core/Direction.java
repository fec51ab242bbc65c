// Stand-in for net.minecraft.core.Direction. Only named as the side argument of capability lookups.
package net.minecraft.core;

public enum Direction {
    DOWN,
    UP,
    NORTH,
    SOUTH,
    WEST,
    EAST
}
