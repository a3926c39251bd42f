// Stand-in for Advanced Loot Info's IGlobalLootModifierPlugin (the loot-viewer mod can't be had here).
package com.yanny.ali.plugin.glm;

import com.yanny.ali.api.IPlugin;
import com.yanny.ali.api.IServerUtils;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

import java.util.Optional;
import java.util.function.BiFunction;

/** A plugin that tells the loot viewer what a mod's global loot modifiers do. */
public interface IGlobalLootModifierPlugin extends IPlugin {
    void registerGlobalLootModifier(IRegistry registry);

    interface IRegistry {
        /** How to make the page of each loaded modifier of the class. */
        <T extends IGlobalLootModifier> void registerGlobalLootModifier(Class<T> type,
                BiFunction<IServerUtils, T, Optional<IPageLootModifier>> getter);
    }
}
