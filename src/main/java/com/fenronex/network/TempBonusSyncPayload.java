/*
 * Moves one int and nine booleans describing a player's temporary bonus states from server to
 * client, where they are passed to TempBonusClientData.set. The record's component order is the
 * wire order: encode writes the hit count and then the nine flags. Decode feeds its reads straight
 * into the constructor and relies on left-to-right argument evaluation to line them up.
 */
package com.fenronex.network;

import com.fenronex.effect.TempBonusClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record TempBonusSyncPayload(int jiegongHitCount, boolean voltaicSprintPending,
                                   boolean opportunitySprintPenPending,
                                   boolean opportunityKillPenPending,
                                   boolean trinitySprintActive,
                                   boolean horizonSprintPending,
                                   boolean statikkSprintPending,
                                   boolean deadmansSprintPending,
                                   boolean deadmansGuardActive,
                                   boolean lichBaneSprintPending) {

    public static void encode(TempBonusSyncPayload message, FriendlyByteBuf buffer) {
        // Negative hit counts are sent as 0, so -3 arrives as 0 while 5 arrives as 5.
        buffer.m_130130_(Math.max(message.jiegongHitCount, 0));
        buffer.writeBoolean(message.voltaicSprintPending);
        buffer.writeBoolean(message.opportunitySprintPenPending);
        buffer.writeBoolean(message.opportunityKillPenPending);
        buffer.writeBoolean(message.trinitySprintActive);
        buffer.writeBoolean(message.horizonSprintPending);
        buffer.writeBoolean(message.statikkSprintPending);
        buffer.writeBoolean(message.deadmansSprintPending);
        buffer.writeBoolean(message.deadmansGuardActive);
        buffer.writeBoolean(message.lichBaneSprintPending);
    }

    /**
     * All ten reads are positional. A new field needs a write in encode and a read here at the
     * same position, or every later flag shifts by one.
     */
    public static TempBonusSyncPayload decode(FriendlyByteBuf buffer) {
        return new TempBonusSyncPayload(buffer.m_130242_(), buffer.readBoolean(), buffer.readBoolean(),
            buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(),
            buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(TempBonusSyncPayload message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Fields are passed to TempBonusClientData.set in record order, so that method's parameter
        // order has to match.
        context.enqueueWork(() -> TempBonusClientData.set(message.jiegongHitCount, message.voltaicSprintPending,
            message.opportunitySprintPenPending, message.opportunityKillPenPending, message.trinitySprintActive,
            message.horizonSprintPending, message.statikkSprintPending, message.deadmansSprintPending,
            message.deadmansGuardActive, message.lichBaneSprintPending));
        context.setPacketHandled(true);
    }
}
