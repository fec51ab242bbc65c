/*
 * GeckoLib model for the shockwave entity. Geometry and animations come from the defaulted
 * oshiris_shockwave resources, but the texture is replaced by one fixed file.
 */
package com.fenronex.client;

import com.fenronex.entity.OshirisShockwaveEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

@OnlyIn(Dist.CLIENT)
public class OshirisShockwaveModel extends DefaultedEntityGeoModel<OshirisShockwaveEntity> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("fenronex", "textures/shockwave.png");

    public OshirisShockwaveModel() {
        super(ResourceLocation.fromNamespaceAndPath("fenronex", "oshiris_shockwave"));
    }

    @Override
    public ResourceLocation getTextureResource(OshirisShockwaveEntity animatable) {
        return TEXTURE;
    }
}
