// Stand-in for Minecraft's PackType (the game can't be had here): client resources or server data.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES("assets"),
    SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    /** The pack's top folder for this type. */
    public String getDirectory() {
        return directory;
    }
}
