// Stand-in for NeoForge's ItemCapability (NeoForge can't be had here): a capability that item stacks provide,
// looked up through the providers registered for each item.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class ItemCapability<T, C> {
    private final ResourceLocation name;
    private final Map<Item, List<ICapabilityProvider<ItemStack, C, T>>> byItem = new IdentityHashMap<>();

    private ItemCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return new ItemCapability<>(name);
    }

    public ResourceLocation name() {
        return name;
    }

    void registerItem(ICapabilityProvider<ItemStack, C, T> provider, Item item) {
        byItem.computeIfAbsent(item, i -> new ArrayList<>()).add(provider);
    }

    /** The first non-null answer of the providers registered for the stack's item. */
    @Nullable
    public T getCapability(ItemStack stack, @Nullable C context) {
        for (ICapabilityProvider<ItemStack, C, T> provider : byItem.getOrDefault(stack.getItem(), List.of())) {
            T found = provider.getCapability(stack, context);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
