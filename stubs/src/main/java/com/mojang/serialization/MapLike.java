// Stand-in for DataFixerUpper's MapLike (Mojang's library is not served by any registry reached here).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

/** A read-only view of a map-shaped value, keyed by field name. */
public interface MapLike<T> {
    T get(String key);

    Stream<Pair<String, T>> entries();
}
