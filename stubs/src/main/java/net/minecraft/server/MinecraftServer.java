// Stand-in for Minecraft's server (the game can't be had here): what the mod reads from it.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final RecipeManager recipeManager;
    private final ServerAdvancementManager advancements;
    private final ResourceManager resourceManager = new ResourceManager(MinecraftServer.class.getClassLoader());
    private final PlayerList playerList = new PlayerList(this);
    private final net.minecraft.commands.Commands commands = new net.minecraft.commands.Commands();
    private net.minecraft.server.level.ServerLevel overworld;

    public MinecraftServer(RecipeManager recipeManager, ServerAdvancementManager advancements) {
        this.recipeManager = recipeManager;
        this.advancements = advancements;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return new ReloadableServerRegistries.Holder();
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    /** The overworld: the first level made on this server (the stand-in makes only one). */
    public net.minecraft.server.level.ServerLevel overworld() {
        return overworld;
    }

    /** Called by each new ServerLevel of this server. */
    public void addLevel(net.minecraft.server.level.ServerLevel level) {
        if (overworld == null) {
            overworld = level;
        }
    }

    public net.minecraft.commands.Commands getCommands() {
        return commands;
    }

    /** The server's own command source; withLevel picks the level the command acts on. */
    public net.minecraft.commands.CommandSourceStack createCommandSourceStack() {
        return new net.minecraft.commands.CommandSourceStack(this, null, false);
    }
}
