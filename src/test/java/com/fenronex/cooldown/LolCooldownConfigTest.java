/*
 * Drives the cooldown config file in the game's config folder through the running host. The host
 * polls the file about every 20 ticks, writes it out with defaults when it is missing, reads edits
 * and pushes the result to LolCooldownConfigClientData. Values are written in seconds and read in
 * ticks at 20 per second, so 7.5 becomes 150. A value that is negative, not a number, empty or
 * absent falls back to its default. The last test boots a second copy of the game in a fresh class
 * loader to show a client started later reads the edited file.
 */
package com.fenronex.cooldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenronex.TestGame;

import java.io.IOException;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.HostLauncher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LolCooldownConfigTest {
    /**
     * Deleted or overwritten by each test; restoreDefaults has the host write the default contents
     * back.
     */
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("fenronex_cooldowns.txt");

    /** Other tests rely on the defaults: a deleted file is written again and broadcast at the next poll. */
    @AfterEach
    void restoreDefaults() throws IOException {
        Files.deleteIfExists(FILE);
        TestGame.host().tick(20);
    }

    @Test
    void aMissingFileIsWrittenWithItsDefaults() throws IOException {
        // Makes sure the host is running before the file is deleted, so the 20 ticks below are
        // ticks of a live poll.
        TestGame.host();
        Files.deleteIfExists(FILE);
        TestGame.host().tick(20);
        List<String> lines = Files.readAllLines(FILE, StandardCharsets.UTF_8);
        // The trailing space pins the value to exactly 12 with more text after it, so 120 or 12.5
        // would not match.
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("zhonya_hourglass = 12 ")));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("kaenic_rookern = 16 ")));
        // Lines starting with # are comments; 11 key = value lines remain.
        assertEquals(11, lines.stream().filter(l -> !l.startsWith("#") && l.contains("=")).count());
    }

    @Test
    void anEditTakesEffectAndIsBroadcastWhileBadValuesFallBack() throws IOException {
        TestGame.host();
        Files.write(FILE, List.of(
                "eclipse = 7.5   # seconds",
                "zhonya_hourglass = -3",
                "horizon_focus = soon",
                "heartsteel ="), StandardCharsets.UTF_8);
        // 20 ticks is one poll, enough for the edit to be read and broadcast.
        TestGame.host().tick(20);

        assertEquals(150, LolCooldownConfig.eclipseCooldownTicks());
        assertEquals(150, LolCooldownConfigClientData.ticks("eclipse"));
        assertEquals("7.5", LolCooldownConfigClientData.secondsText("eclipse"));
        // Negative, non-numeric, empty and missing values: the defaults.
        assertEquals(240, LolCooldownConfig.zhonyaHourglassRefreshTicks());
        assertEquals(360, LolCooldownConfig.horizonFocusCooldownTicks());
        assertEquals(200, LolCooldownConfig.heartsteelCooldownTicks());
        assertEquals(400, LolCooldownConfig.mawOfMalmortiusCooldownTicks());
        assertEquals(240, LolCooldownConfigClientData.ticks("zhonya_hourglass"));
    }

    /** A second start over the same game folder is a new JVM: a fresh copy of the start boots with the edited file. */
    @Test
    void theStartsOwnClientGetsAnEditedConfigAtLogin() throws Exception {
        TestGame.host();
        Files.write(FILE, List.of("kaenic_rookern = 7.5"), StandardCharsets.UTF_8);
        Thread thread = Thread.currentThread();
        ClassLoader kept = thread.getContextClassLoader();
        // The try block closes freshJvm's loader, and the context class loader is switched so code
        // in the new copy loads its classes from it.
        try (URLClassLoader fresh = TestGame.freshJvm()) {
            thread.setContextClassLoader(fresh);
            // Reflection is needed because classes from the fresh loader are not the same types
            // this test was compiled against.
            fresh.loadClass(HostLauncher.class.getName()).getMethod("boot").invoke(null);
            Class<?> client = fresh.loadClass(LolCooldownConfigClientData.class.getName());
            // kaenic_rookern at 7.5 s × 20 = 150 ticks.
            assertEquals(150, client.getMethod("ticks", String.class).invoke(null, "kaenic_rookern"));
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests on the fresh
            // loader.
            thread.setContextClassLoader(kept);
        }
    }
}
