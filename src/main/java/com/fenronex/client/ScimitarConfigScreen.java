/*
 * Client screen listing the effect ids recorded for one item instance, each with its on or off
 * state, and sending a toggle request to the server when a row is left-clicked. Both lists are
 * re-read from InstanceDataClientData on every draw and click rather than cached. Value 0 of the
 * instance entry holds the recorded ids and value 1 the allowed ids, each as a comma-separated
 * string. The only state kept here is the instance id and the scroll offset, and the scroll offset
 * is clamped against the current row count.
 */
package com.fenronex.client;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.effect.InstanceDataClientData;
import com.fenronex.network.LolNetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Configuration GUI for Hextech Scimitar. Lists the effects recorded for this item instance;
 * clicking an entry toggles whether that effect is allowed.
 */
@OnlyIn(Dist.CLIENT)
public class ScimitarConfigScreen extends Screen {

    /**
     * Row pitch in pixels, used both to draw rows and to map a click's y coordinate back to a row
     * index, so the two stay in step.
     */
    private static final int ROW_HEIGHT = 14;
    private static final int LIST_WIDTH = 240;
    /**
     * The hover color carries an alpha of 0x40 for a faint white wash, while the two state colors
     * below are plain RGB.
     */
    private static final int COLOR_ROW_HOVER = 0x40FFFFFF;
    private static final int COLOR_ENABLED = 0x55FF55;
    private static final int COLOR_DISABLED = 0x808080;

    private final String instanceId;
    /** First visible row index. */
    private int scroll;

    /**
     * The instance id is the lookup key into InstanceDataClientData and is sent with every toggle.
     */
    public ScimitarConfigScreen(String instanceId) {
        super(Component.m_237115_("gui.fenronex.scimitar.title"));
        this.instanceId = instanceId;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The Done button is 120 px wide, centred, 32 px above the bottom, and its action runs
        // m_7379_, so it goes back to the inventory just as the override below does.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 60, f_96544_ - 32, 120, 20)
                .m_253136_());
    }

    /**
     * Returns the recorded ids from value 0, split on commas; a missing entry, an empty value
     * list, or a null or empty string all give an empty list. Unlike allowed(), empty segments are
     * not filtered out.
     */
    private List<String> recorded() {
        var e = InstanceDataClientData.get(instanceId);
        if (e == null || e.values.isEmpty()) {
            return List.of();
        }
        String raw = e.values.get(0);
        if (raw == null || raw.isEmpty()) {
            return List.of();
        }
        return new ArrayList<>(List.of(raw.split(",")));
    }

    /**
     * Returns the allowed ids from value 1 as a set. Fewer than two values, or a null or empty
     * string, gives an empty set, so every row shows the off label.
     */
    private Set<String> allowed() {
        Set<String> out = new HashSet<>();
        var e = InstanceDataClientData.get(instanceId);
        if (e == null || e.values.size() < 2) {
            return out;
        }
        String raw = e.values.get(1);
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String part : raw.split(","))
            if (!part.isEmpty()) out.add(part);
        return out;
    }

    /**
     * Resolves an id such as namespace:path to the registered effect's display name; if the id
     * cannot be parsed into a location or no effect is registered under it, the raw id text is
     * shown instead.
     */
    private static Component effectName(String effectId) {
        ResourceLocation rl = ResourceLocation.m_135820_(effectId);
        MobEffect me = rl == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(rl);
        return me == null ? Component.m_237113_(effectId) : me.m_19482_();
    }

    private int listTop() {
        return 52;
    }

    private int listBottom() {
        return f_96544_ - 44;
    }

    private int listLeft() {
        return f_96543_ / 2 - LIST_WIDTH / 2;
    }

    /**
     * Whole rows that fit between list top and bottom, never fewer than one. Example: a screen 240
     * px tall gives bottom 196 and (196 - 52) / 14 = 10 rows.
     */
    private int visibleRows() {
        return Math.max(1, (listBottom() - listTop()) / ROW_HEIGHT);
    }

    /**
     * Keeps scroll within 0 to total minus visible rows. With 25 rows and 10 visible the maximum
     * is 15; if the list later shrinks to 12, a scroll of 15 is pulled back to 2.
     */
    private void clampScroll(int total) {
        int maxScroll = Math.max(0, total - visibleRows());
        scroll = Math.max(0, Math.min(scroll, maxScroll));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 16, 0xFFFFFF);
        g.m_280653_(f_96547_, Component.m_237115_("gui.fenronex.scimitar.hint"),
                f_96543_ / 2, 30, 0xA0A0A0);

        List<String> rows = recorded();
        // Clamped on every draw because the row count can change between scroll events when the
        // client data updates.
        clampScroll(rows.size());

        int left = listLeft();
        int top = listTop();
        int bottom = listBottom();
        // Container frame.
        g.m_280509_(left - 3, top - 3, left + LIST_WIDTH + 3, bottom + 3, 0x90000000);

        // Even with no rows, super is still called so the Done button is drawn; returning here
        // happens before any clipping is set.
        if (rows.isEmpty()) {
            g.m_280653_(f_96547_, Component.m_237115_("gui.fenronex.scimitar.empty"),
                    f_96543_ / 2, top + 12, 0x808080);
            super.m_88315_(g, mx, my, pt);
            return;
        }

        Set<String> allowed = allowed();
        // Clip to list area so half-rows don't spill out.
        g.m_280588_(left, top, left + LIST_WIDTH, bottom);
        // Rows are drawn only from the scroll offset onward, and the loop stops early once the
        // offset window passes the last recorded id.
        int visible = visibleRows();
        for (int i = 0; i < visible; i++) {
            int idx = scroll + i;
            if (idx >= rows.size()) break;
            int rowTop = top + i * ROW_HEIGHT;
            String effectId = rows.get(idx);
            // Half-open bounds keep two adjacent rows from both counting as hovered on their
            // shared edge.
            boolean hovered = mx >= left && mx < left + LIST_WIDTH
                    && my >= rowTop && my < rowTop + ROW_HEIGHT;
            if (hovered) {
                g.m_280509_(left, rowTop, left + LIST_WIDTH, rowTop + ROW_HEIGHT, COLOR_ROW_HOVER);
            }
            g.m_280614_(f_96547_, effectName(effectId), left + 4, rowTop + 3, 0xE0E0E0, false);

            boolean on = allowed.contains(effectId);
            Component state = Component.m_237115_(on
                    ? "gui.fenronex.scimitar.on"
                    : "gui.fenronex.scimitar.off");
            // The state label is right-aligned 4 px inside the list edge by subtracting its
            // measured width.
            g.m_280614_(f_96547_, state, left + LIST_WIDTH - 4 - f_96547_.m_92852_(state),
                    rowTop + 3, on ? COLOR_ENABLED : COLOR_DISABLED, false);
        }
        // Ends the clip set above before super draws the Done button, which sits below the list
        // bottom and would otherwise be cut off.
        g.m_280618_();
        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only button 0 can toggle a row; other buttons and clicks outside the rows fall through
        // to super.
        if (button == 0) {
            List<String> rows = recorded();
            int left = listLeft();
            int top = listTop();
            // The clickable bottom uses whole rows, not listBottom, so the leftover strip under
            // the last full row is ignored; at height 240 that is y 192 to 195.
            int bottom = top + visibleRows() * ROW_HEIGHT;
            if (mx >= left && mx < left + LIST_WIDTH && my >= top && my < bottom) {
                // Example: a click at y 80 with top 52 gives (80 - 52) / 14 = 2, and with scroll 3
                // that selects row 5.
                int idx = scroll + (int) ((my - top) / ROW_HEIGHT);
                if (idx >= 0 && idx < rows.size()) {
                    // Nothing changes locally here; the row's label changes only once the allowed
                    // value in InstanceDataClientData changes.
                    LolNetwork.sendScimitarToggle(instanceId, rows.get(idx));
                    return true;
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double deltaY) {
        // Scrolling subtracts deltaY, then clamps and truncates. Example: scroll 2 with deltaY 0.5
        // gives 1.5, which becomes 1. The event is reported as handled in every case.
        int maxScroll = Math.max(0, recorded().size() - visibleRows());
        scroll = (int) Math.max(0, Math.min(maxScroll, scroll - deltaY));
        return true;
    }

    /** Esc (and Done) returns to the player inventory rather than closing the GUI entirely. */
    @Override
    public void m_7379_() {
        // If no client or player is present, the default close behaviour runs instead of reopening
        // LolInventoryScreen.
        Minecraft mc = this.f_96541_;
        if (mc != null && mc.f_91074_ != null) {
            LolEquipmentCapability.ensureInventoryMenu(mc.f_91074_);
            mc.m_91152_(new LolInventoryScreen(mc.f_91074_));
        } else {
            super.m_7379_();
        }
    }
}
