// Stand-in for Cobblemon's Fabric entrypoint: registers its entity type and its spawn commands.
package com.cobblemon.mod.fabric;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.command.PokeSpawnAtCommand;
import com.cobblemon.mod.common.command.PokeSpawnCommand;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/**
 * Registers far less than Cobblemon's entrypoint: one entity type and two commands.
 */
public class CobblemonFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        CobblemonEntities.register();
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            PokeSpawnCommand.register(dispatcher);
            PokeSpawnAtCommand.register(dispatcher);
        });
    }
}
