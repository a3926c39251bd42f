package com.renlanor.northeast_china_delight;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

/** The started mod's client finds every block state, model, texture, sound and name it asks for. */
class ClientAssetsTest {
    @Test
    void nothingIsMissing() {
        Launcher.Game game = Launcher.load();
        assertTrue(game.report().contains("Client assets: nothing missing"), game.report().toString());
    }
}
