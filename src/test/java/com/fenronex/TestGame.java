package com.fenronex;

import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.cap.LolEquipmentHandler;
import com.fenronex.menu.LolInventoryMenu;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.fml.loading.HostLauncher;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegistryObject;

/** Boots the mod once per JVM through the stand-in's start, and lets fresh players join. */
public final class TestGame {
    private TestGame() {
    }

    public static HostLauncher.Host host() {
        return HostLauncher.boot();
    }

    public static ServerPlayer join() {
        HostLauncher.Host host = host();
        ServerPlayer player = new ServerPlayer(host.server, host.server.m_129783_(), UUID.randomUUID(), "Tester");
        host.server.m_6846_().placeNewPlayer(player);
        return player;
    }

    /** A joined player with this much armour and no toughness. */
    public static ServerPlayer armoured(double armour) {
        ServerPlayer player = join();
        player.m_21051_(Attributes.f_22284_).m_22100_(armour);
        return player;
    }

    /** Puts the item on the way a right-click does. */
    public static void wear(ServerPlayer player, RegistryObject<Item> item) {
        if (!LolEquipmentCapability.equipOneFrom(player, new ItemStack(item.get()))) {
            throw new IllegalStateException("no free slot for " + item.getId());
        }
    }

    private static final AtomicInteger SPOTS = new AtomicInteger();

    /** A joined player on a spot of its own, far from every other test's players and mobs (they all stay in the shared level). */
    public static ServerPlayer joinApart() {
        ServerPlayer player = join();
        player.m_6034_(1000.0 * SPOTS.incrementAndGet(), 64.0, 0.0);
        return player;
    }

    /** Takes the item out of its equipment slot the way a player does: picking it up in the inventory screen. */
    public static void takeOff(ServerPlayer player, RegistryObject<Item> item) {
        LolEquipmentHandler handler = LolEquipmentCapability.getHandler(player);
        for (int i = 0; i < handler.getSlots(); i++) {
            if (handler.getStackInSlot(i).m_41720_() == item.get()) {
                player.f_36095_.m_150399_(LolInventoryMenu.EQUIPMENT_SLOT_START + i, 0, ClickType.PICKUP, player);
                return;
            }
        }
        throw new IllegalStateException(item.getId() + " is not worn");
    }

    /** A plain hostile mob (an Enemy): 20 HP, no armour, zombie speed 0.23, attack damage 2, and no goals. */
    public static final class Foe extends Monster {
        static final EntityType<Foe> TYPE = EntityType.Builder.m_20704_(Foe::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.95F).m_20712_("test_foe");

        static {
            DefaultAttributes.put(TYPE, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.23).m_22265_());
        }

        private Foe(EntityType<Foe> type, Level level) {
            super(type, level);
        }
    }

    /** A Foe standing dx blocks east of the player, in its level. */
    public static Foe foe(ServerPlayer near, double dx) {
        Foe foe = Foe.TYPE.m_20615_(near.m_9236_());
        foe.m_6034_(near.m_20185_() + dx, near.m_20186_(), near.m_20189_());
        near.m_9236_().m_7967_(foe);
        return foe;
    }

    /** The last message of this type that the loopback channel delivered to this player's client, or null. */
    public static <T> T lastSent(ServerPlayer player, Class<T> type) {
        return NetworkRegistry.getChannel(new ResourceLocation("fenronex", "main")).lastDelivered(player, type);
    }

    /** A melee hit: a player's attack, or a mob's. */
    public static boolean hit(LivingEntity attacker, LivingEntity victim, float amount) {
        return victim.m_6469_(attacker instanceof Player player ? victim.m_269291_().playerAttack(player)
                : victim.m_269291_().m_269333_(attacker), amount);
    }

    /** Runs a client-to-server send as if this player's client had sent it. */
    public static void sendAs(ServerPlayer player, Runnable send) {
        SimpleChannel.setClientPlayer(() -> player);
        try {
            send.run();
        } finally {
            SimpleChannel.setClientPlayer(() -> host().player);
        }
    }

    /** Places a start of the structure with this box in the level; the id is registered by its first user. */
    public static Structure placeStructure(ServerLevel level, ResourceLocation id, BoundingBox box) {
        MappedRegistry<Structure> registry = level.m_7654_().structureRegistry();
        Structure structure = registry.m_7745_(id) != null ? registry.m_7745_(id) : registry.register(id, new Structure());
        level.m_215010_().addStart(new StructureStart(structure, box));
        return structure;
    }

    /** A Foe at (dx, 0, dz) from the player, with this much max and current HP. */
    public static Foe foe(ServerPlayer near, double dx, double dz, double maxHealth) {
        Foe foe = foe(near, dx);
        foe.m_6034_(foe.m_20185_(), foe.m_20186_(), foe.m_20189_() + dz);
        foe.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        foe.m_21153_((float) maxHealth);
        return foe;
    }

    /** Plays the integrated client as this player, as if it had just joined; tests give it back with playAs(host().player). */
    public static Minecraft playAs(ServerPlayer player) {
        Minecraft client = host().client;
        client.connect(player);
        SimpleChannel.setClientPlayer(client::getConnection);
        return client;
    }

    /** A restarted game is a new JVM: a class loader of its own over the same class path, so every class starts afresh. */
    public static URLClassLoader freshJvm() throws MalformedURLException {
        String[] path = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[path.length];
        for (int i = 0; i < path.length; i++) urls[i] = Paths.get(path[i]).toUri().toURL();
        return new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
    }
}
