// Stand-in for net.minecraft.world.phys.shapes.CollisionContext. Who is asking for a shape.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /** empty: a context with no entity. */
    static CollisionContext m_82749_() {
        return new CollisionContext() { };
    }
}
