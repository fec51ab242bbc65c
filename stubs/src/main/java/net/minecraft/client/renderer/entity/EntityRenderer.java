// Stand-in for net.minecraft.client.renderer.entity.EntityRenderer. The base of a renderer for one entity type.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }
}
