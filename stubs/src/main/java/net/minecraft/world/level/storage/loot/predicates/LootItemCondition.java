// Stand-in for Minecraft's LootItemCondition (the game can't be had here): a check on a loot roll; JSON
// names its type in {@code condition}.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

import java.util.function.Predicate;

public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> DIRECT_CODEC = ResourceLocation.CODEC.dispatch("condition",
            LootItemCondition::conditionType, LootConditions::codec);

    /** The id of this condition's type, as written in JSON. */
    ResourceLocation conditionType();
}
