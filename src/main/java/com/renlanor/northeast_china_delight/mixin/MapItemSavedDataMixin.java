/*
 * Mixin bound to MapItemSavedData that adds no fields, methods or injections.
 */
package com.renlanor.northeast_china_delight.mixin;

import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(MapItemSavedData.class)
public abstract class MapItemSavedDataMixin {
}
