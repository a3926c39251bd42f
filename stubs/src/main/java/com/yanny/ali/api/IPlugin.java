// Stand-in for Advanced Loot Info's IPlugin (the loot-viewer mod can't be had here).
package com.yanny.ali.api;

/** A mod's plugin for the loot viewer. */
public interface IPlugin {
    String getModId();

    default void registerServer(IServerRegistry registry) {
    }
}
