// Stand-in for Minecraft's LootContextParamSets (the game can't be had here).
package net.minecraft.world.level.storage.loot.parameters;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LootContextParamSets {
    private static final Map<ResourceLocation, LootContextParamSet> BY_NAME = new LinkedHashMap<>();
    public static final LootContextParamSet EMPTY = register("empty");
    public static final LootContextParamSet CHEST = register("chest");
    public static final LootContextParamSet FISHING = register("fishing");
    public static final LootContextParamSet ENTITY = register("entity");
    public static final LootContextParamSet GIFT = register("gift");
    public static final LootContextParamSet BLOCK = register("block");
    public static final LootContextParamSet ALL_PARAMS = register("generic");
    /**
     * Only these seven set ids decode in this stub, and any other gives the "No parameter set
     * exists" error. The game also registers ids such as minecraft:selector and
     * minecraft:archaeology, and those decode there.
     */
    public static final Codec<LootContextParamSet> CODEC = ResourceLocation.CODEC.comapFlatMap(
            id -> BY_NAME.containsKey(id) ? DataResult.success(BY_NAME.get(id))
                    : DataResult.error(() -> "No parameter set exists with id: '" + id + "'"),
            LootContextParamSet::name);

    private LootContextParamSets() {
    }

    private static LootContextParamSet register(String name) {
        LootContextParamSet set = new LootContextParamSet(ResourceLocation.withDefaultNamespace(name));
        BY_NAME.put(set.name(), set);
        return set;
    }
}
