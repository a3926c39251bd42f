// Stand-in for Minecraft's EntityModel (the game's renderer can't be had here).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
