// Stand-in for Minecraft's WorldCoordinate: one absolute or ~relative coordinate.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.network.chat.Component;

/**
 * Lacks equals and hashCode, so instances compare by identity; Minecraft's WorldCoordinate
 * compares relative and value.
 */
public class WorldCoordinate {
    public static final SimpleCommandExceptionType ERROR_EXPECTED_DOUBLE =
            new SimpleCommandExceptionType(Component.translatable("argument.pos.missing.double"));

    private final boolean relative;
    private final double value;

    public WorldCoordinate(boolean relative, double value) {
        this.relative = relative;
        this.value = value;
    }

    public double get(double source) {
        return relative ? value + source : value;
    }

    /** "~", "~1.5", "3" or "-2.25"; centerCorrect moves a whole absolute number to the block centre (3 → 3.5). */
    public static WorldCoordinate parseDouble(StringReader reader, boolean centerCorrect) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '^') {
            throw Vec3Argument.ERROR_MIXED_TYPE.createWithContext(reader);
        }
        if (!reader.canRead()) {
            throw ERROR_EXPECTED_DOUBLE.createWithContext(reader);
        }
        boolean relative = reader.peek() == '~';
        if (relative) reader.skip();
        int start = reader.getCursor();
        double value = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
        if (!relative && centerCorrect && !reader.getString().substring(start, reader.getCursor()).contains(".")) {
            value += 0.5;
        }
        return new WorldCoordinate(relative, value);
    }
}
