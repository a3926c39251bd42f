// Stand-in for Minecraft's UseAnim (the game can't be had here).
package net.minecraft.world.item;

/** How an entity holds an item while using it. */
public enum UseAnim {
    NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH
}
