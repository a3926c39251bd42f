/*
 * Draws what lies inside a pot on a stove block entity. The pose is first moved from the entity's
 * own position to the stove origin, then rotated by facing about the point one block in on x and
 * z. A finished result is drawn as a dish model or as a flat item. Otherwise spread items are
 * summed into one textured surface, seasonings are skipped, the other items are laid out as
 * pieces, and any liquid is drawn last as a tinted translucent surface. BigPotVisuals supplies
 * layout, models and heights, and VatRenderer supplies quads and fluid sprites.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.block.BigPotBlockEntity;
import com.renlanor.northeast_china_delight.block.BigStoveBlock;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;

// 大锅内容物渲染: 有成品时画成品；否则画铺面的米、散放的料件和液面
public class BigPotRenderer implements BlockEntityRenderer<BigPotBlockEntity> {
	public BigPotRenderer(BlockEntityRendererProvider.Context context) {
	}

	@Override
	public void render(BigPotBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource buffers, int light,
			int overlay) {
		var level = be.getLevel();
		var state = be.getBlockState();
		// Nothing is drawn without a level, when the block is not the stove, when no pot is set,
		// or when the pot is empty.
		if (level == null || !(state.getBlock() instanceof BigStoveBlock)
				|| state.getValue(BigStoveBlock.POT) == BigStoveBlock.Pot.NONE || be.isEmpty())
			return;
		var pos = be.getBlockPos();
		var origin = BigStoveBlock.origin(pos, state);
		// 光照取锅心上方；随后按朝向绕锅心旋转
		int packed = LevelRenderer.getLightColor(level, origin.offset(1, 1, 1));
		pose.pushPose();
		// The pose starts at the entity's block, so this shifts it by the block offset to the
		// stove origin.
		pose.translate(origin.getX() - pos.getX(), origin.getY() - pos.getY(), origin.getZ() - pos.getZ());
		pose.translate(1, 0, 1);
		pose.mulPose(Axis.YP.rotationDegrees(-modelYRot(state)));
		pose.translate(-1, 0, -1);
		if (be.hasResult()) {
			renderDish(pose, buffers, state, be.result(), packed, overlay, level);
		} else {
			var raw = new ArrayList<ItemStack>();
			// Spread stacks add only their counts. For example, 3 and 5 give a surface at
			// BigPotVisuals.spreadY(8).
			var spread = 0;
			for (var stack : be.contents()) {
				if (BigPotVisuals.isSpread(stack))
					spread += stack.getCount();
				else if (!BigPotVisuals.isSeasoning(stack))
					raw.add(stack);
			}
			if (spread > 0)
				renderSpread(pose, buffers, BigPotVisuals.spreadY(spread), packed, overlay);
			// With no liquid, dry = true makes BigPotVisuals.slot choose its dry placement for
			// each piece.
			renderIngredients(pose, buffers, state, raw, be.liquidMb() <= 0, packed, overlay, level);
			if (be.liquidMb() > 0)
				renderLiquid(pose, buffers, be.liquid(), BigPotVisuals.liquidY(be.liquidMb()),
						BigPotVisuals.liquidColor(be.liquid(), be.contents()), packed, overlay);
		}
		pose.popPose();
	}

	/**
	 * Any facing other than EAST, SOUTH or WEST, including NORTH, gives 0 degrees.
	 */
	private static float modelYRot(BlockState state) {
		return switch (state.getValue(BigStoveBlock.FACING)) {
			case EAST -> 90F;
			case SOUTH -> 180F;
			case WEST -> 270F;
			default -> 0F;
		};
	}

	private static void renderDish(PoseStack pose, MultiBufferSource buffers, BlockState state, ItemStack result,
			int light, int overlay, Level level) {
		var dish = BigPotVisuals.dishModel(result);
		if (dish != null) {
			renderModel(pose, buffers, state, dish, light, overlay);
			return;
		}
		// 无专用模型时平放渲染成品物品
		pose.pushPose();
		// The item rests 0.02 block above the surface height that BigPotVisuals gives for 1000 mb.
		pose.translate(1, BigPotVisuals.liquidY(1000) / 16F + 0.02F, 1);
		// Tipping 90 degrees about X lays the item flat, facing up.
		pose.mulPose(Axis.XP.rotationDegrees(90F));
		pose.scale(0.9F, 0.9F, 0.9F);
		Minecraft.getInstance().getItemRenderer().renderStatic(result, ItemDisplayContext.FIXED, light, overlay, pose,
				buffers, level, 0);
		pose.popPose();
	}

	// 料件逐一落位: 有模型的画模型，否则平放渲染物品
	private static void renderIngredients(PoseStack pose, MultiBufferSource buffers, BlockState state,
			List<ItemStack> raw, boolean dry, int light, int overlay, Level level) {
		var pieces = BigPotVisuals.pieces(raw);
		for (var i = 0; i < pieces.size(); i++) {
			var stack = pieces.get(i);
			var model = BigPotVisuals.ingredientModel(stack);
			// Returns x, y, z in pixels and a Y rotation in degrees, chosen by piece index.
			var slot = BigPotVisuals.slot(i, dry);
			pose.pushPose();
			pose.translate(slot[0] / 16F, slot[1] / 16F, slot[2] / 16F);
			pose.mulPose(Axis.YP.rotationDegrees(slot[3]));
			if (model != null) {
				// The model spans 0 to 1 in x and z, so a half-block shift centres it on the slot.
				pose.translate(-0.5F, 0, -0.5F);
				renderModel(pose, buffers, state, model, light, overlay);
			} else {
				pose.translate(0, 0.03F, 0);
				pose.mulPose(Axis.XP.rotationDegrees(90F));
				pose.scale(0.375F, 0.375F, 0.375F);
				Minecraft.getInstance().getItemRenderer().renderStatic(stack, ItemDisplayContext.FIXED, light, overlay,
						pose, noCullItemBuffer(buffers), level, i);
			}
			pose.popPose();
		}
	}

	// 把物品渲染请求的方块图集 RenderType 换成不剔除背面的实体 RenderType
	private static MultiBufferSource noCullItemBuffer(MultiBufferSource buffers) {
		// Any RenderType not matched below passes through unchanged.
		var cutout = RenderType.entityCutoutNoCull(InventoryMenu.BLOCK_ATLAS);
		var translucent = RenderType.entityTranslucent(InventoryMenu.BLOCK_ATLAS);
		return type -> {
			if (type == Sheets.cutoutBlockSheet())
				return buffers.getBuffer(cutout);
			if (type == Sheets.translucentItemSheet() || type == Sheets.translucentCullBlockSheet())
				return buffers.getBuffer(translucent);
			return buffers.getBuffer(type);
		};
	}

	// 用方块模型渲染器按当前姿态绘制烘焙模型
	private static void renderModel(PoseStack pose, MultiBufferSource buffers, BlockState state, BakedModel model,
			int light, int overlay) {
		// Drawn untinted (1, 1, 1) into the cutout block sheet.
		Minecraft.getInstance().getBlockRenderer().getModelRenderer().renderModel(pose.last(),
				buffers.getBuffer(Sheets.cutoutBlockSheet()), state, model, 1F, 1F, 1F, light, overlay);
	}

	// 生米铺面: 沿表面逐行铺生米贴图，每行在 x=16px 处分段，使贴图按 16px 平铺
	private static void renderSpread(PoseStack pose, MultiBufferSource buffers, float yPx, int light, int overlay) {
		var sprite = Minecraft.getInstance().getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
				.apply(BigPotVisuals.RAW_RICE);
		var consumer = buffers.getBuffer(Sheets.cutoutBlockSheet());
		float y = yPx / 16F;
		// du and dv span the whole sprite in atlas UV units and map pixel offsets into one 16 px
		// tile.
		float du = sprite.getU1() - sprite.getU0(), dv = sprite.getV1() - sprite.getV0();
		for (var row : BigPotVisuals.surfaceRows(yPx - 0.01F)) {
			// Each row is {z, xStart, xEnd} in pixels. A row from x 10 to 22 splits into 10..16
			// with u from 10/16 to 16/16 and 16..22 with u from 0 to 6/16.
			int z = row[0];
			float v0 = sprite.getV0() + dv * (z % 16) / 16F, v1 = sprite.getV0() + dv * (z % 16 + 1) / 16F;
			for (var seg : new int[][] { { row[1], Math.min(row[2], 16) }, { Math.max(row[1], 16), row[2] } }) {
				if (seg[1] <= seg[0])
					continue;
				float u0 = sprite.getU0() + du * (seg[0] % 16) / 16F;
				// The (end - 1) % 16 + 1 form maps an end of 16 or 32 to the tile's right edge
				// instead of its left.
				float u1 = sprite.getU0() + du * ((seg[1] - 1) % 16 + 1) / 16F;
				float xa = seg[0] / 16F, xb = seg[1] / 16F;
				VatRenderer.quad(consumer, pose.last(), light, overlay, 1F, 1F, 1F, 1F,
						xa, y, z / 16F, u0, v0, xa, y, (z + 1) / 16F, u0, v1,
						xb, y, (z + 1) / 16F, u1, v1, xb, y, z / 16F, u1, v0, 0F, 1F, 0F);
			}
		}
	}

	// 液面: 贴图随坐标伸缩(按 2 格宽标定)，颜色取自 argb
	public static void renderLiquid(PoseStack pose, MultiBufferSource buffers, Fluid fluid, float yPx, int argb,
			int light, int overlay) {
		var sprite = VatRenderer.fluidSprite(fluid);
		if (sprite == null)
			return;
		// Unpacks ARGB, using >>> so alpha keeps no sign bits. For example, 0x80FF0000 gives a =
		// 128/255 and r = 1.
		float r = ((argb >> 16) & 0xFF) / 255F, g = ((argb >> 8) & 0xFF) / 255F, b = (argb & 0xFF) / 255F;
		float a = ((argb >>> 24) & 0xFF) / 255F;
		// A translucent sheet, so the alpha from argb is blended.
		var consumer = buffers.getBuffer(Sheets.translucentCullBlockSheet());
		float y = yPx / 16F;
		for (var row : BigPotVisuals.surfaceRows(yPx)) {
			// Here the z row in blocks serves both as the vertex z and as the input to v().
			float v0 = row[0] / 16F, v1 = (row[0] + 1) / 16F;
			float xa = row[1] / 16F, xb = row[2] / 16F;
			VatRenderer.quad(consumer, pose.last(), light, overlay, r, g, b, a,
					xa, y, v0, u(sprite, xa), v(sprite, v0),
					xa, y, v1, u(sprite, xa), v(sprite, v1),
					xb, y, v1, u(sprite, xb), v(sprite, v1),
					xb, y, v0, u(sprite, xb), v(sprite, v0), 0F, 1F, 0F);
		}
	}

	private static float u(TextureAtlasSprite sprite, float blocks) {
		// Two blocks span the full sprite, so x = 1 maps to the middle of the texture.
		return sprite.getU0() + (sprite.getU1() - sprite.getU0()) * blocks / 2F;
	}

	private static float v(TextureAtlasSprite sprite, float blocks) {
		return sprite.getV0() + (sprite.getV1() - sprite.getV0()) * blocks / 2F;
	}

	@Override
	public AABB getRenderBoundingBox(BigPotBlockEntity be) {
		// Culling uses the entity's renderBounds instead of a default single-block box.
		return be.renderBounds();
	}
}
