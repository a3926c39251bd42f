// Stand-in for Minecraft's Options (the game's client can't be had here): the options the mod reads, at the
// game's defaults.
package net.minecraft.client;

public class Options {
    private final OptionInstance<GraphicsStatus> graphicsMode = new OptionInstance<>(GraphicsStatus.FANCY);

    public OptionInstance<GraphicsStatus> graphicsMode() {
        return graphicsMode;
    }
}
