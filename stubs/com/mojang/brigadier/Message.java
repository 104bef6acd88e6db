// Stand-in for Brigadier's Message (Mojang's command library): text shown for a command error.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
