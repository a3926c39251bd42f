// Stand-in for Minecraft's RenderType (the game's renderer can't be had here).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Only a name here, from whose prefix sorting is judged; Minecraft's types carry format, mode and
 * render state.
 */
public record RenderType(String name) {
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");

    private static final RenderType GLINT = new RenderType("glint");
    private static final RenderType GLINT_TRANSLUCENT = new RenderType("glint_translucent");
    private static final RenderType ENTITY_GLINT = new RenderType("entity_glint");
    private static final RenderType ENTITY_GLINT_DIRECT = new RenderType("entity_glint_direct");
    private static final RenderType ARMOR_ENTITY_GLINT = new RenderType("armor_entity_glint");

    public static RenderType glint() {
        return GLINT;
    }

    public static RenderType glintTranslucent() {
        return GLINT_TRANSLUCENT;
    }

    public static RenderType entityGlint() {
        return ENTITY_GLINT;
    }

    public static RenderType entityGlintDirect() {
        return ENTITY_GLINT_DIRECT;
    }

    public static RenderType armorEntityGlint() {
        return ARMOR_ENTITY_GLINT;
    }

    /** The translucent types have their quads sorted by distance when uploaded. */
    public boolean sortOnUpload() {
        return name.startsWith("translucent") || name.startsWith("entity_translucent");
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }

    /**
     * New each call, unlike Minecraft's per-texture cache; equal names still compare equal.
     */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull[" + texture + "]");
    }

    public static RenderType text(ResourceLocation texture) {
        return new RenderType("text[" + texture + "]");
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent[" + texture + "]");
    }
}
