// Stand-in for Minecraft's BannerPatternLayers (the game can't be had here): the patterns on a banner;
// the stand-in has no banner patterns, so only the empty set exists.
package net.minecraft.world.level.block.entity;

public final class BannerPatternLayers {
    public static final BannerPatternLayers EMPTY = new BannerPatternLayers();

    private BannerPatternLayers() {
    }
}
