// Stand-in for net.minecraft.server.MinecraftServer. An overworld and a nether on one clock, a player list, and the tick loop.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.OptionalLong;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.LevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    // One clock for every level, so times stamped in one level compare with another's.
    private final LevelData levelData = new LevelData();
    private final MappedRegistry<Structure> structures = new MappedRegistry<>(Registries.f_256944_);
    private final RegistryAccess registryAccess = new RegistryAccess.Simple(structures);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private int tickCount;
    private boolean running;

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, levelData, Level.f_46428_,
                new DimensionType(OptionalLong.empty())));
        levels.put(Level.f_46429_, new ServerLevel(this, levelData, Level.f_46429_,
                new DimensionType(OptionalLong.of(18000L))));
        this.playerList = new PlayerList(this);
    }

    /** registryAccess: holds the STRUCTURE registry a test or run adds structures to. */
    public RegistryAccess m_206579_() {
        return registryAccess;
    }

    /** The STRUCTURE registry, for placing structures. */
    public MappedRegistry<Structure> structureRegistry() {
        return structures;
    }

    /** overworld. */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getLevel. */
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** getPlayerList. */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getTickCount. */
    public int m_129921_() {
        return tickCount;
    }

    /** Marks the server running and posts ServerStartedEvent. */
    public void start() {
        running = true;
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /**
     * One server tick: the clock advances, ServerTickEvent START, each level ticked between its
     * LevelTickEvent START and END, then ServerTickEvent END.
     */
    public void tickServer() {
        tickCount++;
        levelData.advance();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Posts ServerStoppingEvent, logs every player out and stops. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        running = false;
    }
}
