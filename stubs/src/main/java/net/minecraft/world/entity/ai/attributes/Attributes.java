// Stand-in for Minecraft's Attributes (the game can't be had here): the vanilla attributes the mod names.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute(0.0));

    private Attributes() {
    }
}
