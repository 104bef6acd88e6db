// Stand-in launcher doing Fabric Loader's part: reads the mods, runs their entrypoints, starts the integrated
// server and opens the title screen. Usage: Launcher <game dir>
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Launcher {
    /** Where fabric.mod.json files are read: a mod's root, and the stand-ins' own folders. */
    private static final Pattern MOD_JSON = Pattern.compile("(META-INF/stand-ins/[a-z0-9_-]+/)?fabric\\.mod\\.json");
    private static LoaderImpl loader;
    private static MinecraftServer server;

    public static void main(String[] args) {
        boot(Path.of(args.length > 0 ? args[0] : "run"));
        Minecraft client = Minecraft.getInstance();
        System.out.println("Screen: " + (client.screen == null ? "none" : client.screen.getClass().getSimpleName()));
        if (client.screen != null) {
            GuiGraphics graphics = new GuiGraphics(client);
            client.screen.render(graphics, 0, 0, 0.0F);
            graphics.texts.forEach(t -> System.out.println("  " + t.text()));
        }
        System.exit(0);
    }

    /** Starts the game once per JVM in that game directory; later calls do nothing. */
    public static synchronized void boot(Path gameDir) {
        if (loader != null) return;
        try {
            Files.createDirectories(gameDir.resolve("config"));
            Files.createDirectories(gameDir.resolve("mods"));
            loader = new LoaderImpl(gameDir.toAbsolutePath());
            ClassLoader classLoader = loader.discoverMods();
            Thread.currentThread().setContextClassLoader(classLoader);
            new Minecraft(gameDir.toFile());
            for (Mod mod : loader.mods.values()) {
                for (String entry : mod.entrypoints("main")) {
                    ((ModInitializer) classLoader.loadClass(entry).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
            for (Mod mod : loader.mods.values()) {
                for (String entry : mod.entrypoints("client")) {
                    ((ClientModInitializer) classLoader.loadClass(entry).getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not run an entrypoint", e);
        }
        server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        server.startServer();
        server.reloadResources(List.of());
        Minecraft.getInstance().setScreen(new TitleScreen());
    }

    public static FabricLoader loader() { return loader; }

    public static MinecraftServer server() { return server; }

    /** A player joins the integrated server in the overworld, and the client takes it as its player. */
    public static ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        server.getPlayerList().placeNewPlayer(player);
        Minecraft.getInstance().player = new net.minecraft.client.player.LocalPlayer(player);
        return player;
    }

    private record Mod(String id, String version, JsonObject json) implements ModContainer, ModMetadata {
        List<String> entrypoints(String kind) {
            List<String> found = new ArrayList<>();
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            if (entrypoints != null && entrypoints.has(kind)) {
                for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
                    // The adapter key is ignored and value is taken as a class name; Fabric
                    // Loader's language adapters also accept Class::member references.
                    found.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
                }
            }
            return found;
        }

        List<String> depends() {
            return json.has("depends") ? List.copyOf(json.getAsJsonObject("depends").keySet()) : List.of();
        }

        @Override public ModMetadata getMetadata() { return this; }

        @Override public String getId() { return id; }

        @Override public net.fabricmc.loader.api.Version getVersion() { return () -> version; }
    }

    private static final class LoaderImpl implements FabricLoader {
        private final Path gameDir;
        /** The mods in the order their entrypoints run: each after the mods it depends on. */
        private final Map<String, Mod> mods = new LinkedHashMap<>();

        LoaderImpl(Path gameDir) {
            this.gameDir = gameDir;
        }

        ClassLoader discoverMods() throws IOException {
            List<URL> jars = new ArrayList<>();
            try (Stream<Path> files = Files.list(gameDir.resolve("mods"))) {
                for (Path jar : files.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) {
                    ClasspathResources.EXTRA_ROOTS.add(jar);
                    jars.add(jar.toUri().toURL());
                }
            }
            List<Mod> found = new ArrayList<>();
            ClasspathResources.forEach(MOD_JSON, (name, opener) -> {
                try (var reader = new InputStreamReader(opener.open(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    found.add(new Mod(json.get("id").getAsString(), json.get("version").getAsString(), json));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            while (!found.isEmpty()) {
                // A dependency that no found mod provides counts as met, and version ranges are
                // not checked; Fabric Loader refuses to start on a missing or mismatched required
                // dependency.
                Mod next = found.stream()
                        .filter(m -> m.depends().stream().allMatch(d -> mods.containsKey(d) || found.stream().noneMatch(o -> o.id().equals(d))))
                        .findFirst().orElseThrow(() -> new IllegalStateException("Mods depend on each other: " + found));
                found.remove(next);
                if (mods.putIfAbsent(next.id(), next) != null) throw new IllegalStateException("Duplicate mod " + next.id());
            }
            return new URLClassLoader(jars.toArray(URL[]::new), Launcher.class.getClassLoader());
        }

        @Override public boolean isModLoaded(String id) { return mods.containsKey(id); }

        @Override public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }

        /**
         * Always CLIENT in this stub, where Fabric Loader reports the side actually launched.
         */
        @Override public EnvType getEnvironmentType() { return EnvType.CLIENT; }

        @Override public Path getGameDir() { return gameDir; }

        @Override public Path getConfigDir() { return gameDir.resolve("config"); }
    }

    private Launcher() {}
}
