// Stand-in for Advanced Loot Info's IDataNode (the loot-viewer mod can't be had here).
package com.yanny.ali.api;

/** One entry of a loot page. */
public interface IDataNode {
}
