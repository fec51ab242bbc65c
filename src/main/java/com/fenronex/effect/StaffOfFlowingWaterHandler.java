/*
 * Sets m_20301_ to m_6062_ for a ServerPlayer who kills an entity while isDivingActive holds for
 * them. It also exposes isDivingActive and the DIVING_AMPLIFIER and DIVING_REDUCTION ratios as
 * public members, though neither ratio is applied in this class.
 */
package com.fenronex.effect;

import com.fenronex.item.LolItemsGenerated;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 流水之杖——
 *
 * 水下条件性战斗加成（仅持有时生效）：
 *   * 造成的伤害 +35%
 *   * 受到的伤害 -35%
 *
 * 水下击杀时回满氧气。
 */
public final class StaffOfFlowingWaterHandler {

    /** 水下 outgoing 增伤倍率（+35%）。 */
    public static final double DIVING_AMPLIFIER = 0.35;
    /** 水下 incoming 减免倍率（-35%）。 */
    public static final double DIVING_REDUCTION = 0.35;

    private StaffOfFlowingWaterHandler() {}

    /**
     * 判断实体当下是否应该触发"水中加成"：持有 + 处于水下（m_5842_）。
     */
    public static boolean isDivingActive(LivingEntity entity) {
        // Both conditions must hold. m_5842_ is tested first, so hasEquipped is only consulted
        // when it is true.
        return entity.m_5842_()
                && LolEquipmentEffects.hasEquipped(entity, LolItemsGenerated.STAFF_OF_FLOWING_WATER.get());
    }

    // =====================================================================
    //  击杀：回满氧气
    // =====================================================================

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        // The killer is the m_7639_ of the damage source and must be a ServerPlayer. Only the
        // killer is tested, not the entity that died.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) return;
        if (!isDivingActive(killer)) return;
        // m_20301_ is set straight to m_6062_ rather than increased.
        killer.m_20301_(killer.m_6062_());
    }
}
