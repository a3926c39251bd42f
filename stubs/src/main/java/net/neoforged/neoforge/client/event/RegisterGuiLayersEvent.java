// Stand-in for NeoForge's RegisterGuiLayersEvent (NeoForge can't be had here): mods add HUD layers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final GuiLayerManager layers;

    public RegisterGuiLayersEvent(GuiLayerManager layers) {
        this.layers = layers;
    }

    /** Adds a layer drawn over all the vanilla ones. */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        layers.add(id, layer);
    }
}
