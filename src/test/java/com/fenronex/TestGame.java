package com.fenronex;

import com.fenronex.cap.LolEquipmentCapability;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.HostLauncher;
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
}
