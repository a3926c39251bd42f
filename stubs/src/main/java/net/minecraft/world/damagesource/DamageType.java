// Stand-in for Minecraft's DamageType (the game can't be had here).
package net.minecraft.world.damagesource;

/** A kind of damage: its death-message id and the hunger it costs. */
public record DamageType(String msgId, float exhaustion) {
}
