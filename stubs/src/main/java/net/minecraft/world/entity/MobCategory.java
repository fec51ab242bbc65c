// Stand-in for net.minecraft.world.entity.MobCategory. Spawn grouping of an entity type.
package net.minecraft.world.entity;

/**
 * Unlike Minecraft, this stub lacks the water categories.
 */
public enum MobCategory {
    MONSTER("monster", false),
    CREATURE("creature", true),
    AMBIENT("ambient", true),
    MISC("misc", true);

    private final String name;
    private final boolean isFriendly;

    MobCategory(String name, boolean isFriendly) {
        this.name = name;
        this.isFriendly = isFriendly;
    }

    public String m_21607_() {
        return this.name;
    }

    public boolean m_21609_() {
        return this.isFriendly;
    }
}
