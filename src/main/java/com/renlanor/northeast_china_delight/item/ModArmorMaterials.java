/*
 * Registers one armor material through a deferred registry that register hooks onto the mod event
 * bus. The material's per-slot defense table is built eagerly by armorDefensePoints, which asks
 * defense for every armor slot type. The result is a material that gives armor only on the chest
 * and is repaired with wool.
 */
package com.renlanor.northeast_china_delight.item;

import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers our custom {@link ArmorMaterial}s.
 * <p>
 * 此文件将我们自定义的 {@link ArmorMaterial}（盔甲材质）进行注册。
 */
public final class ModArmorMaterials {
    private static final String FLORAL_JACKET_NAME = "floral_jacket";
    private static final int CHEST_DEFENSE = 1;
    /**
     * Public so other code can read the jacket's durability; this class itself never uses it.
     */
    public static final int CHEST_DURABILITY = 80;
    private static final int ENCHANTMENT_VALUE = 15;

    private ModArmorMaterials() {
    }

    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS = DeferredRegister.create(
            Registries.ARMOR_MATERIAL,
            "northeast_china_delight");

    /**
     * Repair ingredient is any item in the wool tag, the layer texture id reuses the material
     * name, and toughness and knockback resistance are both zero.
     */
    public static final Holder<ArmorMaterial> FLORAL_JACKET = ARMOR_MATERIALS.register(
            FLORAL_JACKET_NAME,
            () -> new ArmorMaterial(
                    armorDefensePoints(),
                    ENCHANTMENT_VALUE,
                    SoundEvents.ARMOR_EQUIP_LEATHER,
                    () -> Ingredient.of(ItemTags.WOOL),
                    List.of(new ArmorMaterial.Layer(DdIds.of("northeast_china_delight", FLORAL_JACKET_NAME))),
                    0.0F,
                    0.0F));

    public static void register(IEventBus modEventBus) {
        ARMOR_MATERIALS.register(modEventBus);
    }

    /**
     * Fills an entry for every slot type, so lookups never miss, e.g. CHESTPLATE maps to 1 and
     * HELMET to 0.
     */
    private static EnumMap<ArmorItem.Type, Integer> armorDefensePoints() {
        EnumMap<ArmorItem.Type, Integer> map = new EnumMap<>(ArmorItem.Type.class);
        for (ArmorItem.Type type : ArmorItem.Type.values()) {
            map.put(type, defense(type));
        }
        return map;
    }

    /*
     * 护甲值（defense bar）：只有胸甲给 1 点，其余部位留空（返回 0）。
     */
    private static int defense(ArmorItem.Type slot) {
        return slot == ArmorItem.Type.CHESTPLATE ? CHEST_DEFENSE : 0;
    }
}
