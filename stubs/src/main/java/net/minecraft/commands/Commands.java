// Stand-in for Minecraft's Commands (the game can't be had here): runs the commands the mod sends or a player
// types, which are /fillbiome and /place feature with absolute block coordinates.
package net.minecraft.commands;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.commands.FillBiomeCommand;
import net.minecraft.server.commands.PlaceCommand;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public class Commands {
    /** Runs one command line (a leading slash is allowed); an unknown command or bad argument throws. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String[] args = (command.startsWith("/") ? command.substring(1) : command).trim().split("\\s+");
        if (args[0].equals("place") && args.length == 6 && args[1].equals("feature") && source.getLevel() != null) {
            ResourceLocation id = ResourceLocation.parse(args[2]);
            PlaceCommand.placeFeature(source, source.getServer().registryAccess()
                    .<ConfiguredFeature<?, ?>>registryOrThrow(Registries.CONFIGURED_FEATURE).getHolder(id)
                    .orElseThrow(() -> new IllegalArgumentException("Unknown feature " + id)),
                    new BlockPos(Integer.parseInt(args[3]), Integer.parseInt(args[4]), Integer.parseInt(args[5])));
            return;
        }
        if (!args[0].equals("fillbiome") || args.length != 8 || source.getLevel() == null) {
            throw new IllegalArgumentException("The stand-in cannot run: " + command);
        }
        BlockPos from = new BlockPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        BlockPos to = new BlockPos(Integer.parseInt(args[4]), Integer.parseInt(args[5]), Integer.parseInt(args[6]));
        ResourceKey<Biome> biome = ResourceKey.create(Registries.BIOME, ResourceLocation.parse(args[7]));
        FillBiomeCommand.fill(source.getLevel(), from, to, source.getServer().registryAccess()
                .registryOrThrow(Registries.BIOME).getHolder(biome)
                .orElseThrow(() -> new IllegalArgumentException("Unknown biome " + args[7])));
    }
}
