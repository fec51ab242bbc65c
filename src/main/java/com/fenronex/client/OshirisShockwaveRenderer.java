/*
 * Renders the shockwave entity with GeckoLib's entity renderer. Each renderer built from the
 * context gets its own new OshirisShockwaveModel.
 */
package com.fenronex.client;

import com.fenronex.entity.OshirisShockwaveEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@OnlyIn(Dist.CLIENT)
public class OshirisShockwaveRenderer extends GeoEntityRenderer<OshirisShockwaveEntity> {

    public OshirisShockwaveRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new OshirisShockwaveModel());
    }
}
