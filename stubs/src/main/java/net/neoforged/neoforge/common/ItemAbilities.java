// Stand-in for NeoForge's ItemAbilities (NeoForge can't be had here): the abilities the mod names.
package net.neoforged.neoforge.common;

import java.util.Set;

public final class ItemAbilities {
    /** Blocking damage, as a raised shield does. */
    public static final ItemAbility SHIELD_BLOCK = ItemAbility.get("shield_block");
    public static final Set<ItemAbility> DEFAULT_SHIELD_ACTIONS = Set.of(SHIELD_BLOCK);

    private ItemAbilities() {
    }
}
