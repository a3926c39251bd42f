// Stand-in for Advanced Loot Info's IServerUtils (the loot-viewer mod can't be had here).
package com.yanny.ali.api;

/** The server context the loot viewer passes to plugins; they only hand it back to its helpers. */
public interface IServerUtils {
}
