/*
 * Draws live reflections of nearby living entities in the mirror of basin stand blocks around the
 * camera, using the stencil buffer. Each frame render bails out in fast graphics, without a
 * stencil buffer, or when Iris reports an active shader pack. It refreshes a cached list of stand
 * positions at most every 10 ticks, builds a Mirror for each stand, culls it by camera side,
 * distance and frustum, and hands the two nearest mirrors to draw. draw stencils the mirror quad,
 * resets its depth, renders the entities reflected about the mirror plane through a dedicated
 * buffer source, overlays a translucent mirror texture, then restores the mirror's depth and
 * clears the stencil. Nothing is drawn until enableStencil has given the main render target a
 * stencil buffer.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.block.BasinStandBlock;
import com.renlanor.northeast_china_delight.block.FacingDecorBlock;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.util.DdIds;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

public final class MirrorReflections {
    private static final int SCAN_RADIUS = 12;
    private static final int SCAN_HEIGHT = 5;
    private static final int RESCAN_TICKS = 10;
    private static final int MAX_MIRRORS = 2;
    private static final int MAX_ENTITIES = 12;

    /**
     * Entity distances are measured to the mirror centre (full reflection up to 3 blocks, gone at
     * 8); the camera distance fades every reflection between 9 and 12 blocks.
     */
    private static final double CLEAR_DISTANCE = 3.0;
    private static final double FADE_DISTANCE = 8.0;
    private static final double CAMERA_CLEAR_DISTANCE = 9.0;
    private static final double MAX_DISTANCE = 12.0;

    /**
     * Mirror geometry in blocks: about 0.656 wide, 0.25 tall between Y0 and Y1, with its surface
     * BACK from the block centre.
     */
    private static final double HALF_WIDTH = 10.5 / 32.0;
    private static final double Y0 = 1.421875;
    private static final double Y1 = 1.671875;
    private static final double BACK = 5.9 / 16.0;

    /**
     * Fractions of the mirror sprite sampled by the gloss overlay; GLOSS is the lowest overlay
     * alpha, used for fully visible entities.
     */
    private static final float TEX_U0 = 5.5f / 32f;
    private static final float TEX_U1 = 26.5f / 32f;
    private static final float TEX_V1 = 2f / 8f;
    private static final float GLOSS = 0.35f;

    private static final ResourceLocation MIRROR_TEXTURE = DdIds.of("northeast_china_delight", "block/mirror");
    /**
     * Positions from the last scan; entries can go stale, so render rechecks each block state
     * before using it.
     */
    private static final List<BlockPos> STANDS = new ArrayList<>();

    private static ClientLevel scannedLevel;
    private static long lastScan;
    private static boolean irisChecked;
    /**
     * Iris API instance and method, looked up by reflection once; irisApi stays null when Iris is
     * absent.
     */
    private static Object irisApi;
    private static java.lang.reflect.Method irisShaderPackInUse;
    private static MirrorBufferSource mirrorBuffers;

    private MirrorReflections() {
    }

    public static void enableStencil() {
        RenderTarget target = Minecraft.getInstance().getMainRenderTarget();
        if (!target.isStencilEnabled())
            target.enableStencil();
    }

    /**
     * Mirrors the camera is behind, or nearly level with (side at or below 0.02), are skipped
     * along with those beyond 12 blocks or outside the frustum.
     */
    public static void render(PoseStack poseStack, Camera camera, Frustum frustum, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || mc.options.graphicsMode().get() == GraphicsStatus.FAST
                || !mc.getMainRenderTarget().isStencilEnabled() || shaderPackInUse())
            return;
        rescan(level, camera);
        if (STANDS.isEmpty())
            return;

        Vec3 cam = camera.getPosition();
        List<Mirror> mirrors = new ArrayList<>();
        for (BlockPos pos : STANDS) {
            BlockState state = level.getBlockState(pos);
            if (!state.is(ModBlocks.BASIN_STAND.get()))
                continue;
            Mirror mirror = Mirror.of(
                    pos,
                    state.getValue(FacingDecorBlock.FACING),
                    state.getValue(BasinStandBlock.BASIN) == BasinStandBlock.Basin.WATER);
            if (mirror.side(cam) <= 0.02 || mirror.center.distanceTo(cam) > MAX_DISTANCE
                    || !frustum.isVisible(mirror.box()))
                continue;
            mirrors.add(mirror);
        }

        // Nearest first, so the MAX_MIRRORS limit keeps the closest mirrors.
        mirrors.sort(Comparator.comparingDouble(mirror -> mirror.center.distanceToSqr(cam)));
        for (int i = 0; i < Math.min(MAX_MIRRORS, mirrors.size()); i++) {
            Mirror mirror = mirrors.get(i);
            float cameraFade = fade(mirror.center.distanceTo(cam), CAMERA_CLEAR_DISTANCE, MAX_DISTANCE);
            List<Seen> seen = mirror.entities(level, cameraFade);
            if (!seen.isEmpty())
                draw(mirror, seen, poseStack, cam, level, partialTick);
        }
    }

    /**
     * Inverted smoothstep: 1 up to near, 0 from far on. Example: a camera 10.5 blocks away with
     * near 9 and far 12 gives t = 0.5 and a fade of 0.5.
     */
    private static float fade(double distance, double near, double far) {
        double t = Mth.clamp((distance - near) / (far - near), 0, 1);
        return (float) (1 - t * t * (3 - 2 * t));
    }

    /**
     * Bit 0 marks the mirror area; the upper bits hold the entity index plus one, so i = 0 gives
     * 3, i = 1 gives 5, and the twelfth entity (i = 11) gives 25, still within 8 bits.
     */
    private static int stencilRef(int i) {
        return 1 | ((i + 1) << 1);
    }

    private static void draw(Mirror mirror, List<Seen> seen, PoseStack poseStack, Vec3 cam, ClientLevel level,
            float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        mc.getMainRenderTarget().bindWrite(false);
        Matrix4f pose = poseStack.last().pose();
        // Corners are lifted 0.003 blocks along the normal and made camera-relative to match the
        // camera-relative pose; the behind set sits 0.01 blocks the other way.
        Vec3 shift = mirror.normal.scale(0.003).subtract(cam);
        Vec3[] corners = {
                mirror.corner(1, 1).add(shift), mirror.corner(-1, 1).add(shift),
                mirror.corner(-1, -1).add(shift), mirror.corner(1, -1).add(shift)
        };
        Vec3 back = mirror.normal.scale(-0.01).subtract(cam);
        Vec3[] behind = {
                mirror.corner(1, 1).add(back), mirror.corner(-1, 1).add(back),
                mirror.corner(-1, -1).add(back), mirror.corner(1, -1).add(back)
        };

        // Pass 1: with colour and depth writes off, the stencil is set to 1 wherever the mirror
        // quad passes the depth test, so geometry in front of the mirror stays excluded.
        RenderSystem.stencilMask(0xFF);
        RenderSystem.clearStencil(0);
        RenderSystem.clear(GL11.GL_STENCIL_BUFFER_BIT, Minecraft.ON_OSX);
        GL11.glEnable(GL11.GL_STENCIL_TEST);
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.colorMask(false, false, false, false);
        RenderSystem.depthMask(false);
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.stencilFunc(GL11.GL_ALWAYS, 1, 0xFF);
        RenderSystem.stencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_REPLACE);
        quad(pose, corners);

        // Pass 2: inside the stencil, glDepthRange(1, 1) with depth test ALWAYS writes far-plane
        // depth, so reflected entities, which lie behind the mirror plane, are not hidden by the
        // mirror surface.
        RenderSystem.stencilFunc(GL11.GL_EQUAL, 1, 0xFF);
        RenderSystem.stencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);
        RenderSystem.depthMask(true);
        RenderSystem.depthFunc(GL11.GL_ALWAYS);
        GL11.glDepthRange(1, 1);
        quad(pose, corners);
        GL11.glDepthRange(0, 1);
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.colorMask(true, true, true, true);
        // REPLACE lets each entity fragment stamp its own stencilRef over the 1, which the gloss
        // pass later reads per entity.
        RenderSystem.stencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_REPLACE);

        RenderSystem.enableCull();
        // The reflection flips triangle winding, so clockwise faces are treated as front faces
        // while entities draw.
        GL11.glFrontFace(GL11.GL_CW);
        drawEntities(mirror, seen, poseStack, cam, partialTick);
        GL11.glFrontFace(GL11.GL_CCW);
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();

        RenderSystem.stencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);
        RenderSystem.depthMask(false);
        RenderSystem.depthFunc(GL11.GL_ALWAYS);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1, 1, 1, 1);
        int light = LevelRenderer.getLightColor(level, mirror.pos.above());
        float shade = level.getShade(mirror.facing, true);
        // Gloss only covers pixels stamped by entity i, and its alpha rises as that entity fades:
        // a fade of 1 gives 0.35 and a fade of 0.5 gives 0.675. Mirror pixels no entity touched
        // keep stencil 1 and get no overlay.
        for (int i = 0; i < seen.size(); i++) {
            RenderSystem.stencilFunc(GL11.GL_EQUAL, stencilRef(i), 0xFF);
            glossQuad(pose, corners, light, shade, GLOSS + (1 - GLOSS) * (1 - seen.get(i).fade()));
        }
        RenderSystem.disableBlend();

        // Mask 0x01 matches every mirror pixel, so this depth-only quad puts the mirror surface's
        // depth back over the whole region and later geometry behind the mirror is hidden again.
        RenderSystem.colorMask(false, false, false, false);
        RenderSystem.depthMask(true);
        RenderSystem.stencilFunc(GL11.GL_EQUAL, 1, 0x01);
        quad(pose, corners);
        // For water basins under shader transparency, pixels still holding exactly 1, where no
        // entity drew, also get the depth of the plane just behind the mirror.
        if (mirror.translucent && Minecraft.useShaderTransparency()) {
            RenderSystem.stencilFunc(GL11.GL_EQUAL, 1, 0xFF);
            quad(pose, behind);
        }
        RenderSystem.colorMask(true, true, true, true);
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.depthMask(true);
        // Restores default depth, stencil and cull state and clears the stencil for the next
        // mirror.
        RenderSystem.stencilFunc(GL11.GL_ALWAYS, 0, 0xFF);
        RenderSystem.clear(GL11.GL_STENCIL_BUFFER_BIT, Minecraft.ON_OSX);
        GL11.glDisable(GL11.GL_STENCIL_TEST);
        RenderSystem.enableCull();
    }

    private static void drawEntities(Mirror mirror, List<Seen> seen, PoseStack poseStack, Vec3 cam,
            float partialTick) {
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        MirrorBufferSource buffers = bufferSource();
        Vec3 center = mirror.center.subtract(cam);
        poseStack.pushPose();
        poseStack.translate(center.x, center.y, center.z);
        // Translate, scale by -1 on the normal's axis, translate back: a reflection about the
        // plane through the mirror centre. A mirror whose normal is along z flips z only.
        poseStack.scale(mirror.normal.x != 0 ? -1 : 1, 1, mirror.normal.z != 0 ? -1 : 1);
        poseStack.translate(-center.x, -center.y, -center.z);
        // Shadows are switched off for the reflection and always restored in the finally block.
        dispatcher.setRenderShadow(false);
        try {
            for (int i = 0; i < seen.size(); i++) {
                LivingEntity entity = seen.get(i).entity();
                // Positions and yaw are interpolated between the previous and current tick, made
                // camera-relative like the mirror corners.
                double x = Mth.lerp(partialTick, entity.xOld, entity.getX()) - cam.x;
                double y = Mth.lerp(partialTick, entity.yOld, entity.getY()) - cam.y;
                double z = Mth.lerp(partialTick, entity.zOld, entity.getZ()) - cam.z;
                float yaw = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
                // With mask 0x01 any mirror pixel passes, while the REPLACE op writes the full
                // reference value.
                RenderSystem.stencilFunc(GL11.GL_EQUAL, stencilRef(i), 0x01);
                dispatcher.render(entity, x, y, z, yaw, partialTick, poseStack, buffers,
                        dispatcher.getPackedLightCoords(entity, partialTick));
                // Flushing per entity makes each entity's geometry draw while its own stencil
                // reference is set; batching them would stamp every one with the last index.
                buffers.endBatch();
            }
        } finally {
            // Runs even if rendering throws, dropping half-built buffers so the shared buffer
            // source starts empty next frame.
            buffers.discardPending();
            dispatcher.setRenderShadow(true);
            poseStack.popPose();
        }
    }

    /**
     * One instance is created lazily and reused across frames, keeping its cached builders.
     */
    private static MirrorBufferSource bufferSource() {
        if (mirrorBuffers == null)
            mirrorBuffers = new MirrorBufferSource();
        return mirrorBuffers;
    }

    /**
     * Buffer source that gives each render type its own builder and records which types received
     * vertices, so a flush can draw plain types first, then sortOnUpload types, then glint types.
     */
    private static final class MirrorBufferSource extends MultiBufferSource.BufferSource {
        private static final int INITIAL_CAPACITY = 1536;
        private static final int MAX_CACHED_BUFFERS = 64;

        private static final int PASS_NORMAL = 0;
        private static final int PASS_TRANSLUCENT = 1;
        private static final int PASS_GLINT = 2;

        private final Set<RenderType> activeTypes = new LinkedHashSet<>();
        private final Map<RenderType, Integer> passCache = new HashMap<>();

        MirrorBufferSource() {
            super(new ByteBufferBuilder(INITIAL_CAPACITY), new LinkedHashMap<>());
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            // Registering a fixed builder before super.getBuffer keeps each type in its own buffer
            // instead of the shared one.
            fixedBuffers.computeIfAbsent(renderType, type -> new ByteBufferBuilder(INITIAL_CAPACITY));
            passCache.computeIfAbsent(renderType, MirrorBufferSource::classifyPass);
            VertexConsumer consumer = super.getBuffer(renderType);
            activeTypes.add(renderType);
            return consumer;
        }

        @Override
        public void endBatch(RenderType renderType) {
            activeTypes.remove(renderType);
            super.endBatch(renderType);
        }

        @Override
        public void endBatch() {
            // Iterates over a copy because endBatch(type) removes entries from activeTypes; the
            // LinkedHashSet keeps first-use order within each pass.
            if (!activeTypes.isEmpty()) {
                List<RenderType> pending = new ArrayList<>(activeTypes);
                List<RenderType> translucent = null;
                List<RenderType> glints = null;
                for (RenderType type : pending) {
                    int pass = passCache.getOrDefault(type, PASS_NORMAL);
                    if (pass == PASS_GLINT) {
                        if (glints == null)
                            glints = new ArrayList<>();
                        glints.add(type);
                    } else if (pass == PASS_TRANSLUCENT) {
                        if (translucent == null)
                            translucent = new ArrayList<>();
                        translucent.add(type);
                    } else {
                        endBatch(type);
                    }
                }

                if (translucent != null)
                    for (RenderType type : translucent)
                        endBatch(type);
                if (glints != null)
                    for (RenderType type : glints)
                        endBatch(type);
            }

            super.endLastBatch();
            trimCache();
        }

        /**
         * Closes and forgets the builders of every started type, then clears the tracking state,
         * so an interrupted frame leaves nothing pending.
         */
        void discardPending() {
            if (startedBuilders.isEmpty() && activeTypes.isEmpty())
                return;
            for (RenderType renderType : startedBuilders.keySet()) {
                ByteBufferBuilder builder = fixedBuffers.remove(renderType);
                if (builder != null)
                    builder.close();
                passCache.remove(renderType);
            }
            startedBuilders.clear();
            activeTypes.clear();
            lastSharedType = null;
            trimCache();
        }

        /**
         * Clearing at most when nothing is in progress avoids closing a builder that is still
         * being filled; crossing 64 types frees all cached builders.
         */
        private void trimCache() {
            // 没有进行中的批次且缓存的缓冲区过多时，全部释放
            if (startedBuilders.isEmpty() && fixedBuffers.size() > MAX_CACHED_BUFFERS) {
                for (ByteBufferBuilder builder : fixedBuffers.values())
                    builder.close();
                fixedBuffers.clear();
                passCache.clear();
            }
        }

        private static int classifyPass(RenderType renderType) {
            if (isGlintType(renderType))
                return PASS_GLINT;
            if (renderType.sortOnUpload())
                return PASS_TRANSLUCENT;
            return PASS_NORMAL;
        }

        /**
         * Identity checks against the built-in glint types, plus a name match to catch other glint
         * types.
         */
        private static boolean isGlintType(RenderType renderType) {
            return renderType == RenderType.armorEntityGlint()
                    || renderType == RenderType.glint()
                    || renderType == RenderType.glintTranslucent()
                    || renderType == RenderType.entityGlint()
                    || renderType == RenderType.entityGlintDirect()
                    || renderType.toString().toLowerCase(java.util.Locale.ROOT).contains("glint");
        }
    }

    /**
     * Position-only quad used by the stencil and depth passes, where colour writes are masked.
     */
    private static void quad(Matrix4f pose, Vec3[] corners) {
        RenderSystem.setShader(GameRenderer::getPositionShader);
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION);
        for (Vec3 v : corners)
            builder.addVertex(pose, (float) v.x, (float) v.y, (float) v.z);
        BufferUploader.drawWithShader(builder.buildOrThrow());
    }

    /**
     * Samples the sprite from 5.5/32 to 26.5/32 across and its top quarter down, tinted by the
     * face shade and lit with the block light above the stand.
     */
    private static void glossQuad(Matrix4f pose, Vec3[] corners, int light, float shade, float alpha) {
        TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS)
                .apply(MIRROR_TEXTURE);
        float u0 = Mth.lerp(TEX_U0, sprite.getU0(), sprite.getU1());
        float u1 = Mth.lerp(TEX_U1, sprite.getU0(), sprite.getU1());
        float v0 = sprite.getV0();
        float v1 = Mth.lerp(TEX_V1, sprite.getV0(), sprite.getV1());
        float[][] uv = {{u0, v0}, {u1, v0}, {u1, v1}, {u0, v1}};

        RenderSystem.setShader(GameRenderer::getPositionColorTexLightmapShader);
        RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_BLOCKS);
        Minecraft.getInstance().gameRenderer.lightTexture().turnOnLightLayer();

        BufferBuilder builder = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP);
        for (int i = 0; i < 4; i++)
            builder.addVertex(pose, (float) corners[i].x, (float) corners[i].y, (float) corners[i].z)
                    .setColor(shade, shade, shade, alpha)
                    .setUv(uv[i][0], uv[i][1])
                    .setLight(light);
        BufferUploader.drawWithShader(builder.buildOrThrow());
        Minecraft.getInstance().gameRenderer.lightTexture().turnOffLightLayer();
    }

    /**
     * A rescan is forced when the level changes, after 10 ticks, or when game time runs backwards
     * (now < lastScan). Each scan checks a 25 × 11 × 25 box, 6,875 positions.
     */
    private static void rescan(ClientLevel level, Camera camera) {
        long now = level.getGameTime();
        if (level == scannedLevel && now >= lastScan && now - lastScan < RESCAN_TICKS)
            return;

        scannedLevel = level;
        lastScan = now;
        STANDS.clear();
        BlockPos center = camera.getBlockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-SCAN_RADIUS, -SCAN_HEIGHT, -SCAN_RADIUS),
                center.offset(SCAN_RADIUS, SCAN_HEIGHT, SCAN_RADIUS))) {
            if (level.getBlockState(pos).is(ModBlocks.BASIN_STAND.get()))
                STANDS.add(pos.immutable());
        }
    }

    /**
     * Any failure finding or calling the Iris API counts as no shader pack, so reflections stay
     * on.
     */
    private static boolean shaderPackInUse() {
        if (!irisChecked) {
            irisChecked = true;
            try {
                Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                irisApi = api.getMethod("getInstance").invoke(null);
                irisShaderPackInUse = api.getMethod("isShaderPackInUse");
            } catch (Throwable ignored) {
                irisApi = null;
            }
        }
        if (irisApi == null)
            return false;
        try {
            return (Boolean) irisShaderPackInUse.invoke(irisApi);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * The centre height 1.546875 is the midpoint of Y0 and Y1. The centre is pushed BACK (about
     * 0.369 blocks) against the facing normal, and right is the facing turned clockwise.
     */
    private record Mirror(BlockPos pos, Direction facing, Vec3 center, Vec3 normal, Vec3 right, boolean translucent) {
        static Mirror of(BlockPos pos, Direction facing, boolean translucent) {
            Vec3 normal = Vec3.atLowerCornerOf(facing.getNormal());
            Vec3 right = Vec3.atLowerCornerOf(facing.getClockWise().getNormal());
            Vec3 center = new Vec3(pos.getX() + 0.5, pos.getY() + 1.546875, pos.getZ() + 0.5)
                    .subtract(normal.scale(BACK));
            return new Mirror(pos, facing, center, normal, right, translucent);
        }

        /**
         * Signed distance from the mirror plane, positive on the side the mirror faces.
         */
        double side(Vec3 point) {
            return point.subtract(center).dot(normal);
        }

        /**
         * r and u run from -1 to 1 across the width and height; u = 1 lifts the point by 0.125
         * blocks, half of the 0.25 height.
         */
        Vec3 corner(double r, double u) {
            return center.add(right.scale(r * HALF_WIDTH))
                    .add(0, u * (Y1 - Y0) / 2, 0);
        }

        /**
         * Inflated by 0.05 so a mirror seen edge-on is not culled too early.
         */
        net.minecraft.world.phys.AABB box() {
            return new net.minecraft.world.phys.AABB(corner(-1, -1), corner(1, 1)).inflate(0.05);
        }

        /**
         * Searches ±8 blocks horizontally and ±4 vertically for living entities more than 0.05 in
         * front of the plane. Each weight is the distance fade times the camera fade; entities at
         * or below 0.004 are dropped, and the rest are sorted nearest first and capped at 12.
         */
        List<Seen> entities(ClientLevel level, float cameraFade) {
            net.minecraft.world.phys.AABB area = new net.minecraft.world.phys.AABB(center, center).inflate(FADE_DISTANCE,
                    4, FADE_DISTANCE);
            List<Seen> found = new ArrayList<>();
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area,
                    nearby -> nearby.isAlive() && side(nearby.getBoundingBox().getCenter()) > 0.05)) {
                float entityFade = fade(entity.getBoundingBox().getCenter().distanceTo(center), CLEAR_DISTANCE,
                        FADE_DISTANCE) * cameraFade;
                if (entityFade > 0.004f)
                    found.add(new Seen(entity, entityFade));
            }
            found.sort(Comparator.comparingDouble(seen -> seen.entity().distanceToSqr(center)));
            return found.size() > MAX_ENTITIES ? new ArrayList<>(found.subList(0, MAX_ENTITIES)) : found;
        }
    }

    /**
     * An entity to reflect and its combined fade weight, which sets the gloss strength over it.
     */
    private record Seen(LivingEntity entity, float fade) {
    }
}
