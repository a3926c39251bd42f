// Stand-in for Minecraft's Equipable (the game can't be had here).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** An item worn in an equipment slot. */
public interface Equipable {
    EquipmentSlot getEquipmentSlot();
}
