// Stand-in for Minecraft's game test runner (the game can't be had here): runs each test on the level.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class GameTestRunner {
    /** Each test gets a fresh area this far from the last one. */
    private static final int AREA_SPACING = 64;
    private static int testsRun;

    private GameTestRunner() {
    }

    /** A test method and its settings. */
    public record TestFunction(String name, Method method, int timeoutTicks, long setupTicks, boolean required) {
    }

    /** The @GameTest methods of a holder class, by name. */
    public static List<TestFunction> collect(Class<?> holder) {
        return Arrays.stream(holder.getDeclaredMethods())
                .filter(m -> m.isAnnotationPresent(GameTest.class) && Modifier.isStatic(m.getModifiers()))
                .sorted(Comparator.comparing(Method::getName))
                .map(m -> {
                    GameTest test = m.getAnnotation(GameTest.class);
                    return new TestFunction(holder.getSimpleName() + "." + m.getName(), m, test.timeoutTicks(),
                            test.setupTicks(), test.required());
                })
                .toList();
    }

    /** Runs one test: calls its method, then ticks the level until it ends or times out. */
    public static GameTestInfo run(ServerLevel level, TestFunction function) {
        BlockPos origin = new BlockPos(AREA_SPACING * testsRun++, 64, 0);
        GameTestInfo info = new GameTestInfo(function.name(), level, function.timeoutTicks(), origin);
        for (long i = 0; i < function.setupTicks(); i++) {
            level.tick();
        }
        try {
            function.method().setAccessible(true);
            function.method().invoke(null, new GameTestHelper(info));
        } catch (InvocationTargetException e) {
            info.fail(e.getCause());
        } catch (ReflectiveOperationException e) {
            info.fail(e);
        }
        while (!info.isDone()) {
            level.tick();
            info.tick();
        }
        return info;
    }
}
