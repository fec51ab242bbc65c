// Stand-in for net.minecraftforge.client.gui.overlay.VanillaGuiOverlay. The vanilla HUD layers, bottom first, as anchors for mod overlays; the stand-in draws nothing for them.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR,
    PLAYER_HEALTH,
    ARMOR_LEVEL,
    FOOD_LEVEL,
    EXPERIENCE_BAR;

    private final ResourceLocation id = new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT));

    public ResourceLocation id() {
        return id;
    }
}
