// Stand-in for net.minecraft.world.level.levelgen.structure.Structure. A kind of structure; the stand-in generates none, so it carries no settings.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
