// Stand-in for net.minecraft.world.level.block.GameMasterBlock. Marks blocks only operators may place or break.
package net.minecraft.world.level.block;

public interface GameMasterBlock {
}
