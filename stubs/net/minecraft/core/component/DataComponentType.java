// Stand-in for Minecraft's DataComponentType: the typed key of one component on an item stack.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    class Builder<T> {
        public DataComponentType<T> build() {
            return new DataComponentType<T>() {
                @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
            };
        }
    }
}
