// Stand-in for Minecraft's EntityRenderer (the game's renderer can't be had here).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
}
