// Stand-in for net.minecraftforge.fml.LogicalSide. Which half of the game a tick belongs to.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }

    public boolean isServer() {
        return this == SERVER;
    }
}
