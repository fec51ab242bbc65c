// Stand-in for net.minecraftforge.event.BuildCreativeModeTabContentsEvent. Collects a tab's entries in the order accepted.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final CreativeModeTab tab;
    private final List<ItemLike> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab) {
        this.tab = tab;
    }

    public CreativeModeTab getTab() {
        return tab;
    }

    /** accept(ItemLike): adds one stack of the item. */
    public void m_246326_(ItemLike item) {
        entries.add(item);
    }

    public List<ItemLike> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
