/*
 * Renders the orb entity with GeckoLib's entity renderer. Each renderer built from the context
 * gets its own new OshirisOrbModel.
 */
package com.fenronex.client;

import com.fenronex.entity.OshirisOrbEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

@OnlyIn(Dist.CLIENT)
public class OshirisOrbRenderer extends GeoEntityRenderer<OshirisOrbEntity> {

    public OshirisOrbRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new OshirisOrbModel());
    }
}
