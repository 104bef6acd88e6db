// Stand-in for Minecraft's GameType: survival, creative and the rest.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
