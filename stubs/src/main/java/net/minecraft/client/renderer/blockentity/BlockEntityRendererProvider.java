// Stand-in for Minecraft's BlockEntityRendererProvider (the game's renderer can't be had here).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What a renderer is given when it is built. */
    class Context {
    }
}
