// Stand-in for Jade's Accessor (Jade can't be had here).
package snownee.jade.api;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** What the player looks at. */
public interface Accessor<T extends HitResult> {
    Level getLevel();
}
