// Stand-in for net.minecraft.client.Minecraft. The integrated client: plays as one server player over the loopback, mirrors its container-0 menu, game mode and health, ticks, renders the HUD overlays, world stages and open screen into recording GuiGraphics/buffers, and takes mouse and key input.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class Minecraft {
    /** The inventory key (E). */
    public static final int KEY_INVENTORY = 69;

    private static Minecraft instance;

    /** level */
    @Nullable
    public ClientLevel f_91073_;
    /** player */
    @Nullable
    public LocalPlayer f_91074_;
    /** screen */
    @Nullable
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** The GUI-scaled window size. */
    public final int guiWidth = 320;
    public final int guiHeight = 240;

    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ForgeGui gui = new ForgeGui(this);
    /** The stand-in's view never moves: at the world origin, unturned, so world draws keep world coordinates. */
    private final Camera camera = new Camera(Vec3.f_82478_, new Quaternionf());
    private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new LinkedHashMap<>();
    @Nullable
    private ServerPlayer connection;
    private double mouseX;
    private double mouseY;
    private GuiGraphics lastFrame = new GuiGraphics();

    private Minecraft() {
    }

    /** getInstance */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public ForgeGui getGui() {
        return gui;
    }

    /** Builds each registered entity renderer, as the game does when it loads its resources. */
    public void setEntityRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        entityRenderers.clear();
        providers.forEach((type, provider) -> entityRenderers.put(type, provider.create(new EntityRendererProvider.Context())));
    }

    @Nullable
    public EntityRenderer<?> getEntityRenderer(EntityType<?> type) {
        return entityRenderers.get(type);
    }

    /** The server player this client plays as, or null when not connected. */
    @Nullable
    public ServerPlayer getConnection() {
        return connection;
    }

    // ---- connection ----

    /** Joins as the server player: a client level and local player, the packets that reach it, and its menu's contents. */
    public void connect(ServerPlayer player) {
        disconnect();
        this.connection = player;
        this.f_91073_ = new ClientLevel((ServerLevel) player.m_9236_());
        this.f_91074_ = new LocalPlayer(f_91073_, player.m_20148_(), player.getScoreboardName());
        mirror();
        f_91073_.addPlayer(f_91074_);
        player.f_8906_.setReceiver(this::receive);
        player.f_36095_.m_150429_();
    }

    /** Leaves: closes the screen, posts LoggingOut, and stops receiving. */
    public void disconnect() {
        if (connection == null) return;
        m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        connection.f_8906_.setReceiver(null);
        connection = null;
        f_91074_ = null;
        f_91073_ = null;
    }

    /** Container packets update the local player's menus; the stand-in client has no use for the rest. */
    private void receive(Packet<?> packet) {
        if (packet instanceof ClientboundContainerSetContentPacket content && content.containerId() == 0) {
            f_91074_.f_36095_.initializeContents(content.stateId(), content.items(), content.carried());
        } else if (packet instanceof ClientboundContainerSetSlotPacket slot) {
            if (slot.containerId() == -1) {
                f_91074_.f_36096_.setCarried(slot.item());
            } else if (slot.containerId() == 0) {
                f_91074_.f_36095_.setItem(slot.slot(), slot.stateId(), slot.item());
            }
        }
    }

    /** What the game-mode, attribute and health packets would carry. */
    private void mirror() {
        f_91074_.setGameMode(connection.getGameMode());
        f_91074_.m_21051_(Attributes.f_22276_).m_22100_(connection.m_21233_());
        f_91074_.m_21153_(connection.m_21223_());
    }

    /** A slot click goes to the server, which applies it to the open menu and sends back what changed. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType) {
        AbstractContainerMenu menu = connection.f_36096_;
        if (menu.f_38840_ != containerId) return;
        menu.m_150399_(slotId, button, clickType, connection);
        menu.m_38946_();
    }

    // ---- ticks and frames ----

    /** One client tick, between ClientTickEvent START and END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (connection != null) {
            mirror();
            // The client ticks its own player too, so client-side player-tick handlers run on it.
            f_91074_.m_8119_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame at the end of a tick: the world stages, the HUD, then the open screen, all recorded. */
    public GuiGraphics render() {
        float partialTick = 1.0F;
        renderBuffers.m_110104_().clear();
        GuiGraphics graphics = new GuiGraphics();
        if (f_91073_ != null) {
            PoseStack poseStack = new PoseStack();
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, partialTick, camera));
            }
            gui.render(graphics, partialTick);
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, (int) mouseX, (int) mouseY, partialTick);
        }
        lastFrame = graphics;
        return graphics;
    }

    /** What the last frame drew on screen. */
    public GuiGraphics lastFrame() {
        return lastFrame;
    }

    // ---- screens and input ----

    /** setScreen: Opening may put another screen in its place; the old one gets Closing. */
    public void m_91152_(@Nullable Screen screen) {
        Screen old = f_91080_;
        if (screen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(old, screen);
            MinecraftForge.EVENT_BUS.post(opening);
            screen = opening.getNewScreen();
        }
        if (old != null) MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }

    public void moveMouse(double x, double y) {
        this.mouseX = x;
        this.mouseY = y;
    }

    public boolean click(int button) {
        return f_91080_ != null && f_91080_.m_6375_(mouseX, mouseY, button);
    }

    public boolean scroll(double delta) {
        return f_91080_ != null && f_91080_.m_6050_(mouseX, mouseY, delta);
    }

    /** A key goes to the open screen; in game, E opens the inventory (the creative one in creative mode). */
    public void pressKey(int keyCode) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(keyCode, 0, 0);
        } else if (keyCode == KEY_INVENTORY && f_91074_ != null) {
            m_91152_(f_91074_.m_7500_() ? new CreativeModeInventoryScreen(f_91074_) : new InventoryScreen(f_91074_));
        }
    }
}
