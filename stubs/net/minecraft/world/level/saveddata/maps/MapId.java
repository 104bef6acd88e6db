// Stand-in for Minecraft's MapId: the number of a filled map's saved data.
package net.minecraft.world.level.saveddata.maps;

public record MapId(int id) {
}
