// Stand-in for Minecraft's Pack (the game can't be had here): a found resource or data pack.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

/** A pack folder with its pack.mcmeta: its id, title, source, whether it is always on and where it goes in the order. */
public class Pack {
    private final String id;
    private final Component title;
    private final PackSource source;
    private final boolean required;
    private final Position defaultPosition;
    private final Path root;

    private Pack(String id, Component title, PackSource source, boolean required, Position defaultPosition, Path root) {
        this.id = id;
        this.title = title;
        this.source = source;
        this.required = required;
        this.defaultPosition = defaultPosition;
        this.root = root;
    }

    /** The pack at {@code root}, or null when it has no pack.mcmeta (the game logs it and leaves it out). */
    @Nullable
    public static Pack readMetaAndCreate(String id, Component title, PackSource source, Path root, PackType type,
            boolean required, Position position) {
        return Files.isRegularFile(root.resolve("pack.mcmeta")) ? new Pack(id, title, source, required, position, root) : null;
    }

    public String getId() {
        return id;
    }

    public Component getTitle() {
        return title;
    }

    public PackSource getPackSource() {
        return source;
    }

    public boolean isRequired() {
        return required;
    }

    public Position getDefaultPosition() {
        return defaultPosition;
    }

    /** The folder of the given type inside the pack ({@code data/} for server data). */
    public Path resources(PackType type) {
        return root.resolve(type.getDirectory());
    }

    /** Top packs load last, so their files replace files at the same path in the packs below. */
    public enum Position {
        TOP,
        BOTTOM
    }
}
