// Stand-in for FML's IConfigSpec (NeoForge's loader can't be had here).
package net.neoforged.fml.config;

import java.util.Map;

/** A config's layout; the loader hands it the values read from the config file. */
public interface IConfigSpec {
    /** Takes the values read from the file, by dotted path; missing or invalid ones fall back to defaults. */
    void acceptConfig(Map<String, Object> values);

    boolean isLoaded();
}
