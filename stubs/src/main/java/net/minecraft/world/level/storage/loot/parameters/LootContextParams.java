// Stand-in for Minecraft's LootContextParams (the game can't be had here): only the parameters the mod reads.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class LootContextParams {
    public static final LootContextParam<BlockEntity> BLOCK_ENTITY =
            new LootContextParam<>(ResourceLocation.withDefaultNamespace("block_entity"));

    private LootContextParams() {
    }
}
