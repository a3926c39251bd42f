// Stand-in for DataFixerUpper's K1 (Mojang's library is not served by any registry reached here).
package com.mojang.datafixers.kinds;

/** Marks a type constructor with one argument. */
public interface K1 {
}
