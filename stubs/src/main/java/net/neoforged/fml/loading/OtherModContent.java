// Stand-in for the other mods loaded beside this one (Farmer's Delight and friends can't be had here):
// the items, blocks and effect the mod names only by id, registered as plain ones.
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
            "farmersdelight:canvas_rug",
            "farmersdelight:cabbage",
            "farmersdelight:rice",
            "farmersdelight:tomato_sauce");
    /** Blocks of other mods, registered as plain blocks. */
    private static final List<String> BLOCKS = List.of(
            "farmersdelight:rich_soil",
            "farmersdelight:rich_soil_farmland");
    /** Crop blocks of other mods, registered as plain crops. */
    private static final List<String> CROPS = List.of(
            "farmersdelight:cabbages");
    /** Blocks named by id, each with its block item. */
    private static final List<String> BLOCK_ITEMS = List.of(
            "displaydelight:food_plate", "displaydelight:small_food_plate",
            "farmersdelight:stove", "farmersdelight:cooking_pot");

    private OtherModContent() {
    }

    static void register() {
        // Create, whose API the mod calls (compat/create), registers its own content.
        com.simibubi.create.Create.init();
        // Farmer's Delight's nourishment, which the mystery stew's bean kind gives.
        Registry.register(BuiltInRegistries.MOB_EFFECT, ResourceLocation.parse("farmersdelight:nourishment"),
                new net.minecraft.world.effect.MobEffect(net.minecraft.world.effect.MobEffectCategory.BENEFICIAL, 0) {
                });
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
        for (String id : BLOCK_ITEMS) {
            Block block = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse(id),
                    new Block(BlockBehaviour.Properties.of().strength(1.0F)));
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new BlockItem(block, new Item.Properties()));
        }
    }
}
