// Stand-in for net.minecraftforge.network.simple.SimpleChannel. A loopback: client and server are one JVM, so a send is encoded, decoded and handled at once.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class SimpleChannel {
    private record Entry<MSG>(int id, Class<MSG> type, NetworkDirection direction, BiConsumer<MSG, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> consumer) {
    }

    /** The server player standing for the integrated client; its client-to-server messages come from it. */
    @Nullable
    private static Supplier<ServerPlayer> clientPlayer;

    private final ResourceLocation name;
    private final Map<Integer, Entry<?>> byId = new HashMap<>();
    private final Map<Class<?>, Entry<?>> byType = new HashMap<>();
    /** Per server player, the last message of each type delivered to or from it (a full log would grow without end). */
    private final Map<ServerPlayer, Map<Class<?>, Object>> lastDelivered = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** The launcher names the integrated client's player; sendToServer uses it as the sender. */
    public static void setClientPlayer(@Nullable Supplier<ServerPlayer> player) {
        clientPlayer = player;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    private synchronized <M> void add(Entry<M> entry) {
        if (byId.containsKey(entry.id())) {
            throw new IllegalArgumentException("Channel " + name + ": message id " + entry.id() + " is already used by "
                    + byId.get(entry.id()).type().getName());
        }
        if (byType.containsKey(entry.type())) {
            throw new IllegalArgumentException("Channel " + name + ": " + entry.type().getName() + " is registered twice");
        }
        byId.put(entry.id(), entry);
        byType.put(entry.type(), entry);
    }

    /** Server to client: each recipient's client decodes and handles its own copy. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.getRecipients()) {
            deliver(target.getDirection(), player, message, null);
        }
    }

    /** Client to server: the server decodes it and the handler sees the client's player as sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = clientPlayer == null ? null : clientPlayer.get();
        if (sender == null) {
            throw new IllegalStateException("Channel " + name + ": sendToServer with no client connected");
        }
        deliver(NetworkDirection.PLAY_TO_SERVER, sender, message, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(NetworkDirection direction, ServerPlayer player, M message, @Nullable ServerPlayer sender) {
        Entry<M> entry = (Entry<M>) byType.get(message.getClass());
        if (entry == null) {
            throw new IllegalArgumentException("Channel " + name + ": unregistered message " + message.getClass().getName());
        }
        if (entry.direction() != direction) {
            throw new IllegalStateException("Channel " + name + ": " + message.getClass().getName() + " is registered for "
                    + entry.direction() + " but was sent " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(entry.id());
        entry.encoder().accept(message, buf);
        // The receiving side knows the message only by its id, as over a real connection.
        Entry<?> received = byId.get(buf.m_130242_());
        Object decoded = received.decoder().apply(buf);
        buf.release();
        synchronized (this) {
            lastDelivered.computeIfAbsent(player, p -> new HashMap<>()).put(decoded.getClass(), decoded);
        }
        // Only the integrated client's own player has a client here; other players' copies are kept, not handled.
        if (direction == NetworkDirection.PLAY_TO_CLIENT && (clientPlayer == null || clientPlayer.get() != player)) {
            return;
        }
        handle(received, decoded, new NetworkEvent.Context(direction, sender));
    }

    @SuppressWarnings("unchecked")
    private static <M> void handle(Entry<M> entry, Object decoded, NetworkEvent.Context context) {
        entry.consumer().accept((M) decoded, () -> context);
    }

    /** The last message of this type delivered to (or sent by) this player's client, or null. */
    @Nullable
    public synchronized <M> M lastDelivered(ServerPlayer player, Class<M> type) {
        return type.cast(lastDelivered.getOrDefault(player, Map.of()).get(type));
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            if (encoder == null || decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs an encoder, a decoder and a consumer");
            }
            channel.add(new Entry<>(id, type, direction, encoder, decoder, consumer));
        }
    }
}
