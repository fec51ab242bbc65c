// Stand-in for net.minecraft.world.level.material.MapColor. A block's colour on maps; only carried along here.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor("NONE");
    public static final MapColor f_283947_ = new MapColor("f_283947_");

    private final String name;

    private MapColor(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
