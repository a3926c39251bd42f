/*
 * Draws seasoning layers as flat coloured quads just in front of a flat item model, shaped to the
 * opaque texels of the model's first sprite. Each sprite is scanned once into a Mask, which holds
 * per-texel distance to transparency, the centroid, the principal axis and a cutout flag. Masks
 * are cached with weak keys, shared by isCutoutModel and compositePattern. A layer list and
 * variant are turned into a flat float array of nine-float cells, held in a 512-entry
 * least-recently-used cache. Egg and brush layers are alpha-blended per texel into one painted
 * grid, and sprinkle layers become small squares stacked above it. draw emits one quad per cell
 * under the model's FIXED transform.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.crafting.GrillVisual;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;

final class GrillSeasoningOverlay {
    private static final ResourceLocation WHITE = DdIds.of("northeast_china_delight", "block/grill_overlay");
    /**
     * Base depth of every overlay quad in model space; draw adds BASE_LIFT and each cell's own
     * depth to it.
     */
    private static final float FRONT_Z = 29.75f / 56f;
    private static final float BASE_LIFT = 0.01f;
    private static final float LAYER_LIFT = 0.012f;
    /**
     * Floats per cell: u0, v0, u1, v1 as fractions of the sprite, then r, g, b, a in 0..1, then
     * extra depth.
     */
    private static final int STRIDE = 9;
    private static final int EGG_WHITE = 0xF7EFD8;
    private static final int EGG_YOLK = 0xEFC048;
    private static final int EGG_YOLK_LIGHT = 0xF6D772;
    private static final int EGG_BROWNED = 0xDDA04A;
    private static final Map<TextureAtlasSprite, Mask> MASKS = new WeakHashMap<>();
    /**
     * Access-ordered, so a lookup refreshes an entry and the least recently used pattern is
     * evicted once more than 512 are held.
     */
    private static final Map<CompositeKey, float[]> COMPOSITE_PATTERNS = new LinkedHashMap<>(
            64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<CompositeKey, float[]> eldest) {
            return size() > 512;
        }
    };

    private GrillSeasoningOverlay() {}

    record Layer(GrillVisual.Style style, int color, float opacity) {}

    /**
     * Equality covers sprite, layer list and variant; compositePattern stores an immutable copy of
     * the layers, so later changes by the caller cannot alter a cached key.
     */
    private record CompositeKey(TextureAtlasSprite sprite, List<Layer> layers, int variant) {}

    /**
     * True only when the first unculled quad's sprite has no texel with alpha between 11 and 244;
     * GUI-3D models and models without such quads give false.
     */
    static boolean isCutoutModel(BakedModel model) {
        if (model.isGui3d()) return false;
        // The fixed seed makes this and draw pick the same first quad every call.
        List<BakedQuad> quads = model.getQuads(null, null, RandomSource.create(42L));
        if (quads.isEmpty()) return false;
        TextureAtlasSprite sprite = quads.get(0).getSprite();
        return MASKS.computeIfAbsent(sprite, GrillSeasoningOverlay::mask).cutoutOnly();
    }

    /**
     * Returns false without touching the pose when there is nothing to draw on, so the caller can
     * fall back; otherwise pushes and pops its own pose level.
     */
    static boolean draw(PoseStack pose, MultiBufferSource buffers, BakedModel model,
                        List<Layer> layers, int variant, int light, int overlay) {
        if (model.isGui3d()) return false;
        List<BakedQuad> quads = model.getQuads(null, null, RandomSource.create(42L));
        if (quads.isEmpty()) return false;
        TextureAtlasSprite grill = quads.get(0).getSprite();
        pose.pushPose();
        model.getTransforms().getTransform(ItemDisplayContext.FIXED).apply(false, pose);
        // Moves the 0..1 model cube so it is centred on the origin before the cells, which are
        // also in 0..1, are placed.
        pose.translate(-0.5f, -0.5f, -0.5f);
        PoseStack.Pose entry = pose.last();

        TextureAtlasSprite white = Minecraft.getInstance()
                .getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(WHITE);
        // Every vertex samples the centre of the overlay sprite, so the quads take a single texel
        // and their colour comes from the vertex colour.
        float u = (white.getU0() + white.getU1()) / 2f;
        float v = (white.getV0() + white.getV1()) / 2f;
        VertexConsumer consumer = buffers.getBuffer(Sheets.translucentCullBlockSheet());
        float[] cells = compositePattern(grill, layers, variant);
        float baseZ = FRONT_Z + BASE_LIFT;
        for (int i = 0; i < cells.length; i += STRIDE) {
            // Per-cell depth puts sprinkles above the painted grid and pigment above shadows.
            float front = baseZ + cells[i + 8];
            float minU = cells[i];
            float maxU = cells[i + 2];
            // The block UV is top-left based, while the model coordinates are bottom-left based.
            float minV = 1f - cells[i + 3];
            // Example: a cell with v0 0.25 and v1 0.5 covers model y 0.5 to 0.75.
            float maxV = 1f - cells[i + 1];
            float r = cells[i + 4];
            float g = cells[i + 5];
            float b = cells[i + 6];
            float a = cells[i + 7];
            // Corners go counter-clockwise when seen from +Z, matching the +Z normal, so the
            // culling sheet keeps them.
            vertex(consumer, entry, minU, minV, front, u, v, r, g, b, a, light, overlay);
            vertex(consumer, entry, maxU, minV, front, u, v, r, g, b, a, light, overlay);
            vertex(consumer, entry, maxU, maxV, front, u, v, r, g, b, a, light, overlay);
            vertex(consumer, entry, minU, maxV, front, u, v, r, g, b, a, light, overlay);
        }
        pose.popPose();
        return true;
    }

    private static void vertex(VertexConsumer consumer, PoseStack.Pose entry,
                               float x, float y, float z, float u, float v,
                               float r, float g, float b, float a, int light, int overlay) {
        consumer.addVertex(entry, x, y, z).setColor(r, g, b, a).setUv(u, v).setOverlay(overlay)
                .setLight(light).setNormal(entry, 0f, 0f, 1f);
    }

    /**
     * Builds the cell array once per sprite, layer list and variant, then serves it from the
     * cache.
     */
    private static float[] compositePattern(TextureAtlasSprite grill, List<Layer> layers, int variant) {
        CompositeKey key = new CompositeKey(grill, List.copyOf(layers), variant);
        return COMPOSITE_PATTERNS.computeIfAbsent(key, ignored -> {
            Mask mask = MASKS.computeIfAbsent(grill, GrillSeasoningOverlay::mask);
            int pixels = mask.width() * mask.height();
            float[] paintR = new float[pixels];
            float[] paintG = new float[pixels];
            float[] paintB = new float[pixels];
            float[] paintA = new float[pixels];
            boolean paint = false;
            Cells sprinkles = new Cells();
            int sprinkleDepth = 0;
            for (int index = 0; index < layers.size(); index++) {
                Layer layer = layers.get(index);
                // Per-layer seed; variant 2, layer 1 gives 9. Seeds differ between variants while
                // the index stays below 4.
                int layerVariant = variant * 4 + index;
                if (layer.style() == GrillVisual.Style.EGG || layer.style() == GrillVisual.Style.BRUSH) {
                    float[] flat = layer.style() == GrillVisual.Style.EGG
                            ? egg(mask, layer.opacity(), layerVariant)
                            : brush(mask, layer.color(), layer.opacity(), layerVariant);
                    // Composite painted layers per pixel.
                    for (int i = 0; i < flat.length; i += STRIDE) {
                        // Turns the cell's u back into a texel column; flat[i] equals x / width,
                        // so rounding restores x and the clamp absorbs float error.
                        int x = Math.min(mask.width() - 1, Math.max(0, Math.round(flat[i] * mask.width())));
                        int y = Math.min(mask.height() - 1, Math.max(0, Math.round(flat[i + 1] * mask.height())));
                        int pixel = y * mask.width() + x;
                        float newR = flat[i + 4], newG = flat[i + 5], newB = flat[i + 6], newA = flat[i + 7];
                        // Source-over blending: old alpha 0.5 under new 0.5 gives 0.75. Colour is
                        // weighted by newA and the old alpha left visible, then divided by outA to
                        // stay unpremultiplied.
                        float oldA = paintA[pixel], outA = newA + oldA * (1f - newA);
                        // Skipping near-zero results also avoids dividing by zero.
                        if (outA <= 0.0001f) continue;
                        float oldWeight = oldA * (1f - newA);
                        paintR[pixel] = (newR * newA + paintR[pixel] * oldWeight) / outA;
                        paintG[pixel] = (newG * newA + paintG[pixel] * oldWeight) / outA;
                        paintB[pixel] = (newB * newA + paintB[pixel] * oldWeight) / outA;
                        paintA[pixel] = outA;
                        paint = true;
                    }
                } else if (layer.style() == GrillVisual.Style.SPRINKLE) {
                    // One LAYER_LIFT if an earlier layer painted, plus half a lift for each
                    // earlier sprinkle layer. For paint followed by two sprinkles, the depths are
                    // 0.012 and 0.018.
                    float depth = (paint ? LAYER_LIFT : 0f) + sprinkleDepth++ * LAYER_LIFT * 0.5f;
                    float[] flat = sprinkle(mask, layer.color(), layer.opacity(), layerVariant);
                    for (int i = 0; i < flat.length; i += STRIDE)
                        sprinkles.addRaw(flat[i], flat[i + 1], flat[i + 2], flat[i + 3], flat[i + 4],
                                flat[i + 5], flat[i + 6], flat[i + 7], flat[i + 8] + depth);
                }
            }
            Cells paintedCells = new Cells();
            if (paint) {
                for (int y = 0; y < mask.height(); y++) for (int x = 0; x < mask.width(); x++) {
                    int pixel = y * mask.width() + x;
                    float alpha = paintA[pixel];
                    // One texel-sized cell at depth 0 for every texel the painted layers left
                    // visible.
                    if (alpha > 0.0001f) paintedCells.addRaw((float) x / mask.width(), (float) y / mask.height(), (float) (x + 1) / mask.width(), (float) (y + 1) / mask.height(), paintR[pixel], paintG[pixel], paintB[pixel], alpha, 0f);
                }
            }
            // Painted cells come first and are drawn before the sprinkles.
            return sprinkles.size == 0 ? paintedCells.toArray() : paintedCells.concat(sprinkles);
        });
    }

    /**
     * Scans frame 0 of the sprite and derives the shape data that the egg, brush and sprinkle
     * generators share.
     */
    private static Mask mask(TextureAtlasSprite sprite) {
        int width = sprite.contents().width();
        int height = sprite.contents().height();
        int[] depth = new int[width * height];
        int infinity = width + height;
        double cx = 0, cy = 0;
        int count = 0;
        boolean cutoutOnly = true;
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            int alpha = sprite.getPixelRGBA(0, x, y) >>> 24;
            // Any texel between fully clear and fully opaque clears the cutout flag.
            if (alpha > 10 && alpha < 245) cutoutOnly = false;
            boolean solid = alpha >= 128;
            // Solid texels start at width + height, which exceeds any reachable distance, so the
            // passes always lower them.
            depth[y * width + x] = solid ? infinity : 0;
            if (solid) { cx += x + 0.5; cy += y + 0.5; count++; }
        }
        // Two-pass chamfer distance to the nearest transparent texel or texture edge.
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            int i = y * width + x;
            if (depth[i] == 0) continue;
            int up = y > 0 ? depth[i - width] : 0;
            int left = x > 0 ? depth[i - 1] : 0;
            // Neighbours off the texture count as 0, so border texels get depth 1. A solid run of
            // five between clear texels ends with depths 1, 2, 3, 2, 1 after both passes.
            depth[i] = Math.min(depth[i], Math.min(up, left) + 1);
        }
        int maxDepth = 0;
        for (int y = height - 1; y >= 0; y--) for (int x = width - 1; x >= 0; x--) {
            int i = y * width + x;
            if (depth[i] == 0) continue;
            int down = y < height - 1 ? depth[i + width] : 0;
            int right = x < width - 1 ? depth[i + 1] : 0;
            depth[i] = Math.min(depth[i], Math.min(down, right) + 1);
            maxDepth = Math.max(maxDepth, depth[i]);
        }
        // Centroid of the solid texel centres; an empty sprite uses the texture centre.
        float centerX = count == 0 ? width / 2f : (float)(cx / count);
        float centerY = count == 0 ? height / 2f : (float)(cy / count);
        double sxx = 0, syy = 0, sxy = 0;
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            if (depth[y * width + x] == 0) continue;
            double dx = x + 0.5 - centerX, dy = y + 0.5 - centerY;
            sxx += dx * dx; syy += dy * dy; sxy += dx * dy;
        }
        // Angle in radians of the principal axis, taken from the second moments of the solid
        // texels about the centroid.
        float axis = (float)(0.5 * Math.atan2(2 * sxy, sxx - syy));
        return new Mask(width, height, depth, maxDepth, centerX, centerY, axis, cutoutOnly);
    }

    /**
     * Texels per 16; a 32-wide sprite gives 2, and anything narrower than 32 gives 1.
     */
    private static int scale(Mask mask) {
        return Math.max(1, mask.width() / 16);
    }

    private static float[] egg(Mask mask, float opacity, int variant) {
        int s = scale(mask);
        // The rim is 2 texels deep when the shape allows it. Texels at exactly that depth are
        // dropped with a 35% hash chance to roughen the edge.
        int rim = mask.maxDepth() >= 2 ? 2 : 1;
        Cells cells = new Cells();
        for (int y = 0; y < mask.height(); y++) for (int x = 0; x < mask.width(); x++) {
            int depth = mask.depth()[y * mask.width() + x];
            if (depth < rim || rim > 1 && depth == rim && hash(x, y, variant + 11) < 0.35f) continue;
            // Integer division by 2s makes blocks of texels share one patch value, giving coarse
            // blotches under per-texel noise.
            float patch = hash(x / (2 * s), y / (2 * s), variant);
            float texture = hash(x, y, variant + 1);
            float value = patch * 0.65f + texture * 0.35f;
            // Low values become white, high values browned, and everything else a hashed mix of
            // the two yolk colours.
            int color = value < 0.32f ? EGG_WHITE : value > 0.86f ? EGG_BROWNED
                    : mix(EGG_YOLK, EGG_YOLK_LIGHT, hash(x, y, variant + 2));
            float shading = 0.96f + hash(x, y, variant + 3) * 0.08f;
            cells.add(x, y, x + 1, y + 1, mask, color, shading, opacity, 0f);
        }
        return cells.toArray();
    }

    private static float[] brush(Mask mask, int base, float opacity, int variant) {
        int s = scale(mask);
        float width = 2f * s;
        // (ux, uy) is perpendicular to the principal axis, so bands 2s texels wide run along the
        // shape's long direction; offset shifts them per variant.
        float ux = (float) -Math.sin(mask.axisAngle());
        float uy = (float) Math.cos(mask.axisAngle());
        float offset = hash(variant, 7, 31);
        Cells cells = new Cells();
        for (int y = 0; y < mask.height(); y++) for (int x = 0; x < mask.width(); x++) {
            int depth = mask.depth()[y * mask.width() + x];
            if (depth == 0) continue;
            float position = ((x + 0.5f - mask.centerX()) * ux + (y + 0.5f - mask.centerY()) * uy) / width + offset;
            int band = (int) Math.floor(position);
            // About 72% of bands get full opacity and the rest half; edge texels and 10% noise
            // texels are thinned further.
            boolean full = hash(band, 3, variant + 4) < 0.72f;
            float alpha = full ? opacity : opacity * 0.5f;
            if (hash(x, y, variant + 5) < 0.1f) alpha *= 0.45f;
            if (depth == 1) alpha *= 0.75f;
            int color = base;
            float fiber = 0.92f + hash(x, y, variant + 6) * 0.12f;
            float rare = hash(x, y, variant + 7);
            // Rare lighter streaks on full bands away from the edge, and rare darker fibres on
            // strong layers.
            if (full && rare < 0.1f && depth > 1) { color = mix(base, 0xFFFFFF, 0.45f); alpha = opacity * 0.9f; }
            else if (rare > 0.96f && opacity >= 0.6f) { fiber *= 0.62f; alpha = Math.min(1f, opacity + 0.12f); }
            cells.add(x, y, x + 1, y + 1, mask, color, fiber, alpha, 0f);
        }
        return cells.toArray();
    }

    /**
     * Places a small square fleck on about 15% of texels inside the rim; light colours also get a
     * faint drop shadow.
     */
    private static float[] sprinkle(Mask mask, int color, float opacity, int variant) {
        int s = scale(mask);
        int rim = mask.maxDepth() >= 2 ? 2 : 1;
        boolean light = luminance(color) > 0.7f;
        Cells shadows = new Cells();
        Cells pigment = new Cells();
        for (int y = 0; y < mask.height(); y++) for (int x = 0; x < mask.width(); x++) {
            if (mask.depth()[y * mask.width() + x] < rim || hash(x, y, variant + 8) >= 0.15f) continue;
            float size = (hash(x, y, variant + 9) < 0.3f ? 0.75f : 0.5f) * s;
            // With s of 1, a 0.5 fleck can shift up to 0.5 within its texel; at s of 2 or more the
            // margin is 0 and the fleck starts at the texel corner.
            float margin = Math.max(0f, 1f - size);
            float x0 = x + hash(x, y, variant + 10) * margin;
            float y0 = y + hash(x, y, variant + 12) * margin;
            float tone = 0.9f + hash(x, y, variant + 13) * 0.14f;
            if (light) {
                float shadowOffset = 0.2f * s;
                shadows.add(x0 + shadowOffset, y0 + shadowOffset, x0 + size + shadowOffset,
                        y0 + size + shadowOffset, mask, 0x000000, 1f, 0.28f * opacity, 0f);
            }
            pigment.add(x0, y0, x0 + size, y0 + size, mask, color, tone, opacity, 0.0048f);
        }
        // Shadows come first and sit 0.0048 lower, so the pigment covers them.
        return shadows.concat(pigment);
    }

    /**
     * Luma of a packed RGB colour in 0..1, using the standard weighted sum of the channels.
     */
    private static float luminance(int color) {
        return (0.299f * ((color >> 16) & 255) + 0.587f * ((color >> 8) & 255) + 0.114f * (color & 255)) / 255f;
    }

    /**
     * Deterministic integer mixing, so the same coordinates and seed always give the same pattern.
     * The top 24 bits are scaled into [0, 1).
     */
    private static float hash(int x, int y, int seed) {
        int value = x * 668265261 ^ y * 374761393 ^ seed * 1540483477;
        value ^= value >>> 15;
        value *= 739982445;
        value ^= value >>> 12;
        value *= 695872825;
        value ^= value >>> 15;
        return (value >>> 8) / 16_777_216f;
    }

    /**
     * Per-channel linear blend of packed RGB; amount 0 returns a and amount 1 returns b.
     */
    private static int mix(int a, int b, float amount) {
        int r = Math.round(((a >> 16) & 255) * (1f - amount) + ((b >> 16) & 255) * amount);
        int g = Math.round(((a >> 8) & 255) * (1f - amount) + ((b >> 8) & 255) * amount);
        int c = Math.round((a & 255) * (1f - amount) + (b & 255) * amount);
        return r << 16 | g << 8 | c;
    }

    /**
     * Growable float buffer of STRIDE-sized cells; size counts floats, not cells.
     */
    private static final class Cells {
        private float[] data = new float[STRIDE * 64];
        private int size;

        void add(float x0, float y0, float x1, float y1, Mask mask,
                 int rgb, float shade, float alpha, float depth) {
            // Converts texel coordinates into sprite fractions and scales each channel by shade,
            // capped at 1.
            addRaw(x0 / mask.width(), y0 / mask.height(), x1 / mask.width(), y1 / mask.height(),
                    Math.min(1f, ((rgb >> 16) & 255) / 255f * shade),
                    Math.min(1f, ((rgb >> 8) & 255) / 255f * shade),
                    Math.min(1f, (rgb & 255) / 255f * shade), alpha, depth);
        }

        void addRaw(float u0, float v0, float u1, float v1, float r, float g, float b,
                    float a, float depth) {
            // Doubles capacity before a cell would overflow, so one cell always fits after the
            // check.
            if (size + STRIDE > data.length) data = Arrays.copyOf(data, data.length * 2);
            data[size++] = u0; data[size++] = v0; data[size++] = u1; data[size++] = v1;
            data[size++] = r; data[size++] = g; data[size++] = b; data[size++] = a;
            data[size++] = depth;
        }

        float[] toArray() { return Arrays.copyOf(data, size); }
        float[] concat(Cells other) {
            // This buffer's cells followed by other's, trimmed to their used length.
            float[] joined = Arrays.copyOf(data, size + other.size);
            System.arraycopy(other.data, 0, joined, size, other.size);
            return joined;
        }
    }

    private record Mask(int width, int height, int[] depth, int maxDepth,
                        float centerX, float centerY, float axisAngle, boolean cutoutOnly) {}
}
