package com.renlanor.northeast_china_delight;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

/** The server finds the built-in shop pack in the mod's files and puts it on top of its data packs. */
class CreateVillageShopsTest {
    @Test
    void shopPackIsOnTopOfTheDataPacks() {
        Launcher.Game game = Launcher.load();
        assertTrue(game.report().contains("Found data pack mod/northeast_china_delight:resourcepacks/create_village_shops"
                + " (top, always on)"), game.report().toString());
    }
}
