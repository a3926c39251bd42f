// Stand-in for Minecraft's LevelTicks (the game can't be had here): the scheduled block ticks of a level.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class LevelTicks<T> {
    private record Scheduled<T>(BlockPos pos, T type, long triggerTick) {
    }

    private final List<Scheduled<T>> scheduled = new ArrayList<>();

    /** Adds a tick unless one for this position and type is already waiting, as the game does. */
    public void schedule(BlockPos pos, T type, long triggerTick) {
        if (!hasScheduledTick(pos, type)) {
            scheduled.add(new Scheduled<>(pos.immutable(), type, triggerTick));
        }
    }

    public boolean hasScheduledTick(BlockPos pos, T type) {
        return scheduled.stream().anyMatch(s -> s.pos().equals(pos) && s.type() == type);
    }

    /** Runs, in scheduling order, every tick due by this game time; ticks they schedule wait for a later time. */
    public void tick(long gameTime, BiConsumer<BlockPos, T> runner) {
        List<Scheduled<T>> due = scheduled.stream().filter(s -> s.triggerTick() <= gameTime).toList();
        scheduled.removeAll(due);
        due.forEach(s -> runner.accept(s.pos(), s.type()));
    }
}
