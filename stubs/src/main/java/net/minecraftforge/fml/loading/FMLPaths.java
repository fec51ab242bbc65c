// Stand-in for net.minecraftforge.fml.loading.FMLPaths. The game directory comes from -Dfenronex.gameDir (default ./run).
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    public static final String GAME_DIR_PROPERTY = "fenronex.gameDir";

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Read on every call, so a launcher or test can point the game at another directory before it starts. */
    public static void setGameDir(Path dir) {
        System.setProperty(GAME_DIR_PROPERTY, dir.toAbsolutePath().toString());
    }

    /** The directory, created if missing, as the loader does at start. */
    public Path get() {
        Path game = Paths.get(System.getProperty(GAME_DIR_PROPERTY, "run")).toAbsolutePath().normalize();
        Path dir = relative.isEmpty() ? game : game.resolve(relative);
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create " + dir, e);
        }
        return dir;
    }
}
