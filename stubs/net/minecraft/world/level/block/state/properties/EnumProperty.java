// Stand-in for Minecraft's EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, List<T> values) {
        super(name, clazz);
        // Accepts an empty list, unlike Minecraft's EnumProperty, which throws
        // IllegalArgumentException for one.
        this.values = List.copyOf(values);
    }

    @Override public List<T> getPossibleValues() { return values; }
}
