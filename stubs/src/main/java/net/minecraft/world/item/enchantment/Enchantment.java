// Stand-in for Minecraft's Enchantment (the game can't be had here): enchantments are told apart by key.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
