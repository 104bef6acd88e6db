// Stand-in for Brigadier's LiteralMessage (Mojang's command library): a Message holding plain text.
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    /**
     * Equal by text here, unlike Brigadier's, which compares identity.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof LiteralMessage other && string.equals(other.string);
    }

    @Override
    public int hashCode() {
        return string.hashCode();
    }

    @Override
    public String toString() {
        return string;
    }
}
