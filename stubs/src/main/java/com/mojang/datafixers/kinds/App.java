// Stand-in for DataFixerUpper's App (Mojang's library is not served by any registry reached here).
package com.mojang.datafixers.kinds;

/** A value of type A inside the type constructor F. */
public interface App<F extends K1, A> {
}
