// Stand-in for Mojang's BufferUploader (the game's renderer can't be had here): draws a finished batch with the
// current shader; with no GL context it draws nothing.
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private BufferUploader() {
    }

    public static void drawWithShader(MeshData mesh) {
        mesh.close();
    }
}
