// Stand-in for net.minecraft.server.level.ServerLevel. A server-side level: ticks its entities, holds its structures, records particles sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelData;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final LevelData levelData;
    private final StructureManager structureManager = new StructureManager();
    private final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, LevelData levelData, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(levelData, dimension, dimensionType, server.m_206579_(), false);
        this.server = server;
        this.levelData = levelData;
    }

    /** setDayTime: sets the shared day clock (as /time set does); game time runs on untouched. */
    public void setDayTime(long time) {
        levelData.setDayTime(time);
    }

    /** getServer. */
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** structureManager. */
    public StructureManager m_215010_() {
        return structureManager;
    }

    /** players: the server players in this level. */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        }
        return out;
    }

    /** addFreshEntityWithPassengers: the stand-in has no riding, so only the entity itself joins. */
    public void m_47205_(Entity entity) {
        m_7967_(entity);
    }

    /**
     * sendParticles: recorded instead of drawn. Returns how many players it went to, i.e. the
     * players in this level.
     */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(options, x, y, z, count, dx, dy, dz, speed));
        return m_6907_().size();
    }

    public List<SentParticles> sentParticles() {
        return Collections.unmodifiableList(particles);
    }

    /** tick: ticks every entity not removed (m_8119_), then drops the removed ones. */
    public void tick() {
        for (Entity e : new ArrayList<>(allEntities())) {
            if (!e.m_213877_()) e.m_8119_();
        }
        dropRemovedEntities();
    }

    /** One sendParticles call. */
    public record SentParticles(ParticleOptions options, double x, double y, double z, int count,
                                double dx, double dy, double dz, double speed) {
    }
}
