// Stand-in for Minecraft's ItemParticleOption (the game can't be had here).
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

/** Crumbs of an item, as when it is eaten. */
public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack itemStack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
        this.type = type;
        this.itemStack = itemStack.copy();
    }

    @Override
    public ParticleType<ItemParticleOption> getType() {
        return type;
    }

    public ItemStack getItem() {
        return itemStack;
    }
}
