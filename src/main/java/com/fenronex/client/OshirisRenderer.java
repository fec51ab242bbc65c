/*
 * Renders the Oshiris entity with GeckoLib's entity renderer. Each renderer built from the context
 * gets its own new OshirisModel.
 */
package com.fenronex.client;

import com.fenronex.entity.OshirisEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@OnlyIn(Dist.CLIENT)
public class OshirisRenderer extends GeoEntityRenderer<OshirisEntity> {

    public OshirisRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new OshirisModel());
    }
}
