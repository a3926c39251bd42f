// Stand-in for FML's ModConfig (NeoForge's loader can't be had here).
package net.neoforged.fml.config;

/** A config file a mod registered: its side, its layout and its file name. */
public record ModConfig(ModConfig.Type type, IConfigSpec spec, String modId, String fileName) {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
