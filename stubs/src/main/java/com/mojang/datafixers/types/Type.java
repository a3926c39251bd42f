// Stand-in for DataFixerUpper's Type (Mojang's library is not served by any registry reached here): no block entity is given one.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
