// Stand-in for Minecraft's Sheets (the game's renderer can't be had here).
package net.minecraft.client.renderer;

/**
 * Sheet types carry only a name, unlike Minecraft's, which are bound to the block atlas.
 */
public final class Sheets {
    private static final RenderType TRANSLUCENT_CULL_BLOCK = new RenderType("translucent_cull_block_sheet");
    private static final RenderType TRANSLUCENT_ITEM = new RenderType("translucent_item_sheet");
    private static final RenderType CUTOUT_BLOCK = new RenderType("cutout_block_sheet");

    private Sheets() {
    }

    public static RenderType translucentCullBlockSheet() {
        return TRANSLUCENT_CULL_BLOCK;
    }

    public static RenderType translucentItemSheet() {
        return TRANSLUCENT_ITEM;
    }

    public static RenderType cutoutBlockSheet() {
        return CUTOUT_BLOCK;
    }
}
