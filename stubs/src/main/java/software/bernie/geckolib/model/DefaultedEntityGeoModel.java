// Stand-in for software.bernie.geckolib.model.DefaultedEntityGeoModel. Names an entity's geo model, animation and texture files after one asset path, in the "entity" subfolders.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> {
    private final ResourceLocation assetSubpath;

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
        this.assetSubpath = assetSubpath;
    }

    public ResourceLocation getModelResource(T animatable) {
        return at("geo/entity/", ".geo.json");
    }

    public ResourceLocation getTextureResource(T animatable) {
        return at("textures/entity/", ".png");
    }

    private ResourceLocation at(String folder, String extension) {
        return new ResourceLocation(assetSubpath.m_135827_(), folder + assetSubpath.m_135815_() + extension);
    }
}
