// Stand-in for Minecraft's GameTestHelper (the game can't be had here).
package net.minecraft.gametest.framework;

import net.minecraft.server.level.ServerLevel;

/** What a game test method is handed: its level, and ways to succeed, fail or wait. */
public class GameTestHelper {
    private final GameTestInfo testInfo;

    public GameTestHelper(GameTestInfo testInfo) {
        this.testInfo = testInfo;
    }

    public ServerLevel getLevel() {
        return testInfo.getLevel();
    }

    public long getTick() {
        return testInfo.getTick();
    }

    public void succeed() {
        testInfo.succeed();
    }

    public void fail(String message) {
        throw new GameTestAssertException(message);
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    public void assertFalse(boolean condition, String message) {
        assertTrue(!condition, message);
    }

    public void succeedWhen(Runnable condition) {
        testInfo.succeedWhen(condition);
    }

    public void runAfterDelay(long ticks, Runnable runnable) {
        testInfo.runAfter(ticks, runnable);
    }

    public void onEachTick(Runnable runnable) {
        testInfo.onEachTick(runnable);
    }
}
