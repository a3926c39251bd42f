// Stand-in for Minecraft's DataComponents (the game can't be had here).
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.SuspiciousStewEffects;

import java.util.function.UnaryOperator;

/** The vanilla item components the mod reads. */
public final class DataComponents {
    /**
     * Plain Codec.INT with no stream codec here; the game range-checks these ints and syncs them
     * to clients.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", b -> b.persistent(Codec.INT));
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", b -> b.persistent(Codec.INT));
    public static final DataComponentType<Integer> DAMAGE = register("damage", b -> b.persistent(Codec.INT));
    /** Kept as its plain text (the game writes it as a JSON text component). */
    public static final DataComponentType<net.minecraft.network.chat.Component> CUSTOM_NAME = register("custom_name",
            b -> b.persistent(Codec.STRING.xmap(net.minecraft.network.chat.Component::literal,
                    net.minecraft.network.chat.Component::getString))
                    .networkSynchronized(net.minecraft.network.codec.StreamCodec.of(
                            (net.minecraft.network.FriendlyByteBuf buffer, net.minecraft.network.chat.Component name) ->
                                    buffer.writeUtf(name.getString()),
                            buffer -> net.minecraft.network.chat.Component.literal(buffer.readUtf()))));
    /**
     * No codec or stream codec here, so both getters give null; the game saves and syncs these
     * four components, food through jukebox.
     */
    public static final DataComponentType<FoodProperties> FOOD = register("food", b -> b);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", b -> b);
    public static final DataComponentType<SuspiciousStewEffects> SUSPICIOUS_STEW_EFFECTS =
            register("suspicious_stew_effects", b -> b);

    public static final DataComponentType<net.minecraft.world.item.JukeboxPlayable> JUKEBOX_PLAYABLE =
            register("jukebox_playable", b -> b);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, name,
                builder.apply(DataComponentType.builder()).build());
    }
}
