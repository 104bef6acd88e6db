// Stand-in for Minecraft's Tier: a tool material (wood, stone, iron, ...); no stats are modelled.
package net.minecraft.world.item;

public interface Tier {
}
