// Stand-in for Mojang's RenderTarget (the game's renderer can't be had here): a frame buffer, of which only
// whether it has a stencil buffer is kept.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    private boolean stencilEnabled;

    public boolean isStencilEnabled() {
        return stencilEnabled;
    }

    public void enableStencil() {
        stencilEnabled = true;
    }

    /** Binds the target for drawing; the stand-in draws into nothing. */
    public void bindWrite(boolean setViewport) {
    }
}
