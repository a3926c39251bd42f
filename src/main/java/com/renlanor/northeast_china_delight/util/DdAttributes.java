/*
 * Thin static pass-throughs over attribute modifiers keyed by a resource location id, so callers
 * create, look up, remove and read modifiers in one place.
 */
package com.renlanor.northeast_china_delight.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * 属性修改器封装类
 */
public final class DdAttributes {

    private DdAttributes() {
    }

    
    public static AttributeModifier create(
            ResourceLocation id,
            double amount,
            AttributeModifier.Operation op
    ) {
        return new AttributeModifier(id, amount, op);
    }

    /**
     * Returns whatever the instance holds for the id, which can be null when no modifier has that
     * id.
     */
    public static AttributeModifier get(
            AttributeInstance inst,
            ResourceLocation id
    ) {
        return inst.getModifier(id);
    }

    public static void remove(
            AttributeInstance inst,
            ResourceLocation id
    ) {
        inst.removeModifier(id);
    }

    public static double amount(AttributeModifier modifier) {
        return modifier.amount();
    }

    
    /**
     * Adds amount times the base value, so 0.2 on a base of 10 adds 2.
     */
    public static final AttributeModifier.Operation OP_MULTIPLY_BASE =
            AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
}
