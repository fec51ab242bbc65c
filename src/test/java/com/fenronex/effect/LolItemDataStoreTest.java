/*
 * Checks that the item data store survives a restart. A worn item is stamped on the next server
 * tick, and its values are written to fenronex_item_data.txt in the config dir when the server
 * stops. A fresh class loader reads them back as a new JVM would, and a second server sends them
 * to the client when the same player logs in. A second test checks that a file the store cannot
 * read is kept beside it, not lost. The client is handed back to the host after each test.
 */
package com.fenronex.effect;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;
import com.fenronex.cap.LolEquipmentCapability;
import com.fenronex.item.LolItemsGenerated;

import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LolItemDataStoreTest {

    @AfterEach
    void giveTheClientBack() {
        TestGame.playAs(TestGame.host().player);
    }

    private static ServerPlayer joinServer(MinecraftServer server, UUID id) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), id, "Restarter");
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    /** A restarted dedicated server is a new JVM: a fresh copy of the store class reads the file. */
    private static Object inFreshJvm(String method, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        try (URLClassLoader fresh = TestGame.freshJvm()) {
            // Loads the store class in the fresh loader and calls the named static method with
            // String parameters; the result belongs to that loader, so callers read its fields by
            // reflection.
            return fresh.loadClass(LolItemDataStore.class.getName()).getMethod(method, types).invoke(null, (Object[]) args);
        }
    }

    @Test
    void trackedItemDataIsStampedSavedAndBackAfterARestart() throws Exception {
        TestGame.host();
        UUID id = UUID.randomUUID();
        MinecraftServer first = new MinecraftServer();
        first.start();
        ServerPlayer player = joinServer(first, id);
        TestGame.playAs(player);
        TestGame.wear(player, LolItemsGenerated.HEARTSTEEL);

        // The next tick stamps the worn stack, owns it in the store and tells the client.
        first.tickServer();
        String instance = LolItemDataStore.instanceId(LolEquipmentCapability.getHandler(player).getStackInSlot(0));
        assertNotNull(instance);
        assertEquals(id.toString(), InstanceDataClientData.get(instance).owner);
        LolItemDataStore.setValues(instance, List.of("0.3"));

        // Saved before stop so the second server can restore the same player with the same worn
        // stack.
        CompoundTag saved = player.m_20240_(new CompoundTag());
        first.stop();
        List<String> lines = Files.readAllLines(FMLPaths.CONFIGDIR.get().resolve("fenronex_item_data.txt"), StandardCharsets.UTF_8);
        // Each line joins the item id, instance id, owner UUID and values with '|'.
        assertTrue(lines.contains("fenronex:item_188|" + instance + "|" + id + "|0.3"), lines.toString());

        Object reloaded = inFreshJvm("get", instance);
        assertEquals(List.of("0.3"), reloaded.getClass().getField("values").get(reloaded));
        assertEquals(id.toString(), reloaded.getClass().getField("owner").get(reloaded));

        // Back on a started server, the same player's login sends the store to the client.
        InstanceDataClientData.clear();
        MinecraftServer second = new MinecraftServer();
        second.start();
        ServerPlayer back = new ServerPlayer(second, second.m_129783_(), id, "Restarter");
        back.m_20258_(saved);
        // Made the client before login, so the data sent at login reaches InstanceDataClientData.
        TestGame.playAs(back);
        second.m_6846_().placeNewPlayer(back);
        assertEquals(List.of("0.3"), InstanceDataClientData.get(instance).values);
        second.stop();
    }

    @Test
    void aFileThatCannotBeReadIsMovedAsideNotOverwritten() throws Exception {
        TestGame.host();
        Path file = FMLPaths.CONFIGDIR.get().resolve("fenronex_item_data.txt");
        // The current file, or empty bytes if there is none, is written back in the finally block.
        byte[] kept = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
        // Saved as Latin-1, so the UTF-8 read fails.
        byte[] latin1 = "fenronex:item_188|caf\u00e9|x|0.3".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(file, latin1);
        try {
            // save, run in a fresh loader, first reads the file; the unreadable bytes must turn up
            // unchanged at the sibling path.
            inFreshJvm("save");
            assertArrayEquals(latin1, Files.readAllBytes(file.resolveSibling("fenronex_item_data.txt.unreadable")));
        } finally {
            Files.write(file, kept);
        }
    }
}
