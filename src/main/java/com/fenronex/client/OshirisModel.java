/*
 * GeckoLib model for the Oshiris entity. It uses the defaulted resource layout in the fenronex
 * namespace under the path oshiris to find its geometry, texture and animations.
 */
package com.fenronex.client;

import com.fenronex.entity.OshirisEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

@OnlyIn(Dist.CLIENT)
public class OshirisModel extends DefaultedEntityGeoModel<OshirisEntity> {

    public OshirisModel() {
        super(ResourceLocation.fromNamespaceAndPath("fenronex", "oshiris"));
    }
}
