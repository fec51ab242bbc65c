// Stand-in for net.minecraft.world.level.Level. Entities, sparse blocks, the shared clock, sounds and a plain explosion.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements BlockGetter {
    /** OVERWORLD. */
    public static final ResourceKey<Level> f_46428_ = dimensionKey("overworld");
    /** NETHER. */
    public static final ResourceKey<Level> f_46429_ = dimensionKey("the_nether");

    /** isClientSide. */
    public final boolean f_46443_;
    /** random. */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final LevelData levelData;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final RegistryAccess registryAccess;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<EntityEvent> entityEvents = new ArrayList<>();
    private final List<Explosion> explosions = new ArrayList<>();

    protected Level(LevelData levelData, ResourceKey<Level> dimension, DimensionType dimensionType,
                    RegistryAccess registryAccess, boolean isClientSide) {
        this.levelData = levelData;
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.registryAccess = registryAccess;
        this.f_46443_ = isClientSide;
    }

    private static ResourceKey<Level> dimensionKey(String name) {
        return ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("minecraft", name));
    }

    // ---- identity and time ----

    /** isClientSide. */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getServer: null on a client level. */
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    /** getRandom. */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** getGameTime. */
    public long m_46467_() {
        return levelData.m_6793_();
    }

    /** getLevelData: the clock this level reads. */
    public LevelData m_6106_() {
        return levelData;
    }

    /** getDayTime. */
    public long m_46468_() {
        return levelData.m_6792_();
    }

    /** Sets the shared day clock (what /time set does). */
    public void setDayTime(long dayTime) {
        levelData.setDayTime(dayTime);
    }

    /** dimensionType. */
    public DimensionType m_6042_() {
        return dimensionType;
    }

    /** dimension. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** registryAccess. */
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    // ---- entities ----

    /** addFreshEntity: posts EntityJoinLevelEvent; a cancelled join keeps the entity out. */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    /** Takes an entity out at once (a player logging out), without marking it removed. */
    public void removeEntityImmediately(Entity entity) {
        entities.remove(entity);
    }

    /** Every entity in the level, removed ones included until the next tick drops them. */
    public List<Entity> allEntities() {
        return Collections.unmodifiableList(entities);
    }

    /** Drops the entities marked removed. */
    protected void dropRemovedEntities() {
        entities.removeIf(Entity::m_213877_);
    }

    /** getEntity by network id. */
    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities) {
            if (e.m_19879_() == id) return e;
        }
        return null;
    }

    /** getEntitiesOfClass: entities of the class, not removed, whose box meets the area and that pass the filter. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e.m_213877_() || !type.isInstance(e)) continue;
            T t = type.cast(e);
            if (e.m_20191_().m_82381_(area) && filter.test(t)) out.add(t);
        }
        return out;
    }

    /** getEntitiesOfClass without a filter. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, e -> true);
    }

    /** getEntities: every entity but one whose box meets the area and that passes the filter. */
    public List<Entity> m_6249_(@Nullable Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = m_6443_(Entity.class, area, filter);
        out.remove(except);
        return out;
    }

    /** players. */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p && !p.m_213877_()) out.add(p);
        }
        return out;
    }

    /** getNearestPlayer: the closest non-spectator player within range of the entity, or null. */
    @Nullable
    public Player m_45930_(Entity from, double range) {
        Player best = null;
        double bestSq = range * range;
        for (Player p : m_6907_()) {
            if (p.m_5833_()) continue;
            double d = p.m_20280_(from);
            if (d <= bestSq) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }

    /** broadcastEntityEvent: a status byte for the clients; recorded here. */
    public void m_7605_(Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
    }

    public List<EntityEvent> entityEvents() {
        return Collections.unmodifiableList(entityEvents);
    }

    // ---- blocks ----

    /** getBlockState: air wherever nothing was set. */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** setBlock: stores the state (air clears the spot). Flags only matter for clients and neighbours, which the stand-in lacks. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) return false;
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        return true;
    }

    /** setBlockAndUpdate: setBlock with flag 3. */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** removeBlock. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * clip: walks the block cells along the segment and stops at the first one whose collision
     * shape the segment enters. Fluids do not exist here, so the fluid mode changes nothing.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_();
        Vec3 to = ctx.m_45693_();
        double len = to.m_82554_(from);
        // Steps of a quarter block cannot jump over a whole cell.
        int steps = Math.max(1, (int) Math.ceil(len * 4.0D));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            BlockPos cell = BlockPos.containing(from.f_82479_ + (to.f_82479_ - from.f_82479_) * t,
                    from.f_82480_ + (to.f_82480_ - from.f_82480_) * t,
                    from.f_82481_ + (to.f_82481_ - from.f_82481_) * t);
            if (cell.equals(last)) continue;
            last = cell;
            BlockState state = m_8055_(cell);
            if (state.m_60795_()) continue;
            Vec3 hit = null;
            var shape = ctx.block() == ClipContext.Block.COLLIDER ? state.m_60812_(this, cell) : state.m_60808_(this, cell);
            for (AABB part : shape.m_83299_()) {
                AABB box = part.m_82386_(cell.m_123341_(), cell.m_123342_(), cell.m_123343_());
                var entry = box.m_82371_(from, to);
                if (entry.isPresent() && (hit == null || entry.get().m_82557_(from) < hit.m_82557_(from))) {
                    hit = entry.get();
                }
            }
            if (hit != null) return new BlockHitResult(hit, cell, false);
        }
        return BlockHitResult.miss(to, BlockPos.containing(to));
    }

    // ---- sounds and explosions ----

    /** playSound: recorded, since the stand-in has no audio. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    public List<PlayedSound> playedSounds() {
        return Collections.unmodifiableList(sounds);
    }

    /**
     * explode: hurts every entity within twice the radius, linearly less with distance (radius x 4
     * at the centre, nothing at the edge), and, unless interaction is NONE, clears each breakable block
     * whose centre lies within the radius. Client levels only record it.
     */
    public void m_254849_(@Nullable Entity source, double x, double y, double z, float radius,
                          ExplosionInteraction interaction) {
        explosions.add(new Explosion(source, x, y, z, radius, interaction));
        if (f_46443_) return;
        Vec3 center = new Vec3(x, y, z);
        double reach = radius * 2.0D;
        for (Entity e : m_6443_(Entity.class, new AABB(center, center).m_82400_(reach), e -> e != source)) {
            double dist = Math.sqrt(e.m_20238_(center));
            if (dist > reach) continue;
            float damage = (float) (radius * 4.0D * (1.0D - dist / reach));
            // The stand-in has no explosion damage type; the generic one carries no attacker.
            if (damage > 0.0F) e.m_6469_(e.m_269291_().generic(), damage);
        }
        if (interaction == ExplosionInteraction.NONE) return;
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.containing(center);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = c.m_7918_(dx, dy, dz);
                    if (p.m_252807_().m_82557_(center) > (double) radius * radius) continue;
                    BlockState state = m_8055_(p);
                    if (!state.m_60795_() && state.m_60800_(this, p) >= 0.0F) m_7471_(p, false);
                }
            }
        }
    }

    public List<Explosion> explosions() {
        return Collections.unmodifiableList(explosions);
    }

    /** What an explosion may do to blocks. */
    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT
    }

    /** A sound that was played. */
    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound,
                              SoundSource source, float volume, float pitch) {
    }

    /** A status byte broadcast for an entity. */
    public record EntityEvent(Entity entity, byte event) {
    }

    /** An explosion that happened. */
    public record Explosion(@Nullable Entity source, double x, double y, double z, float radius,
                            ExplosionInteraction interaction) {
    }
}
