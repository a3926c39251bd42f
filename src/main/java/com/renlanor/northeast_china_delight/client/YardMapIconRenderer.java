/*
 * Holds the texture and the text-style render type for a yard icon drawn on maps, as a static
 * holder whose private constructor keeps it from being instantiated.
 */
package com.renlanor.northeast_china_delight.client;

import com.renlanor.northeast_china_delight.util.DdIds;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class YardMapIconRenderer {
    private static final ResourceLocation YARD_ICON_TEXTURE = DdIds.of("northeast_china_delight", "textures/map/decorations/northeast_yard.png");
    private static final RenderType YARD_ICON_RENDER_TYPE = RenderType.text(YARD_ICON_TEXTURE);

    private YardMapIconRenderer() {
    }
}
