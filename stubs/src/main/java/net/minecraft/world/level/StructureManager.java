// Stand-in for net.minecraft.world.level.StructureManager. The structure starts placed in one level; a test or run places them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.SectionPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    /** Places a start in the level. */
    public void addStart(StructureStart start) {
        starts.add(start);
    }

    public List<StructureStart> allStarts() {
        return Collections.unmodifiableList(starts);
    }

    /**
     * startsForStructure: the starts of that structure referenced from the section's chunk, that is,
     * whose box reaches into the section's 16x16 chunk column. Invalid starts have no box and are
     * referenced from nowhere.
     */
    public List<StructureStart> m_220504_(SectionPos section, Structure structure) {
        int minX = section.m_123229_();
        int minZ = section.m_123289_();
        List<StructureStart> out = new ArrayList<>();
        for (StructureStart start : starts) {
            if (start.m_226861_() != structure || !start.m_73603_()) continue;
            BoundingBox box = start.m_73601_();
            if (box.m_71019_(minX, minZ, minX + 15, minZ + 15)) out.add(start);
        }
        return out;
    }
}
