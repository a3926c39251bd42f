// Stand-in for Minecraft's SoundEvents (the game can't be had here): only the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = of("entity.item_frame.add_item");
    public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = of("entity.item_frame.remove_item");
    public static final SoundEvent BOTTLE_FILL = of("item.bottle.fill");
    public static final SoundEvent WOOD_HIT = of("block.wood.hit");
    public static final SoundEvent ZOMBIE_ATTACK_WOODEN_DOOR = of("entity.zombie.attack_wooden_door");
    public static final SoundEvent ZOMBIE_BREAK_WOODEN_DOOR = of("entity.zombie.break_wooden_door");
    public static final SoundEvent SHIELD_BLOCK = of("item.shield.block");
    public static final SoundEvent SHIELD_BREAK = of("item.shield.break");
    public static final net.minecraft.core.Holder<SoundEvent> ARMOR_EQUIP_LEATHER = net.minecraft.core.Holder.direct(of("item.armor.equip_leather"));
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent GENERIC_EAT = of("entity.generic.eat");
    public static final SoundEvent WOOD_PLACE = of("block.wood.place");
    public static final SoundEvent STONE_PLACE = of("block.stone.place");
    public static final SoundEvent NETHERITE_BLOCK_PLACE = of("block.netherite_block.place");
    public static final SoundEvent FLINTANDSTEEL_USE = of("item.flintandsteel.use");
    public static final SoundEvent SHEEP_SHEAR = of("entity.sheep.shear");
    public static final SoundEvent PAINTING_BREAK = of("entity.painting.break");
    public static final SoundEvent FIRECHARGE_USE = of("item.firecharge.use");
    public static final SoundEvent FIRE_EXTINGUISH = of("block.fire.extinguish");
    public static final SoundEvent CAMPFIRE_CRACKLE = of("block.campfire.crackle");
    public static final SoundEvent BUCKET_FILL = of("item.bucket.fill");
    public static final SoundEvent BUCKET_EMPTY = of("item.bucket.empty");
    public static final SoundEvent GENERIC_SPLASH = of("entity.generic.splash");
    public static final SoundEvent BOTTLE_EMPTY = of("item.bottle.empty");
    public static final SoundEvent WOOL_PLACE = of("block.wool.place");
    public static final SoundEvent BREWING_STAND_BREW = of("block.brewing_stand.brew");

    private SoundEvents() {
    }

    /**
     * Unlike the game's SoundEvents, which registers each event in the built-in sound event
     * registry, this stub only builds the event, so none of these constants are in any registry.
     */
    private static SoundEvent of(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
