package com.renlanor.northeast_china_delight;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.gametest.framework.GameTestInfo;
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
        Launcher host = Launcher.load();
        return host.gameTests(List.of()).stream().map(test -> DynamicTest.dynamicTest(test.name(), () -> {
            GameTestInfo result = host.run(test);
            if (!result.hasSucceeded()) {
                fail(test.name() + ": " + result.getError(), result.getError());
            }
        }));
    }
}
