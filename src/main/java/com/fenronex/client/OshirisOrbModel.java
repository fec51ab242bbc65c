/*
 * GeckoLib model for the orb entity. Geometry and animations come from the defaulted oshiris_orb
 * resources, but the texture is replaced by one fixed file.
 */
package com.fenronex.client;

import com.fenronex.entity.OshirisOrbEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

@OnlyIn(Dist.CLIENT)
public class OshirisOrbModel extends DefaultedEntityGeoModel<OshirisOrbEntity> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("fenronex", "textures/faqiu.png");

    public OshirisOrbModel() {
        super(ResourceLocation.fromNamespaceAndPath("fenronex", "oshiris_orb"));
    }

    @Override
    public ResourceLocation getTextureResource(OshirisOrbEntity animatable) {
        return TEXTURE;
    }
}
