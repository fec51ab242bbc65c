// Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider. Builds an entity type's renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What renderers are built with; the stand-in has no models or textures to hand over. */
    class Context {
    }
}
