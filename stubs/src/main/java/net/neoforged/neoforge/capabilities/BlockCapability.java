// Stand-in for NeoForge's BlockCapability (NeoForge can't be had here).
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

/** A capability blocks may offer, asked for with a context such as a side. */
public record BlockCapability<T, C>(ResourceLocation name, Class<T> typeClass) {
}
