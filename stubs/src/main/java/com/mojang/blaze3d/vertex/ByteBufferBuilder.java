// Stand-in for Mojang's ByteBufferBuilder (the game's renderer can't be had here): native memory that vertices
// are written into; the stand-in keeps none.
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder implements AutoCloseable {
    public ByteBufferBuilder(int capacity) {
    }

    @Override
    public void close() {
    }
}
