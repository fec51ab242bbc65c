// Stand-in for net.minecraft.world.level.material.PushReaction. How a piston treats a block.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL,
    DESTROY,
    BLOCK,
    IGNORE,
    PUSH_ONLY
}
