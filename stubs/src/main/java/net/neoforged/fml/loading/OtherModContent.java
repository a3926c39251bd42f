// Stand-in for the other mods loaded beside this one (Farmer's Delight and friends can't be had here):
// the items and blocks the mod names only by id, registered as plain items and blocks.
package net.neoforged.fml.loading;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import java.util.List;

final class OtherModContent {
    private static final List<String> ITEMS = List.of(
            "farmersdelight:cooked_rice",
            "farmersdelight:rice");
    /** Blocks, each with its block item under the same id. */
    private static final List<String> BLOCKS = List.of(
            "farmersdelight:stove",
            "farmersdelight:cooking_pot");

    private OtherModContent() {
    }

    static void register() {
        for (String id : ITEMS) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item(new Item.Properties()));
        }
        for (String id : BLOCKS) {
            Block block = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse(id),
                    new Block(BlockBehaviour.Properties.of().strength(1.0F)));
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new BlockItem(block, new Item.Properties()));
        }
    }
}
