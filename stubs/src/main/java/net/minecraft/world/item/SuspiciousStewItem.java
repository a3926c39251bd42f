// Stand-in for Minecraft's SuspiciousStewItem (the game can't be had here).
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.SuspiciousStewEffects;
import net.minecraft.world.level.Level;

/** A bowl of stew whose effects are applied when it is eaten; the bowl comes back. */
public class SuspiciousStewItem extends Item {
    public SuspiciousStewItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        SuspiciousStewEffects effects = stack.getOrDefault(DataComponents.SUSPICIOUS_STEW_EFFECTS,
                new SuspiciousStewEffects(java.util.List.of()));
        for (SuspiciousStewEffects.Entry entry : effects.effects()) {
            entity.addEffect(entry.createEffectInstance());
        }
        stack.consume(1, entity);
        return stack.isEmpty() ? new ItemStack(Items.BOWL) : stack;
    }
}
