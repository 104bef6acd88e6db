// Stand-in for Minecraft's CustomModelData: the number a resource pack picks an item model by.
package net.minecraft.world.item.component;

public record CustomModelData(int value) {
}
