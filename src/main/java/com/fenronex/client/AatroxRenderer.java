package com.fenronex.client;

import com.fenronex.entity.AatroxEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@OnlyIn(Dist.CLIENT)
public class AatroxRenderer extends GeoEntityRenderer<AatroxEntity> {

    public AatroxRenderer(EntityRendererProvider.Context ctx) {
        // Geo model, animation and texture paths follow the "aatrox" name. The model is drawn at
        // VISUAL_HEIGHT rather than its native 4.5 blocks.
        super(ctx, new DefaultedEntityGeoModel<>(new ResourceLocation("fenronex", "aatrox")));
        withScale(AatroxEntity.RENDER_SCALE);
    }
}
