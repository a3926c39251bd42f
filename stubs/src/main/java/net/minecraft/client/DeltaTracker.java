// Stand-in for Minecraft's DeltaTracker (the game's client can't be had here): how far the frame is
// between two game ticks.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = () -> 0.0F;

    float getGameTimeDeltaTicks();

    /** How far the frame is past the last tick; the stand-in draws no frames between ticks. */
    default float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return 0.0F;
    }
}
