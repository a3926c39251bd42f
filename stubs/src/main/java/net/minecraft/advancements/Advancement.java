// Stand-in for Minecraft's Advancement (the game can't be had here): its criteria by name.
package net.minecraft.advancements;

import java.util.Map;

public record Advancement(Map<String, Criterion<?>> criteria) {
}
