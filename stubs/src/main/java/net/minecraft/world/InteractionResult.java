// Stand-in for net.minecraft.world.InteractionResult. The outcome of using an item.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS,
    FAIL;
}
