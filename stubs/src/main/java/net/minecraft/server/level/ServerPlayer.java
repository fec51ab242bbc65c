// Stand-in for net.minecraft.server.level.ServerPlayer. The server's player: connection, game mode, hurt direction and messages.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private GameType gameMode = GameType.SURVIVAL;
    /** Operator level, as the server's op list would give it. */
    private int permissionLevel;
    /** Turns a menu's slot changes into container packets on this player's connection. */
    private final ContainerSynchronizer containerSynchronizer = new ContainerSynchronizer() {
        @Override
        public void sendInitialData(AbstractContainerMenu menu, List<ItemStack> items, ItemStack carried) {
            ServerPlayer.this.f_8906_.m_9829_(new ClientboundContainerSetContentPacket(
                    menu.f_38840_, menu.incrementStateId(), items, carried));
        }

        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            ServerPlayer.this.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(
                    menu.f_38840_, menu.incrementStateId(), slot, stack));
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            ServerPlayer.this.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(-1, menu.incrementStateId(), -1, stack));
        }
    };

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        this.initInventoryMenu();
    }

    public boolean setGameMode(GameType gameMode) {
        if (gameMode == this.gameMode) return false;
        this.gameMode = gameMode;
        return true;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    @Override
    public boolean hasPermissions(int level) {
        return this.permissionLevel >= level;
    }

    public GameType getGameMode() {
        return this.gameMode;
    }

    /** tick: then sends the open menu's changed slots to the client. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_36096_.m_38946_();
    }

    @Override
    public boolean m_5833_() {
        return this.gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return this.gameMode == GameType.CREATIVE;
    }

    /** Hooks the current inventory menu up to this player's connection so slot changes are sent. */
    public void initInventoryMenu() {
        this.f_36095_.setSynchronizer(this.containerSynchronizer);
    }

    /** Sends the hit direction, as a yaw relative to where the player looks, to the client. */
    @Override
    public void indicateDamage(double xDistance, double zDistance) {
        float yaw = (float) (Math.toDegrees(Math.atan2(zDistance, xDistance)) - this.m_146908_());
        this.f_8906_.m_9829_(new ClientboundHurtAnimationPacket(this.m_19879_(), yaw));
    }

    @Override
    public void m_5661_(Component message, boolean overlay) {
        this.f_8906_.m_9829_(new ClientboundSystemChatPacket(message, overlay));
    }
}
