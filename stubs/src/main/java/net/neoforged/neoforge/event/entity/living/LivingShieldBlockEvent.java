// Stand-in for NeoForge's LivingShieldBlockEvent (NeoForge can't be had here).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Posted for each hit with damage: whether a shield blocks it, how much it blocks and how much the shield wears. */
public class LivingShieldBlockEvent extends LivingEvent {
    private final DamageSource source;
    private final float originalBlockedDamage;
    private float blockedDamage;
    private float shieldDamage = -1;
    private boolean blocked;

    public LivingShieldBlockEvent(LivingEntity blocker, DamageSource source, float damage, boolean blocked) {
        super(blocker);
        this.source = source;
        this.originalBlockedDamage = damage;
        this.blockedDamage = damage;
        this.blocked = blocked;
    }

    public DamageSource getDamageSource() {
        return source;
    }

    public float getOriginalBlockedDamage() {
        return originalBlockedDamage;
    }

    public float getBlockedDamage() {
        return blockedDamage;
    }

    public void setBlockedDamage(float blocked) {
        this.blockedDamage = Mth.clamp(blocked, 0.0F, originalBlockedDamage);
    }

    /** The wear the shield takes: the blocked damage unless a listener set it. */
    public float shieldDamage() {
        return blocked ? (shieldDamage >= 0 ? shieldDamage : blockedDamage) : 0.0F;
    }

    public void setShieldDamage(float damage) {
        this.shieldDamage = damage;
    }

    public boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
