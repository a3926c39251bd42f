// Stand-in for Minecraft's PlayerSkin (the game's client can't be had here): only the skin models.
package net.minecraft.client.resources;

public final class PlayerSkin {
    private PlayerSkin() {
    }

    /** The two player models: wide ("default") and slim arms. */
    public enum Model {
        SLIM("slim"),
        WIDE("default");

        private final String id;

        Model(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }
}
