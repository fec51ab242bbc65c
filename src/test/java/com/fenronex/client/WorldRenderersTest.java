/*
 * Checks client-side drawing against a game that TestGame runs in the same process. Each drawing
 * test makes a player the client with playAs, advances the host by ticks, then reads what the
 * recording buffer source from m_91269_().m_110104_() collected as texts and vertices. The
 * readings only work if those buffers hold the latest tick's draws. The arc test bears this out by
 * seeing the same 96 vertices after one tick and after nineteen. The renderer test asks the client
 * which renderer each boss entity type is bound to, and which model and texture paths the Aatrox
 * model names.
 */
package com.fenronex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.entity.LolEntities;
import com.fenronex.item.LolItemsGenerated;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** World-space draws, recorded by the stand-in's buffers; its camera sits at the origin, so they keep world coordinates. */
class WorldRenderersTest {

    /**
     * Runs after each test so the host's player is the client again, and no later test reads draws
     * made for a player this one joined.
     */
    @AfterEach
    void giveTheClientBack() {
        TestGame.playAs(TestGame.host().player);
    }

    /**
     * Keeps only texts whose x and z both lie within 2 of the player's m_20185_ and m_20189_
     * values, so glyphs drawn for any other player are not counted.
     */
    private static List<MultiBufferSource.BufferSource.Text> glyphsAround(Minecraft mc, ServerPlayer player) {
        return mc.m_91269_().m_110104_().drawnTexts().stream()
                .filter(t -> Math.abs(t.pos().x - player.m_20185_()) < 2 && Math.abs(t.pos().z - player.m_20189_()) < 2)
                .toList();
    }

    /**
     * Counts every recorded vertex within 6 of the player on x alone; y and z are not checked.
     */
    private static long arcVerticesNear(Minecraft mc, ServerPlayer player) {
        return mc.m_91269_().m_110104_().drawnVertices().stream()
                .filter(v -> Math.abs(v.pos().x - player.m_20185_()) < 6).count();
    }

    @Test
    void edgeOfNightGlyphsCircleArmedPlayers() {
        ServerPlayer player = TestGame.joinApart();
        Minecraft mc = TestGame.playAs(player);
        // A tick without the item comes first, so the empty result shows the glyphs come from
        // wearing it and not from the player alone.
        TestGame.host().tick(1);
        assertTrue(glyphsAround(mc, player).isEmpty());
        TestGame.wear(player, LolItemsGenerated.EDGE_OF_NIGHT);
        TestGame.host().tick(1);
        List<MultiBufferSource.BufferSource.Text> glyphs = glyphsAround(mc, player);
        // Three glyphs on a ring of 0.85 around the player at 0.72 of its 1.8 height, give or take
        // the text's own half width (0.09), height (0.135), the 0.08 bob and float rounding far out.
        assertEquals(3, glyphs.size());
        for (MultiBufferSource.BufferSource.Text glyph : glyphs) {
            double r = Math.hypot(glyph.pos().x - player.m_20185_(), glyph.pos().z - player.m_20189_());
            assertEquals(0.85, r, 0.1);
            // Worked: 1.8 × 0.72 = 1.296, plus 0.135 gives 1.431 above the player's m_20186_
            // value; the 0.081 allowance covers the 0.08 bob.
            assertEquals(1.8 * 0.72 + 0.135, glyph.pos().y - player.m_20186_(), 0.081);
        }
    }

    @Test
    void statikkArcsDrawUntilTheyExpire() {
        ServerPlayer player = TestGame.joinApart();
        Minecraft mc = TestGame.playAs(player);
        TestGame.wear(player, LolItemsGenerated.STATIKK_SHIV);
        player.m_6858_(true);
        TestGame.host().tick(1);
        player.m_6858_(false);
        TestGame.host().tick(1);
        TestGame.Foe first = TestGame.foe(player, 2);
        TestGame.foe(player, 4);
        TestGame.hit(player, first, 4);
        // One arc, from the hit mob to the next: 6 segments of 4 quads, drawn for its 20 ticks.
        TestGame.host().tick(1);
        // 6 segments × 4 quads × 4 vertices = 96.
        assertEquals(96, arcVerticesNear(mc, player));
        TestGame.host().tick(18);
        assertEquals(96, arcVerticesNear(mc, player));
        // The hit lands at tick 0; ticks 1 and 19 still show the arc, and tick 20 is the first
        // without it.
        TestGame.host().tick(1);
        assertEquals(0, arcVerticesNear(mc, player));
    }

    @Test
    void bossRenderersAreRegisteredForTheirTypes() {
        Minecraft mc = Minecraft.m_91087_();
        assertInstanceOf(OshirisRenderer.class, mc.getEntityRenderer(LolEntities.OSHIRIS.get()));
        assertInstanceOf(OshirisOrbRenderer.class, mc.getEntityRenderer(LolEntities.OSHIRIS_ORB.get()));
        assertInstanceOf(OshirisShockwaveRenderer.class, mc.getEntityRenderer(LolEntities.OSHIRIS_SHOCKWAVE.get()));
        AatroxRenderer aatrox = assertInstanceOf(AatroxRenderer.class, mc.getEntityRenderer(LolEntities.AATROX.get()));
        // Drawn 10 blocks tall from a 4.5-block model, from the "aatrox" asset files.
        assertEquals(10.0F / 4.5F, aatrox.getScaleHeight(), 1e-6F);
        // The paths come out with a null entity, so they are fixed for the model and not chosen
        // per instance.
        assertEquals(new ResourceLocation("fenronex", "textures/entity/aatrox.png"), aatrox.getGeoModel().getTextureResource(null));
        assertEquals(new ResourceLocation("fenronex", "geo/entity/aatrox.geo.json"), aatrox.getGeoModel().getModelResource(null));
    }
}
