// Stand-in for Minecraft's Monster (the game can't be had here).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A hostile mob; one near a bed keeps players from sleeping. */
public abstract class Monster extends LivingEntity {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    public boolean isPreventingPlayerRest(Player player) {
        return true;
    }
}
