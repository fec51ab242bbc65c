// Stand-in for net.minecraftforge.client.gui.overlay.ForgeGui. The in-game HUD: draws the registered overlays bottom first.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui {
    private final Minecraft minecraft;
    private Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();

    public ForgeGui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    /** Survival elements (health, food) show only when the player can be hurt: not in creative or spectator. */
    public boolean shouldDrawSurvivalElements() {
        return minecraft.f_91074_ != null && !minecraft.f_91074_.m_7500_() && !minecraft.f_91074_.m_5833_();
    }

    /** The overlays in draw order, as RegisterGuiOverlaysEvent left them. */
    public void setOverlays(Map<ResourceLocation, IGuiOverlay> overlays) {
        this.overlays = new LinkedHashMap<>(overlays);
    }

    public Map<ResourceLocation, IGuiOverlay> getOverlays() {
        return overlays;
    }

    public void render(GuiGraphics graphics, float partialTick) {
        for (IGuiOverlay overlay : overlays.values()) {
            overlay.render(this, graphics, partialTick, minecraft.guiWidth, minecraft.guiHeight);
        }
    }
}
