// Stand-in for net.minecraft.server.commands.LocateCommand. /locate structure over the starts placed in the source's level.
package net.minecraft.server.commands;

import java.time.Duration;

import com.mojang.datafixers.util.Pair;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class LocateCommand {
    public static final String STRUCTURE_SUCCESS = "commands.locate.structure.success";
    public static final String STRUCTURE_NOT_FOUND = "commands.locate.structure.not_found";

    /**
     * Finds the nearest start of the structure registered under the id and reports it. Returns the
     * distance, or 0 with a failure message when there is none.
     */
    public static int locateStructure(CommandSourceStack source, ResourceLocation structureId) {
        ServerLevel level = source.m_81372_();
        BlockPos from = BlockPos.containing(source.m_81371_());
        Structure structure = level.m_9598_().<Structure>m_175515_(net.minecraft.core.registries.Registries.f_256944_)
                .m_7745_(structureId);
        BlockPos best = null;
        if (structure != null) {
            for (StructureStart start : level.m_215010_().allStarts()) {
                if (start.m_226861_() != structure || !start.m_73603_()) continue;
                BlockPos center = start.m_73601_().m_162394_();
                if (best == null || center.m_123331_(from) < best.m_123331_(from)) best = center;
            }
        }
        if (best == null) {
            source.m_81352_(Component.m_237110_(STRUCTURE_NOT_FOUND, structureId.toString()));
            return 0;
        }
        return showLocateResult(source, from, Pair.of(best, structure), STRUCTURE_SUCCESS, false,
                structureId.toString(), Duration.ZERO);
    }

    /**
     * Sends "<name> at [x, y, z] (distance blocks away)" as the success key with three arguments:
     * the element name, the coordinates, the whole-block distance. Without absoluteY the y is "~"
     * and the distance is horizontal.
     */
    public static int showLocateResult(CommandSourceStack source, BlockPos from, Pair<BlockPos, ?> result,
                                       String successKey, boolean absoluteY, String elementName, Duration duration) {
        BlockPos found = result.getFirst();
        int dist = absoluteY ? (int) Math.floor(Math.sqrt(found.m_123331_(from))) : horizontalDistance(from, found);
        Object y = absoluteY ? (Object) found.m_123342_() : "~";
        Component coordinates = Component.m_237110_("chat.coordinates", found.m_123341_(), y, found.m_123343_());
        source.sendSuccess(() -> Component.m_237110_(successKey, elementName, coordinates, dist), false);
        return dist;
    }

    private static int horizontalDistance(BlockPos a, BlockPos b) {
        double dx = b.m_123341_() - a.m_123341_();
        double dz = b.m_123343_() - a.m_123343_();
        return (int) Math.floor(Math.sqrt(dx * dx + dz * dz));
    }
}
