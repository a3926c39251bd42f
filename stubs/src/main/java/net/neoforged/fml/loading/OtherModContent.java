// Stand-in for the other mods loaded beside this one (Farmer's Delight and friends can't be had here):
// the items the mod names only by id, registered as plain items.
package net.neoforged.fml.loading;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import java.util.List;

final class OtherModContent {
    private static final List<String> ITEMS = List.of(
            "farmersdelight:cooked_rice",
            "farmersdelight:cabbage");
    /** Blocks of other mods, registered as plain blocks. */
    private static final List<String> BLOCKS = List.of(
            "farmersdelight:rich_soil",
            "farmersdelight:rich_soil_farmland");
    /** Crop blocks of other mods, registered as plain crops. */
    private static final List<String> CROPS = List.of(
            "farmersdelight:cabbages");

    private OtherModContent() {
    }

    static void register() {
        for (String id : BLOCKS) {
            Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse(id), new net.minecraft.world.level.block.Block(
                    net.minecraft.world.level.block.state.BlockBehaviour.Properties.of()));
        }
        for (String id : CROPS) {
            Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse(id),
                    new net.minecraft.world.level.block.CropBlock(
                            net.minecraft.world.level.block.state.BlockBehaviour.Properties.of().randomTicks()));
        }
        for (String id : ITEMS) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item(new Item.Properties()));
        }
    }
}
