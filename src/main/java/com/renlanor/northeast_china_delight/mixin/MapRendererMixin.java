/*
 * Mixin bound to MapRenderer with no fields, methods or injections.
 */
package com.renlanor.northeast_china_delight.mixin;

import net.minecraft.client.gui.MapRenderer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(MapRenderer.class)
public abstract class MapRendererMixin {
}
