// Stand-in for Minecraft's Structure: a kind of generated structure; only its registry key is used here.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
