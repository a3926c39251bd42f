// Stand-in for NeoForge's AddPackFindersEvent (NeoForge can't be had here).
package net.neoforged.neoforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Consumer;

/** Fired on the mod bus when the game gathers its resource packs (client) or data packs (server). */
public class AddPackFindersEvent extends Event implements IModBusEvent {
    private final PackType packType;
    private final Consumer<Pack> sources;

    public AddPackFindersEvent(PackType packType, Consumer<Pack> sources) {
        this.packType = packType;
        this.sources = sources;
    }

    public PackType getPackType() {
        return packType;
    }

    /** Adds the folder {@code packLocation.getPath()} of the mod {@code packLocation.getNamespace()} as a pack. */
    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packNameDisplay,
            PackSource packSource, boolean alwaysActive, Pack.Position packPosition) {
        if (getPackType() != packType) {
            return;
        }
        // The mod's files are on the game's class path; a missing folder makes no pack, as in the game.
        URL folder = getClass().getClassLoader().getResource(packLocation.getPath());
        if (folder == null) {
            return;
        }
        Pack pack = Pack.readMetaAndCreate("mod/" + packLocation, packNameDisplay, packSource, pathOf(folder), packType,
                alwaysActive, packPosition);
        if (pack != null) {
            sources.accept(pack);
        }
    }

    private static Path pathOf(URL url) {
        try {
            try {
                return Path.of(url.toURI());
            } catch (FileSystemNotFoundException e) {
                FileSystems.newFileSystem(url.toURI(), Map.of());
                return Path.of(url.toURI());
            }
        } catch (URISyntaxException | IOException e) {
            throw new IllegalStateException("Cannot open pack " + url, e);
        }
    }
}
