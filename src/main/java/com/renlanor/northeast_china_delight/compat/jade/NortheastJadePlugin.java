/*
 * Hooks the mod's tooltip providers into Jade on the client: each provider instance is registered
 * against a block class, so Jade asks it for lines when the player looks at a big stove or a
 * wood-ear crop block.
 */
package com.renlanor.northeast_china_delight.compat.jade;

import com.renlanor.northeast_china_delight.block.BigStoveBlock;
import com.renlanor.northeast_china_delight.block.WoodEarCropBlock;
import com.renlanor.northeast_china_delight.util.DdIds;

import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/** Jade 插件：大灶（锅里的菜、水量、配料、进度）和段木木耳（生长进度）的提示。 */
@WailaPlugin
public class NortheastJadePlugin implements IWailaPlugin {
    /**
     * Component ids under the mod's namespace, made through DdIds.
     */
    public static final ResourceLocation BIG_STOVE_UID = DdIds.of("northeast_china_delight", "big_stove");
    public static final ResourceLocation WOOD_EAR_UID = DdIds.of("northeast_china_delight", "wood_ear");

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(BigStoveComponentProvider.INSTANCE, BigStoveBlock.class);
        registration.registerBlockComponent(WoodEarComponentProvider.INSTANCE, WoodEarCropBlock.class);
    }
}
