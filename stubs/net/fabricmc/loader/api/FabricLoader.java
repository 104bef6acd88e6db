// Stand-in for Fabric Loader's FabricLoader: answers from the mods the launcher read.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.impl.launch.Launcher;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Launcher.loader();
    }

    boolean isModLoaded(String id);

    Optional<ModContainer> getModContainer(String id);

    EnvType getEnvironmentType();

    Path getGameDir();

    Path getConfigDir();
}
