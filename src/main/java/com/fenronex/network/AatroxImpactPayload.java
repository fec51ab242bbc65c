/*
 * Carries one impact event as a dimension id, three coordinates, a half value, a duration in ticks
 * and a sink amount, and on receipt passes them all to AatroxImpactClientData.add on the main
 * thread.
 */
package com.fenronex.network;

import com.fenronex.effect.AatroxImpactClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public record AatroxImpactPayload(
        ResourceLocation dimension,
        double x,
        double y,
        double z,
        double half,
        int durationTicks,
        double sinkBlocks
) {
    /**
     * Writes the seven components in declaration order, and decode reads them back in that same
     * order, so a change to either method must be matched in the other.
     */
    public static void encode(AatroxImpactPayload message, FriendlyByteBuf buffer) {
        buffer.m_130085_(message.dimension);
        buffer.writeDouble(message.x);
        buffer.writeDouble(message.y);
        buffer.writeDouble(message.z);
        buffer.writeDouble(message.half);
        buffer.m_130130_(message.durationTicks);
        buffer.writeDouble(message.sinkBlocks);
    }

    public static AatroxImpactPayload decode(FriendlyByteBuf buffer) {
        return new AatroxImpactPayload(
                buffer.m_130281_(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.readDouble(),
                buffer.m_130242_(),
                buffer.readDouble()
        );
    }

    public static void handle(AatroxImpactPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the add call off the network thread onto the main thread, and the
        // packet is marked handled without waiting for it.
        context.enqueueWork(() -> AatroxImpactClientData.add(
                message.dimension, message.x, message.y, message.z, message.half,
                message.durationTicks, message.sinkBlocks
        ));
        context.setPacketHandled(true);
    }
}
