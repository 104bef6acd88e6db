// Stand-in for DataFixerUpper's Type: the data-fixer schema of a saved object (never used here, so only a token).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
