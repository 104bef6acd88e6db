// Stand-in for Brigadier's CommandExceptionType (Mojang's command library): marker for a kind of command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
