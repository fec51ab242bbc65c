// Stand-in for net.minecraft.commands.arguments.EntityAnchorArgument. Which point of an entity a command aims from.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET,
        EYES
    }
}
