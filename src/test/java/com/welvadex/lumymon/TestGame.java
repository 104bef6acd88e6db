package com.welvadex.lumymon;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import net.fabricmc.loader.impl.launch.Launcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The game the tests share: started once per JVM through the launcher, with betterf1 in mods/. */
public final class TestGame {
    private static Path gameDir;

    public static synchronized Path boot() {
        if (gameDir == null) {
            try {
                gameDir = Files.createTempDirectory("lumymon-game");
                writeModJar(gameDir, "betterf1");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Launcher.boot(gameDir);
        }
        return gameDir;
    }

    public static MinecraftServer server() {
        boot();
        return Launcher.server();
    }

    /** A new player joins, becomes the client's player, and starts with an empty inventory. */
    public static ServerPlayer join(String name) {
        boot();
        return Launcher.join(name);
    }

    public static void ticks(int count) {
        for (int i = 0; i < count; i++) server().tickServer();
    }

    /** Starts the game as a user does, in its own JVM with that maximum heap; returns what it printed. */
    public static String launch(Path dir, String maxHeap) {
        try {
            Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Xmx" + maxHeap, "-cp", System.getProperty("java.class.path"), Launcher.class.getName(), dir.toString())
                    .redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) throw new IllegalStateException("The game exited with " + process.exitValue() + ":\n" + output);
            return output;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** A jar in <dir>/mods holding only a fabric.mod.json with that id. */
    public static Path writeModJar(Path dir, String id) throws IOException {
        Path mods = Files.createDirectories(dir.resolve("mods"));
        Path jar = mods.resolve(id + ".jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("fabric.mod.json"));
            out.write(("{\"schemaVersion\":1,\"id\":\"" + id + "\",\"version\":\"1.0.0\"}").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        return jar;
    }

    private TestGame() {}
}
