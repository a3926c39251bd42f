package com.renlanor.northeast_china_delight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

/** The launcher applies the mod's mixin config to the stand-in classes the game loads. */
class ModMixinsTest {
    private static final String MAP_DATA = "net.minecraft.world.level.saveddata.maps.MapItemSavedData";

    @Test
    void modMixinsAreApplied() throws ClassNotFoundException {
        Launcher.Game game = Launcher.load();
        // Mixin's audit trail reports each mixin as the transforming class loader defines its target.
        assertTrue(game.report().containsAll(List.of("Applied mixin MapItemSavedDataMixin -> " + MAP_DATA,
                "Applied mixin MapRendererMixin -> net.minecraft.client.gui.MapRenderer")), game.report().toString());
        ClassLoader gameLoader = game.getClass().getClassLoader();
        assertEquals(gameLoader, Class.forName(MAP_DATA, false, gameLoader).getClassLoader());
        // PlayerQuiltSleepMixin makes the game's Player carry the mod's quilt sleep data.
        assertTrue(Class.forName("com.renlanor.northeast_china_delight.entity.QuiltSleepData", false, gameLoader)
                .isAssignableFrom(Class.forName("net.minecraft.world.entity.player.Player", false, gameLoader)));
    }
}
