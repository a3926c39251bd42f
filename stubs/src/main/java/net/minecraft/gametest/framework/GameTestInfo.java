// Stand-in for Minecraft's GameTestInfo (the game can't be had here).
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** One running game test: its ticks, its pending checks, and how it ended. */
public class GameTestInfo {
    private final String name;
    private final ServerLevel level;
    private final int timeoutTicks;
    private final List<Runnable> eachTick = new ArrayList<>();
    private final List<long[]> delayedAt = new ArrayList<>();
    private final List<Runnable> delayed = new ArrayList<>();
    private final List<Runnable> successConditions = new ArrayList<>();
    private long tick;
    private boolean done;
    @Nullable
    private Throwable error;
    @Nullable
    private Throwable lastConditionError;

    private final BlockPos origin;

    public GameTestInfo(String name, ServerLevel level, int timeoutTicks, BlockPos origin) {
        this.origin = origin;
        this.name = name;
        this.level = level;
        this.timeoutTicks = timeoutTicks;
    }

    public String getTestName() {
        return name;
    }

    public BlockPos getOrigin() {
        return origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public long getTick() {
        return tick;
    }

    public boolean isDone() {
        return done;
    }

    public boolean hasSucceeded() {
        return done && error == null;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    public void succeed() {
        if (!done) {
            done = true;
        }
    }

    public void fail(Throwable cause) {
        if (!done) {
            done = true;
            error = cause;
        }
    }

    void onEachTick(Runnable runnable) {
        eachTick.add(runnable);
    }

    void runAfter(long delay, Runnable runnable) {
        delayedAt.add(new long[] {tick + delay});
        delayed.add(runnable);
    }

    void succeedWhen(Runnable condition) {
        successConditions.add(condition);
    }

    /** Advances one tick: runs what is due and checks the success conditions. */
    public void tick() {
        tick++;
        guarded(() -> List.copyOf(eachTick).forEach(Runnable::run));
        for (int i = 0; i < delayed.size() && !done; i++) {
            // A task runs only when the tick equals its due tick exactly, so a delay of 0 or less
            // set before a tick starts never runs; the game's GameTestInfo runs every task whose
            // due tick has been reached.
            if (delayedAt.get(i)[0] == tick) {
                Runnable task = delayed.get(i);
                guarded(task);
            }
        }
        for (Runnable condition : List.copyOf(successConditions)) {
            if (done) {
                return;
            }
            try {
                condition.run();
                succeed();
            } catch (GameTestAssertException e) {
                lastConditionError = e;
            } catch (RuntimeException e) {
                fail(e);
            }
        }
        if (!done && tick >= timeoutTicks) {
            // The game fails a timed-out test with a GameTestTimeoutException; this stub uses a
            // GameTestAssertException.
            fail(lastConditionError != null ? lastConditionError
                    : new GameTestAssertException("Didn't succeed or fail within " + timeoutTicks + " ticks"));
        }
    }

    private void guarded(Runnable runnable) {
        if (done) {
            return;
        }
        try {
            runnable.run();
        } catch (RuntimeException | AssertionError e) {
            fail(e);
        }
    }
}
