/*
 * Sets up the whole mod once, inside the constructor. It takes the mod event bus and the Forge
 * event bus and attaches each deferred register and setup listener to the mod bus. It forces the
 * generated item class to initialize before logging how many item entries were submitted. It then
 * subscribes a long run of handler classes to the Forge bus. Nothing is kept on the instance, and
 * both fields are static constants shared with the rest of the mod.
 */
package com.fenronex;

import com.fenronex.block.LolBlocks;
import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cooldown.LolCooldownConfig;
import com.fenronex.cooldown.LolCooldownManager;
import com.fenronex.damage.LolDamageHandler;
import com.fenronex.effect.AatroxBossHandler;
import com.fenronex.effect.AatroxGreatswordHandler;
import com.fenronex.effect.AbsoluteConfidenceHandler;
import com.fenronex.effect.AbyssalMaskHandler;
import com.fenronex.effect.AxiomArcHandler;
import com.fenronex.effect.BladeOfTheRuinedKingHandler;
import com.fenronex.effect.CollectorHandler;
import com.fenronex.effect.DarkflameTorchHandler;
import com.fenronex.effect.DawncoreHandler;
import com.fenronex.effect.DeadMansPlateHandler;
import com.fenronex.effect.DeathsDanceHandler;
import com.fenronex.effect.EclipseHandler;
import com.fenronex.effect.EdgeOfNightHandler;
import com.fenronex.effect.EndlessHungerHandler;
import com.fenronex.effect.FenTianHandler;
import com.fenronex.effect.ForceOfNatureHandler;
import com.fenronex.effect.FrozenHeartHandler;
import com.fenronex.effect.GuinsoosRagebladeHandler;
import com.fenronex.effect.HeartsteelHandler;
import com.fenronex.effect.HorizonFocusHandler;
import com.fenronex.effect.HubrisHandler;
import com.fenronex.effect.HullbreakerHandler;
import com.fenronex.effect.IcebornGauntletHandler;
import com.fenronex.effect.JieGongHandler;
import com.fenronex.effect.KrakenSlayerHandler;
import com.fenronex.effect.LiandrysTormentHandler;
import com.fenronex.effect.LichBaneHandler;
import com.fenronex.effect.LolEffects;
import com.fenronex.effect.LolEquipmentDropHandler;
import com.fenronex.effect.LolEquipmentEffects;
import com.fenronex.effect.LolInstanceStateTracker;
import com.fenronex.effect.LolPassiveTickHandler;
import com.fenronex.effect.LudensEchoHandler;
import com.fenronex.effect.MawOfMalmortiusHandler;
import com.fenronex.effect.MejaiSoulstealerHandler;
import com.fenronex.effect.MercurialScimitarHandler;
import com.fenronex.effect.MoonstoneRenewerHandler;
import com.fenronex.effect.NavoriQuickbladesHandler;
import com.fenronex.effect.OpportunityHandler;
import com.fenronex.effect.OshirisBossHandler;
import com.fenronex.effect.ProtoplasmHarnessHandler;
import com.fenronex.effect.RanduinsOmenHandler;
import com.fenronex.effect.RapidFirecannonHandler;
import com.fenronex.effect.RedemptionHandler;
import com.fenronex.effect.RunaansHurricaneHandler;
import com.fenronex.effect.RylaisCrystalScepterHandler;
import com.fenronex.effect.ShixianqiHandler;
import com.fenronex.effect.StaffOfFlowingWaterHandler;
import com.fenronex.effect.StatikkShivHandler;
import com.fenronex.effect.SunfireAegisHandler;
import com.fenronex.effect.ThornmailHandler;
import com.fenronex.effect.TitanicHydraHandler;
import com.fenronex.effect.TrinityForceHandler;
import com.fenronex.effect.TwilightDawnHandler;
import com.fenronex.effect.UnendingDespairHandler;
import com.fenronex.effect.VoltaicCycloswordHandler;
import com.fenronex.effect.WarmogHandler;
import com.fenronex.effect.ZekesConvergenceHandler;
import com.fenronex.effect.ZhonyaHourglassHandler;
import com.fenronex.entity.LolEntities;
import com.fenronex.item.LolCreativeTab;
import com.fenronex.item.LolItems;
import com.fenronex.item.LolItemsGenerated;
import com.fenronex.item.LolSpecialItems;
import com.fenronex.network.LolNetwork;
import com.fenronex.shield.KaenicRookernHandler;
import com.fenronex.shield.ShieldManager;
import com.fenronex.shield.SteraksGageHandler;
import com.fenronex.sound.LolSounds;
import com.fenronex.world.BloodlandHandler;
import com.fenronex.world.StarPeakHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forge finds this class by the annotation and calls the no-argument constructor while loading the
 * mod whose id equals MODID, so the annotation and the constant always hold the same id.
 */
@Mod(FenroNex.MODID)
public class FenroNex {
    /**
     * Namespace for the registry names this mod creates; LolBlocks passes it to its
     * DeferredRegisters, so a block registered as oshiris_statue becomes fenronex:oshiris_statue.
     */
    public static final String MODID = "fenronex";
    public static final Logger LOGGER = LoggerFactory.getLogger(FenroNex.class);

    public FenroNex() {
        // The mod bus carries loading and registry events, so registers and setup listeners go
        // there; the Forge bus on the next line carries the in-game events the handler classes
        // subscribe to.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        IEventBus forge = MinecraftForge.EVENT_BUS;

        LolNetwork.register();

        LolItems.ITEMS.register(modBus);
        LolBlocks.BLOCKS.register(modBus);
        // Without this line the statue block would still be registered but its block item would
        // not.
        LolBlocks.ITEMS.register(modBus);
        LolSpecialItems.ITEMS.register(modBus);
        LolEffects.EFFECTS.register(modBus);
        LolEntities.ENTITY_TYPES.register(modBus);
        // Added as a method reference, so Forge takes the event type from the parameter of
        // LolEntities.onAttributeCreation.
        modBus.addListener(LolEntities::onAttributeCreation);
        LolSounds.SOUND_EVENTS.register(modBus);
        // Referring to LolItemsGenerated.class alone does not run the class's static initializer,
        // but Class.forName with true does. So that initializer runs now, before the entry count
        // is logged and before the registry events that fire later in loading.
        try {
            Class.forName(LolItemsGenerated.class.getName(), true, LolItemsGenerated.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked exception, so mod construction stops here
            // instead of continuing without it.
            throw new RuntimeException("FenroNex: 无法加载生成物品类 LolItemsGenerated", e);
        }
        // Counts only the entries queued in LolItems.ITEMS at this moment; entries in
        // LolBlocks.ITEMS and LolSpecialItems.ITEMS are left out, and the number says nothing
        // about whether registration later succeeds.
        LOGGER.info("FenroNex: 已提交 {} 个 LOL 装备注册条目", LolItems.ITEMS.getEntries().size());
        LolCreativeTab.TABS.register(modBus);
        // Tab contents are filled through this listener, which is separate from registering the
        // tab itself on the line before.
        modBus.addListener(LolCreativeTab::onBuildContents);
        // Capability types are registered through this mod bus listener, while the same class is
        // also subscribed to the Forge bus below for its handlers there.
        modBus.addListener(LolEquipmentCapability::registerCaps);

        // Passing a Class object subscribes only its static methods annotated with SubscribeEvent;
        // instance methods in these handler classes are not picked up this way.
        forge.register(LolEquipmentCapability.class);
        forge.register(LolDamageHandler.class);
        forge.register(LolEquipmentEffects.class);
        forge.register(LolPassiveTickHandler.class);
        forge.register(MercurialScimitarHandler.class);
        forge.register(DarkflameTorchHandler.class);
        forge.register(IcebornGauntletHandler.class);
        forge.register(FrozenHeartHandler.class);
        forge.register(FenTianHandler.class);
        forge.register(LolCooldownManager.class);
        forge.register(AxiomArcHandler.class);
        forge.register(LolCooldownConfig.class);
        forge.register(GuinsoosRagebladeHandler.class);
        forge.register(KrakenSlayerHandler.class);
        forge.register(TwilightDawnHandler.class);
        forge.register(ZekesConvergenceHandler.class);
        forge.register(RapidFirecannonHandler.class);
        forge.register(JieGongHandler.class);
        forge.register(VoltaicCycloswordHandler.class);
        forge.register(OpportunityHandler.class);
        forge.register(ThornmailHandler.class);
        forge.register(RedemptionHandler.class);
        forge.register(TitanicHydraHandler.class);
        forge.register(WarmogHandler.class);
        forge.register(HubrisHandler.class);
        forge.register(LiandrysTormentHandler.class);
        forge.register(RanduinsOmenHandler.class);
        forge.register(DawncoreHandler.class);
        forge.register(StaffOfFlowingWaterHandler.class);
        forge.register(RunaansHurricaneHandler.class);
        forge.register(LudensEchoHandler.class);
        forge.register(MawOfMalmortiusHandler.class);
        forge.register(MejaiSoulstealerHandler.class);
        forge.register(NavoriQuickbladesHandler.class);
        forge.register(BladeOfTheRuinedKingHandler.class);
        forge.register(HullbreakerHandler.class);
        forge.register(SunfireAegisHandler.class);
        forge.register(RylaisCrystalScepterHandler.class);
        forge.register(TrinityForceHandler.class);
        forge.register(AbyssalMaskHandler.class);
        forge.register(ShixianqiHandler.class);
        forge.register(HorizonFocusHandler.class);
        forge.register(CollectorHandler.class);
        forge.register(StatikkShivHandler.class);
        forge.register(ShieldManager.class);
        forge.register(KaenicRookernHandler.class);
        forge.register(SteraksGageHandler.class);
        forge.register(DeathsDanceHandler.class);
        forge.register(DeadMansPlateHandler.class);
        forge.register(LichBaneHandler.class);
        forge.register(EndlessHungerHandler.class);
        forge.register(UnendingDespairHandler.class);
        forge.register(HeartsteelHandler.class);
        forge.register(LolInstanceStateTracker.class);
        forge.register(EclipseHandler.class);
        forge.register(EdgeOfNightHandler.class);
        forge.register(ProtoplasmHarnessHandler.class);
        forge.register(MoonstoneRenewerHandler.class);
        forge.register(ZhonyaHourglassHandler.class);
        forge.register(ForceOfNatureHandler.class);
        forge.register(LolEquipmentDropHandler.class);
        forge.register(OshirisBossHandler.class);
        forge.register(AbsoluteConfidenceHandler.class);
        forge.register(AatroxBossHandler.class);
        forge.register(AatroxGreatswordHandler.class);
        forge.register(StarPeakHandler.class);
        forge.register(BloodlandHandler.class);
    }
}
