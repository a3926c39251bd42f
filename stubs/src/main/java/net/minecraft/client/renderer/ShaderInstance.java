// Stand-in for Minecraft's ShaderInstance (the game's renderer can't be had here): a loaded core shader.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
