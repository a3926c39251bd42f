// Stand-in for NeoForge's GuiLayerManager (NeoForge can't be had here): the HUD layers in drawing order.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;

public class GuiLayerManager {
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public GuiLayerManager add(ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.putIfAbsent(id, layer) != null) {
            throw new IllegalArgumentException("GUI layer " + id + " is already registered");
        }
        return this;
    }

    /** Draws every layer, bottom first, as a frame of the HUD does. */
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        layers.values().forEach(layer -> layer.render(guiGraphics, deltaTracker));
    }

    public int size() {
        return layers.size();
    }
}
