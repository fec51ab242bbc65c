/*
 * Holds the two structure ids used by the world handlers and tests whether a block position lies
 * in a started instance of a given structure, with the top of the box optionally raised.
 * boxContaining looks the structure up in the level's registry, walks the starts that reference
 * the position's section, and returns the first box that passes contains.
 */
package com.fenronex.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** 自定义结构常量与区域判定工具。 */
public final class LolStructures {

    public static final ResourceLocation BLOODLAND =
            ResourceLocation.fromNamespaceAndPath("fenronex", "bloodland_of_tyranny");

    public static final ResourceLocation STAR_PEAK =
            ResourceLocation.fromNamespaceAndPath("fenronex", "star_peak");

    private LolStructures() {}

    /**
     * 取包含 {@code pos} 的该类结构的包围盒；结构未注册或 {@code pos} 不在该类结构内时返回 null。
     */
    public static BoundingBox boxContaining(
            ServerLevel level, BlockPos pos, ResourceLocation structureId, int expandY) {
        // An id missing from the registry yields null, so callers treat it the same as being
        // outside.
        Structure structure = level.m_9598_()
                .m_175515_(Registries.f_256944_).m_7745_(structureId);
        if (structure == null) return null;

        for (StructureStart start : level.m_215010_().m_220504_(SectionPos.m_123199_(pos), structure)) {
            // Null starts are skipped, as are starts that fail m_73603_; only the rest have their
            // boxes tested.
            if (start == null || !start.m_73603_()) continue;
            BoundingBox box = start.m_73601_();
            if (contains(box, pos, expandY)) return box;
        }
        return null;
    }

    /**
     * 点是否落入结构盒，{@code expandY} 把顶面向上放宽若干层。
     */
    public static boolean contains(BoundingBox box,
                                    BlockPos pos, int expandY) {
        // Bounds are inclusive on every axis, and only the upper y is widened. Example: a box
        // topping out at y 80 with expandY 4 accepts y 84 but not y 85.
        return pos.m_123341_() >= box.m_162395_()
                && pos.m_123341_() <= box.m_162399_()
                && pos.m_123343_() >= box.m_162398_()
                && pos.m_123343_() <= box.m_162401_()
                && pos.m_123342_() >= box.m_162396_()
                && pos.m_123342_() <= box.m_162400_() + expandY;
    }
}
