// Stand-in for Minecraft's FoodProperties (the game can't be had here).
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
