package com.renlanor.northeast_china_delight;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.List;
import java.util.stream.Stream;

import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/**
 * Runs every GameTest of the mod through the stand-in host, one JUnit test each, so a failing
 * GameTest fails the build.
 */
class GameTestBridgeTest {
    @TestFactory
    Stream<DynamicTest> gameTests() {
        Launcher.Game game = Launcher.load();
        return game.gameTests(List.of()).stream().map(test -> DynamicTest.dynamicTest(test, () -> {
            Throwable error = game.run(test);
            if (error != null) {
                fail(test + ": " + error, error);
            }
        }));
    }
}
