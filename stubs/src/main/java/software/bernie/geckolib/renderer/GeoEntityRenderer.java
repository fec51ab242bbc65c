// Stand-in for software.bernie.geckolib.renderer.GeoEntityRenderer. An entity renderer over a GeckoLib model, with a render scale; it draws nothing.
package software.bernie.geckolib.renderer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final DefaultedEntityGeoModel<T> model;
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context context, DefaultedEntityGeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public DefaultedEntityGeoModel<T> getGeoModel() {
        return model;
    }

    /** Scales the drawn model evenly. */
    public GeoEntityRenderer<T> withScale(float scale) {
        // This stub only stores both values and never reads them, while the library's renderer
        // applies them when drawing the model.
        this.scaleWidth = scale;
        this.scaleHeight = scale;
        return this;
    }

    public float getScaleHeight() {
        return scaleHeight;
    }
}
