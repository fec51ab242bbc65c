/*
 * Builds the mod's single Forge SimpleChannel and registers every message class on it with a fixed
 * numeric id and direction. It also offers static send helpers that build each payload and choose
 * who receives it. register must run before any send, because it installs the encoder, decoder and
 * main-thread handler for each class. Server-to-client helpers reach one player, every player in
 * the server's player list, or players in one level within a squared-distance range of a point,
 * and the two client-to-server helpers use sendToServer. Most payload contents come from the
 * caller, but the temp-bonus and instance-data sends read handler state and the item data store at
 * call time.
 */
package com.fenronex.network;

import com.fenronex.effect.DeadMansPlateHandler;
import com.fenronex.effect.HorizonFocusHandler;
import com.fenronex.effect.JieGongHandler;
import com.fenronex.effect.LichBaneHandler;
import com.fenronex.effect.LolItemDataStore;
import com.fenronex.effect.OpportunityHandler;
import com.fenronex.effect.StatikkShivHandler;
import com.fenronex.effect.TrinityForceHandler;
import com.fenronex.effect.VoltaicCycloswordHandler;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * All mod packets share the one channel "fenronex:main". Every message class must be registered here
 * with the same id and direction on both client and server.
 */
public final class LolNetwork {

    /**
     * Both acceptance predicates compare the remote side's version string with this one, so a peer
     * with any other value is refused the channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The channel is named fenronex:main, and the two lambdas accept the client side and the
     * server side alike only on an exact string match with PROTOCOL_VERSION.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        ResourceLocation.fromNamespaceAndPath("fenronex", "main"),
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * Set on the first register call so that a second call returns before adding the same ids to
     * the channel again.
     */
    private static boolean registered;

    private LolNetwork() {
    }

    /**
     * The ids are not in numeric order and 8 and 9 are absent. Each class must keep the same id
     * and direction on both sides, because the id is what the receiver uses to pick the decoder,
     * so a new message needs an id not used below.
     */
    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        CHANNEL.messageBuilder(DarkflameTorchBonusPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(DarkflameTorchBonusPacket::encode)
            .decoder(DarkflameTorchBonusPacket::decode)
            .consumerMainThread(DarkflameTorchBonusPacket::handle)
            .add();
        CHANNEL.messageBuilder(ShieldSyncPayload.class, 1, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ShieldSyncPayload::encode)
            .decoder(ShieldSyncPayload::decode)
            .consumerMainThread(ShieldSyncPayload::handle)
            .add();
        CHANNEL.messageBuilder(FrozenStateSyncPayload.class, 2, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(FrozenStateSyncPayload::encode)
            .decoder(FrozenStateSyncPayload::decode)
            .consumerMainThread(FrozenStateSyncPayload::handle)
            .add();
        CHANNEL.messageBuilder(CooldownSyncPayload.class, 3, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(CooldownSyncPayload::encode)
            .decoder(CooldownSyncPayload::decode)
            .consumerMainThread(CooldownSyncPayload::handle)
            .add();
        CHANNEL.messageBuilder(TempBonusSyncPayload.class, 4, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(TempBonusSyncPayload::encode)
            .decoder(TempBonusSyncPayload::decode)
            .consumerMainThread(TempBonusSyncPayload::handle)
            .add();
        CHANNEL.messageBuilder(StatikkShivSyncPayload.class, 7, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(StatikkShivSyncPayload::encode)
            .decoder(StatikkShivSyncPayload::decode)
            .consumerMainThread(StatikkShivSyncPayload::handle)
            .add();
        CHANNEL.messageBuilder(EdgeOfNightSyncPayload.class, 10, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(EdgeOfNightSyncPayload::encode)
            .decoder(EdgeOfNightSyncPayload::decode)
            .consumerMainThread(EdgeOfNightSyncPayload::handle)
            .add();
        CHANNEL.messageBuilder(ZhonyaSyncPayload.class, 11, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ZhonyaSyncPayload::encode)
            .decoder(ZhonyaSyncPayload::decode)
            .consumerMainThread(ZhonyaSyncPayload::handle)
            .add();
        CHANNEL.messageBuilder(BleedStateSyncPayload.class, 12, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(BleedStateSyncPayload::encode)
            .decoder(BleedStateSyncPayload::decode)
            .consumerMainThread(BleedStateSyncPayload::handle)
            .add();
        CHANNEL.messageBuilder(InstanceDataSyncPayload.class, 13, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(InstanceDataSyncPayload::encode)
            .decoder(InstanceDataSyncPayload::decode)
            .consumerMainThread(InstanceDataSyncPayload::handle)
            .add();
        // Ids 14 and 5 are the only PLAY_TO_SERVER messages here, and their handlers run on the
        // server.
        CHANNEL.messageBuilder(ScimitarConfigTogglePacket.class, 14, NetworkDirection.PLAY_TO_SERVER)
            .encoder(ScimitarConfigTogglePacket::encode)
            .decoder(ScimitarConfigTogglePacket::decode)
            .consumerMainThread(ScimitarConfigTogglePacket::handle)
            .add();
        CHANNEL.messageBuilder(AbsoluteConfidenceActivatePacket.class, 5, NetworkDirection.PLAY_TO_SERVER)
            .encoder(AbsoluteConfidenceActivatePacket::encode)
            .decoder(AbsoluteConfidenceActivatePacket::decode)
            .consumerMainThread(AbsoluteConfidenceActivatePacket::handle)
            .add();
        CHANNEL.messageBuilder(AbsoluteConfidenceSyncPayload.class, 6, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(AbsoluteConfidenceSyncPayload::encode)
            .decoder(AbsoluteConfidenceSyncPayload::decode)
            .consumerMainThread(AbsoluteConfidenceSyncPayload::handle)
            .add();
        CHANNEL.messageBuilder(CooldownConfigSyncPayload.class, 15, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(CooldownConfigSyncPayload::encode)
            .decoder(CooldownConfigSyncPayload::decode)
            .consumerMainThread(CooldownConfigSyncPayload::handle)
            .add();
        CHANNEL.messageBuilder(AatroxImpactPayload.class, 16, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(AatroxImpactPayload::encode)
            .decoder(AatroxImpactPayload::decode)
            .consumerMainThread(AatroxImpactPayload::handle)
            .add();
    }

    /**
     * Each single-player helper builds a new payload and addresses it through
     * PacketDistributor.PLAYER to that one player.
     */
    public static void sendDarkflameTorchBonus(ServerPlayer player, int targetCount) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new DarkflameTorchBonusPacket(targetCount));
    }

    public static void sendShieldSync(ServerPlayer player, List<ShieldSyncPayload.ShieldEntry> shields) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ShieldSyncPayload(shields));
    }

    public static void sendFrozenStateSync(ServerPlayer player, List<UUID> frozenIds) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new FrozenStateSyncPayload(frozenIds));
    }

    public static void sendCooldownSync(ServerPlayer player, List<CooldownSyncPayload.CooldownEntry> entries) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CooldownSyncPayload(entries));
    }

    public static void sendCooldownConfig(ServerPlayer player, Map<String, Integer> ticksByKey) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CooldownConfigSyncPayload(ticksByKey));
    }

    /**
     * A null server returns without sending. Otherwise one payload object is built and the same
     * instance is sent to each player in the server's player list.
     */
    public static void broadcastCooldownConfig(MinecraftServer server, Map<String, Integer> ticksByKey) {
        if (server == null) {
            return;
        }
        CooldownConfigSyncPayload payload = new CooldownConfigSyncPayload(ticksByKey);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), payload);
        }
    }

    /**
     * Ten values are read from the effect handlers at call time, passed in the exact order of
     * TempBonusSyncPayload's components. Because nine of them are booleans, swapping two arguments
     * would compile and silently swap flags on the client.
     */
    public static void sendTempBonusSync(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new TempBonusSyncPayload(
            JieGongHandler.hitCountOf(player),
            VoltaicCycloswordHandler.hasSprintBonus(player),
            OpportunityHandler.hasSprintPenBonus(player),
            OpportunityHandler.hasKillPenBonus(player),
            TrinityForceHandler.isSprintWindowActive(player),
            HorizonFocusHandler.hasSprintBonus(player),
            StatikkShivHandler.hasSprintBonus(player),
            DeadMansPlateHandler.hasSprintBonus(player),
            DeadMansPlateHandler.isSprintGuardActive(player),
            LichBaneHandler.hasSprintBonus(player)));
    }

    public static void sendEdgeOfNightSync(ServerPlayer player, List<UUID> armedIds) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new EdgeOfNightSyncPayload(armedIds));
    }

    public static void sendZhonyaSync(ServerPlayer player, List<UUID> invulnerableIds) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ZhonyaSyncPayload(invulnerableIds));
    }

    public static void sendBleedState(ServerPlayer player, boolean bleeding) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new BleedStateSyncPayload(bleeding));
    }

    /**
     * Nothing is sent from a non-server level or with an empty arc list. Recipients are players in
     * this level whose squared distance to center is at most radius squared. For example, radius
     * 16 gives 256, so a player 15 blocks away (225) gets the packet and one 17 away (289) does
     * not.
     */
    public static void sendStatikkShivSync(Level level, LivingEntity center, List<StatikkShivSyncPayload.ArcEntry> arcs,
                                           int durationTicks, double radius) {
        if (!(level instanceof ServerLevel serverLevel) || arcs.isEmpty()) {
            return;
        }
        // The payload carries the sending level's dimension id along with the duration and arcs.
        StatikkShivSyncPayload payload = new StatikkShivSyncPayload(
            serverLevel.m_46472_().m_135782_(), durationTicks, arcs);
        double radiusSqr = radius * radius;
        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (player.m_20280_(center) <= radiusSqr) {
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), payload);
            }
        }
    }

    /**
     * A null server returns without sending. LolItemDataStore.snapshot is called once, and the one
     * resulting payload goes to every listed player.
     */
    public static void broadcastInstanceData(MinecraftServer server) {
        if (server == null) {
            return;
        }
        InstanceDataSyncPayload payload = new InstanceDataSyncPayload(LolItemDataStore.snapshot());
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), payload);
        }
    }

    public static void sendAbsoluteConfidenceSync(ServerPlayer player, int remainingTicks) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new AbsoluteConfidenceSyncPayload(remainingTicks));
    }

    /** Client → Server: the local player activated Absolute Confidence. */
    public static void sendAbsoluteConfidenceActivate() {
        CHANNEL.sendToServer(new AbsoluteConfidenceActivatePacket());
    }

    /** Client → Server: toggle a scimitar effect on an item instance. */
    public static void sendScimitarToggle(String instanceId, String effectId) {
        // Both strings are sent as given, and the server handler passes them to
        // MercurialScimitarHandler.tryToggle with the sending player.
        CHANNEL.sendToServer(new ScimitarConfigTogglePacket(instanceId, effectId));
    }

    /** Server → clients within 128 blocks: play the Aatrox impact at {@code center}. */
    public static void sendAatroxImpact(Level level, BlockPos center, double half,
                                        int durationTicks, double sinkBlocks) {
        // Non-server levels return without sending.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Adding 0.5 to x and z moves the point to the middle of the block column, while y stays
        // at the block's base. The same point is used in the distance test below, so the effect
        // position and the range check agree.
        AatroxImpactPayload payload = new AatroxImpactPayload(serverLevel.m_46472_().m_135782_(),
            center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5, half, durationTicks, sinkBlocks);
        // 128 squared is 16384, compared against squared distance. A player 100 blocks away
        // (10000) is included and one 130 away (16900) is not.
        double rangeSqr = 128.0D * 128.0D;
        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (player.m_20275_(center.m_123341_() + 0.5, center.m_123342_(), center.m_123343_() + 0.5) <= rangeSqr) {
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), payload);
            }
        }
    }
}
