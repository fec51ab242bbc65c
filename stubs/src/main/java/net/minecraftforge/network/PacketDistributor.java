// Stand-in for net.minecraftforge.network.PacketDistributor. Says which players a server-to-client message goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/**
 * Only the PLAYER target exists in this stub; Forge's PacketDistributor also offers ALL,
 * DIMENSION, NEAR and TRACKING_ENTITY, among others.
 */
public class PacketDistributor<T> {
    /** One player, given as a supplier. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(player -> List.of(player.get()), NetworkDirection.PLAY_TO_CLIENT);

    private final Function<Supplier<T>, List<ServerPlayer>> recipients;
    private final NetworkDirection direction;

    public PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> recipients, NetworkDirection direction) {
        this.recipients = recipients;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> recipients.apply(input), direction);
    }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> recipients;
        private final NetworkDirection direction;

        PacketTarget(Supplier<List<ServerPlayer>> recipients, NetworkDirection direction) {
            this.recipients = recipients;
            this.direction = direction;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The players the message is delivered to, read at send time. */
        public List<ServerPlayer> getRecipients() {
            return recipients.get();
        }
    }
}
