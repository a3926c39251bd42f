/*
 * Adds a built-in server data pack, read from the mod's create_village_shops resource folder, each
 * time the loader collects pack finders for server data. Client resource pack discovery is
 * skipped.
 */
package com.renlanor.northeast_china_delight.compat;

import com.renlanor.northeast_china_delight.util.DdIds;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.neoforge.event.AddPackFindersEvent;

public final class CreateVillageShops {
    private static final String PATH = "resourcepacks/create_village_shops";

    private CreateVillageShops() {}

    public static void onAddPackFinders(AddPackFindersEvent event) {
        // The same event also fires for client resources, so this check keeps the pack out of the
        // resource pack list.
        if (event.getPackType() != PackType.SERVER_DATA) return;
        Component title = Component.translatable("pack.northeast_china_delight.create_village_shops");
        // Position.TOP places the pack above the other packs by default, so its files win when
        // paths collide.
        event.addPackFinders(DdIds.of("northeast_china_delight", PATH),
                PackType.SERVER_DATA, title, PackSource.BUILT_IN, true, Pack.Position.TOP);
    }
}
