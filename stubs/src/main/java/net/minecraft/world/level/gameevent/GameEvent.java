// Stand-in for Minecraft's GameEvent (the game can't be had here): vibrations sculk sensors hear.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> BLOCK_CHANGE = Holder.direct(new GameEvent(16));
    public static final Holder<GameEvent> FLUID_PICKUP = Holder.direct(new GameEvent(16));
    public static final Holder<GameEvent> FLUID_PLACE = Holder.direct(new GameEvent(16));
}
