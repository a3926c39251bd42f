// Stand-in for Minecraft's CombatRules (the game can't be had here).
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public final class CombatRules {
    private CombatRules() {
    }

    /** Damage left after armor: each effective armor point takes 4% off (no enchantments in the stand-in). */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armorValue,
            float armorToughness) {
        float toughness = 2.0F + armorToughness / 4.0F;
        float effective = Mth.clamp(armorValue - damage / toughness, armorValue * 0.2F, 20.0F);
        return damage * (1.0F - effective / 25.0F);
    }
}
