// Stand-in for net.minecraftforge.client.event.RegisterGuiOverlaysEvent. Collects HUD overlays in draw order, starting from the vanilla layers.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String namespace;
    private final List<ResourceLocation> order = new ArrayList<>();
    private final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();

    /** Ids given by a mod are in that mod's namespace. */
    public RegisterGuiOverlaysEvent(String namespace) {
        this.namespace = namespace;
        for (VanillaGuiOverlay vanilla : VanillaGuiOverlay.values()) {
            order.add(vanilla.id());
            overlays.put(vanilla.id(), (gui, graphics, partialTick, width, height) -> { });
        }
    }

    /** Drawn right after (on top of) the other overlay. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int at = order.indexOf(other);
        if (at < 0) throw new IllegalArgumentException("No overlay " + other);
        add(at + 1, id, overlay);
    }

    /** Drawn after every overlay registered so far. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        add(order.size(), id, overlay);
    }

    private void add(int index, String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(namespace, id);
        if (overlays.containsKey(key)) throw new IllegalStateException("Overlay " + key + " is registered twice");
        order.add(index, key);
        overlays.put(key, overlay);
    }

    /** The overlays in draw order, bottom first. */
    public Map<ResourceLocation, IGuiOverlay> getOverlays() {
        Map<ResourceLocation, IGuiOverlay> out = new LinkedHashMap<>();
        for (ResourceLocation id : order) {
            out.put(id, overlays.get(id));
        }
        return out;
    }
}
