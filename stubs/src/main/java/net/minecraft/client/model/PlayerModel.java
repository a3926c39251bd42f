// Stand-in for Minecraft's PlayerModel (the game's renderer can't be had here).
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

/** The player model, wide or slim armed. */
public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    private final boolean slim;

    public PlayerModel(boolean slim) {
        this.slim = slim;
    }

    public boolean isSlim() {
        return slim;
    }
}
