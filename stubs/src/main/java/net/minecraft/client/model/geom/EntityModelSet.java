// Stand-in for Minecraft's EntityModelSet (the game's renderer can't be had here).
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
