package com.fenronex.network;

import com.fenronex.effect.AbsoluteConfidenceHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * A client-to-server request to activate Absolute Confidence. It carries no data; the server
 * checks that the sword is worn and not already active.
 */
public record AbsoluteConfidenceActivatePacket() {
    public static void encode(AbsoluteConfidenceActivatePacket message, FriendlyByteBuf buf) {
    }

    public static AbsoluteConfidenceActivatePacket decode(FriendlyByteBuf buf) {
        return new AbsoluteConfidenceActivatePacket();
    }

    public static void handle(AbsoluteConfidenceActivatePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                AbsoluteConfidenceHandler.tryActivate(player);
            }
        });
        context.setPacketHandled(true);
    }
}
