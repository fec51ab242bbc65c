/*
 * Registers entity renderers on the mod bus, client side. The three Oshiris entity types and
 * Aatrox each get their renderer. Each renderer's constructor is passed as the factory that
 * receives the renderer context.
 */
package com.fenronex.client;

import com.fenronex.entity.LolEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fenronex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class OshirisClientSetup {

    private OshirisClientSetup() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(LolEntities.OSHIRIS.get(), OshirisRenderer::new);
        event.registerEntityRenderer(LolEntities.OSHIRIS_ORB.get(), OshirisOrbRenderer::new);
        event.registerEntityRenderer(LolEntities.OSHIRIS_SHOCKWAVE.get(), OshirisShockwaveRenderer::new);
        event.registerEntityRenderer(LolEntities.AATROX.get(), AatroxRenderer::new);
    }
}
