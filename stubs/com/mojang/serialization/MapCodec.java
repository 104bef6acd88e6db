// Stand-in for DataFixerUpper's MapCodec (Mojang's serialization library): a codec of an object's fields.
package com.mojang.serialization;

import java.util.function.Supplier;

// Nothing in the project encodes or decodes, so a codec here is only a typed token.
public abstract class MapCodec<A> {
    /** A codec with no fields that stands for the given value. */
    public static <A> MapCodec<A> unit(A defaultValue) {
        return unit(() -> defaultValue);
    }

    /** A codec with no fields that stands for the supplier's value (never called here). */
    public static <A> MapCodec<A> unit(Supplier<A> defaultValue) {
        return new MapCodec<>() {
            @Override
            public String toString() {
                return "MapCodec[unit]";
            }
        };
    }
}
