// Stand-in for Minecraft's StructurePlaceSettings (the game can't be had here): rule processors read none
// of its settings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}
