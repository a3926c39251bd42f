// Stand-in for Minecraft's ResourceManager (the game can't be had here): the server's data pack files,
// read from the data/ folders on the class path.
package net.minecraft.server.packs.resources;

import net.minecraft.resources.ResourceLocation;

import java.net.URL;
import java.util.Optional;

public class ResourceManager {
    private final ClassLoader loader;

    public ResourceManager(ClassLoader loader) {
        this.loader = loader;
    }

    /** The file {@code data/<namespace>/<path>}, if a pack has it. */
    public Optional<Resource> getResource(ResourceLocation id) {
        URL url = loader.getResource("data/" + id.getNamespace() + "/" + id.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }
}
