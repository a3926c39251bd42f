// Stand-in for Minecraft's GameEvent (the game can't be had here): only the events the mod emits.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

/** Something that happened in the world that listeners such as sculk sensors can hear. */
public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> BLOCK_DESTROY = Holder.direct(new GameEvent(16));
    public static final Holder<GameEvent> EAT = Holder.direct(new GameEvent(16));
    public static final Holder<GameEvent> BLOCK_PLACE = Holder.direct(new GameEvent(16));
    public static final Holder<GameEvent> ITEM_INTERACT_START = Holder.direct(new GameEvent(16));
}
