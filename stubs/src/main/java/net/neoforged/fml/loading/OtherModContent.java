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
            "farmersdelight:cooked_rice", "farmersdelight:canvas_rug");

    private OtherModContent() {
    }

    static void register() {
        for (String id : ITEMS) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id), new Item(new Item.Properties()));
        }
    }
}
