// Stand-in for Minecraft's ResourceLocationException (the game can't be had here).
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
