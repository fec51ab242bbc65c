/*
 * Declares the mod's four entity types in one deferred register under the "fenronex" namespace,
 * and supplies attribute sets for the two boss mobs. Each RegistryObject holds a supplier that
 * builds its EntityType only when the register runs. The .get() calls here and in the spawn
 * helpers of the entity classes therefore need the register attached to the mod event bus and
 * fired first.
 */
package com.fenronex.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * LoL-mod エンティティの登録。
 */
public final class LolEntities {

    /**
     * All four types below are added to this one register, so it must be registered with the mod
     * event bus or none of the RegistryObjects can be resolved.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "fenronex");

    /** オシリス (飛行ボス)。 */
    public static final RegistryObject<EntityType<OshirisEntity>> OSHIRIS =
            ENTITY_TYPES.register("oshiris",
                    () -> EntityType.Builder.m_20704_(OshirisEntity::new, MobCategory.MONSTER)
                            .m_20699_(OshirisEntity.WIDTH, OshirisEntity.HEIGHT)
                            .m_20702_(10)
                            .m_20712_("oshiris"));

    /**
     * オシリスの光球弾 (0.8×0.8、毎ティック更新)。
     */
    public static final RegistryObject<EntityType<OshirisOrbEntity>> OSHIRIS_ORB =
            ENTITY_TYPES.register("oshiris_orb",
                    () -> EntityType.Builder.<OshirisOrbEntity>m_20704_(OshirisOrbEntity::new, MobCategory.MISC)
                            .m_20699_(0.8F, 0.8F)
                            .m_20702_(10)
                            .m_20717_(1)
                            .m_20712_("oshiris_orb"));

    /**
     * オシリスのショックウェーブ (3×1.5 の範囲攻撃)。
     */
    public static final RegistryObject<EntityType<OshirisShockwaveEntity>> OSHIRIS_SHOCKWAVE =
            ENTITY_TYPES.register("oshiris_shockwave",
                    () -> EntityType.Builder.<OshirisShockwaveEntity>m_20704_(OshirisShockwaveEntity::new, MobCategory.MISC)
                            .m_20699_(3.0F, 1.5F)
                            .m_20702_(10)
                            .m_20712_("oshiris_shockwave"));

    /** アートックス (ボス)。 */
    public static final RegistryObject<EntityType<AatroxEntity>> AATROX =
            ENTITY_TYPES.register("aatrox",
                    () -> EntityType.Builder.m_20704_(AatroxEntity::new, MobCategory.MONSTER)
                            .m_20699_(AatroxEntity.WIDTH, AatroxEntity.HEIGHT)
                            .m_20702_(10)
                            .m_20712_("aatrox"));

    /**
     * Holds static registrations only and is not meant to be instantiated.
     */
    private LolEntities() {}

    /**
     * Gives attribute sets only to OSHIRIS and AATROX, the two Monster subclasses. OSHIRIS_ORB is
     * a Projectile and OSHIRIS_SHOCKWAVE is a plain Entity, so neither takes attributes. Each
     * builder returned by createAttributes is finished with m_22265_ before it is put.
     */
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(OSHIRIS.get(), OshirisEntity.createAttributes().m_22265_());
        event.put(AATROX.get(), AatroxEntity.createAttributes().m_22265_());
    }
}
