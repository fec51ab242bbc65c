// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour. A block type's settings and default shapes.
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private static final VoxelShape FULL_BLOCK = Shapes.m_83048_(0, 0, 0, 1, 1, 1);
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    /** getShape: the outline; a whole block unless a block says otherwise. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL_BLOCK;
    }

    /** getCollisionShape: the outline, or nothing for blocks without collision. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.hasCollision ? this.m_5940_(state, level, pos, context) : EMPTY;
    }

    public Properties properties() {
        return f_60439_;
    }

    /** A test on a block in place, e.g. "is it a redstone conductor". */
    @FunctionalInterface
    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        PushReaction pushReaction = PushReaction.NORMAL;
        /**
         * Both tests return true for every block here, so any block counts as a redstone conductor
         * and as suffocating unless a predicate is set; vanilla's defaults instead require a
         * full-block collision shape, and for suffocation also that the block blocks motion.
         */
        StatePredicate isRedstoneConductor = (state, level, pos) -> true;
        StatePredicate isSuffocating = (state, level, pos) -> true;

        private Properties() {}

        /** of. */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** mapColor. */
        public Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        /** strength: destroy time (-1 = unbreakable) and explosion resistance. */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** noOcclusion. */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** pushReaction. */
        public Properties m_278166_(PushReaction reaction) {
            this.pushReaction = reaction;
            return this;
        }

        /** isRedstoneConductor. */
        public Properties m_60971_(StatePredicate predicate) {
            this.isRedstoneConductor = predicate;
            return this;
        }

        /** isSuffocating. */
        public Properties m_60960_(StatePredicate predicate) {
            this.isSuffocating = predicate;
            return this;
        }

        public Properties noCollission() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }
    }
}
