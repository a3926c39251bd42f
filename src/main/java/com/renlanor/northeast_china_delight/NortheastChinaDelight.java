/*
 * Mod entry point that the loader runs once with the mod's event bus. It registers a common
 * config, then hands the bus to each content class's register method and adds listeners for common
 * setup and capability registration. The listeners only do their work when their events fire, so
 * the .get() calls inside them see items and blocks that are already registered. ModGameplayEvents
 * goes on the game bus instead. Classes that touch Create are registered only when OptionalMods
 * reports it present.
 */
package com.renlanor.northeast_china_delight;

import com.renlanor.northeast_china_delight.block.ModBlockEntities;
import com.renlanor.northeast_china_delight.block.ModBlocks;
import com.renlanor.northeast_china_delight.compat.CreateVillageShops;
import com.renlanor.northeast_china_delight.compat.OptionalMods;
import com.renlanor.northeast_china_delight.compat.create.CreateArmCompat;
import com.renlanor.northeast_china_delight.compat.create.ModFanProcessingTypes;
import com.renlanor.northeast_china_delight.crafting.ModDryingRecipes;
import com.renlanor.northeast_china_delight.crafting.ModBigPotRecipes;
import com.renlanor.northeast_china_delight.crafting.ModCraftingRecipes;
import com.renlanor.northeast_china_delight.block.VatBlockEntity;
import com.renlanor.northeast_china_delight.crafting.ModGrillRecipes;
import com.renlanor.northeast_china_delight.crafting.ModPoundRecipes;
import com.renlanor.northeast_china_delight.crafting.ModVatRecipes;
import com.renlanor.northeast_china_delight.effect.ModEffects;
import com.renlanor.northeast_china_delight.event.ModGameplayEvents;
import com.renlanor.northeast_china_delight.item.BasinCauldronInteractions;
import com.renlanor.northeast_china_delight.item.ModArmorMaterials;
import com.renlanor.northeast_china_delight.fluid.ModFluids;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.renlanor.northeast_china_delight.item.SeaWaterBuckets;
import com.renlanor.northeast_china_delight.item.SeasoningBottleFluidHandler;
import com.renlanor.northeast_china_delight.item.WaterBasinItem;
import com.renlanor.northeast_china_delight.item.ModSounds;
import com.renlanor.northeast_china_delight.villager.ModVillagerProfessions;
import com.renlanor.northeast_china_delight.loot.ModLootModifiers;
import com.renlanor.northeast_china_delight.worldgen.ModWorldGen;
import com.renlanor.northeast_china_delight.particle.ModParticles;

import net.minecraft.world.WorldlyContainer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;

/**
 * The mod's entry point: registers the config and attaches every deferred register to the mod bus.
 */
@Mod("northeast_china_delight")
public final class NortheastChinaDelight {
    /**
     * The loader supplies the bus and container. This constructor only registers and attaches
     * listeners; nothing here touches a world.
     */
    public NortheastChinaDelight(IEventBus modEventBus, ModContainer modContainer) {
        // A COMMON config is loaded on both client and server, so both sides read the same
        // NortheastChinaConfig.SPEC values.
        modContainer.registerConfig(ModConfig.Type.COMMON, NortheastChinaConfig.SPEC);
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModEffects.register(modEventBus);
        ModPoundRecipes.register(modEventBus);
        ModArmorMaterials.register(modEventBus);
        ModWorldGen.register(modEventBus);
        ModLootModifiers.register(modEventBus);
        ModBigPotRecipes.register(modEventBus);
        ModParticles.register(modEventBus);
        // Registering the class object rather than an instance hooks its static handler methods to
        // in-game events on the game bus, not the mod bus.
        NeoForge.EVENT_BUS.register(ModGameplayEvents.class);
        ModVillagerProfessions.register(modEventBus);
        // The event type is taken from the parameter of the method reference, so the listener
        // receives the pack-finder event that CreateVillageShops handles.
        modEventBus.addListener(CreateVillageShops::onAddPackFinders);
        SeaWaterBuckets.register(modEventBus);
        ModCraftingRecipes.register(modEventBus);
        WaterBasinItem.register(modEventBus);
        // Common setup can run in parallel across mods. enqueueWork defers the cauldron
        // interaction registration to the main thread, where the shared interaction maps are
        // changed one at a time.
        modEventBus.addListener(FMLCommonSetupEvent.class, event -> event.enqueueWork(BasinCauldronInteractions::register));
        // Seasonings hold their fluid: bottles 250 mB by their damage, the others one whole serving.
        modEventBus.addListener(RegisterCapabilitiesEvent.class, event -> event.registerItem(Capabilities.FluidHandler.ITEM,
                (stack, context) -> SeasoningBottleFluidHandler.of(stack), ModItems.SOY_SAUCE.get(), ModItems.VINEGAR.get(),
                ModItems.WHITE_VINEGAR.get(), ModItems.FISH_SAUCE.get(), ModItems.SHRIMP_PASTE.get(), ModItems.KVASS.get(),
                ModItems.SOUR_WATER.get(), ModItems.PEANUT_BUTTER.get(), ModItems.COOKING_OIL.get(), ModItems.ANIMAL_OIL.get(),
                ModItems.CHILI_OIL.get()));
        // Fluids are registered after the capability listener above. The order does not matter,
        // because that listener's lambdas only run when the capability event fires, after
        // registration.
        ModFluids.register(modEventBus);
        ModVatRecipes.register(modEventBus);
        // The vat's capabilities are attached by its own static method on the same capability
        // event.
        modEventBus.addListener(RegisterCapabilitiesEvent.class, VatBlockEntity::registerCapabilities);
        // 大灶的锅对漏斗和机械臂：它的 WorldlyContainerHolder 容器按面包成物品处理器（同 NeoForge 给堆肥桶的）。
        modEventBus.addListener(RegisterCapabilitiesEvent.class, event -> event.registerBlock(Capabilities.ItemHandler.BLOCK,
                (level, pos, state, blockEntity, side) -> {
                    // The container is looked up on every capability query from the block state,
                    // level and position. The block entity argument passed in is not used.
                    WorldlyContainer container = ModBlocks.BIG_STOVE.get().getContainer(state, level, pos);
                    // Without a container no item handler is exposed. Otherwise SidedInvWrapper
                    // limits insert and extract to the slots the container allows for the queried
                    // side.
                    return container == null ? null : new SidedInvWrapper(container, side);
                }, ModBlocks.BIG_STOVE.get()));
        // Grill recipes, sounds and drying recipes register unconditionally, unlike the
        // Create-only classes below.
        ModGrillRecipes.register(modEventBus);
        ModSounds.register(modEventBus);
        ModDryingRecipes.register(modEventBus);
        // Create 的鼓风机风干与机械臂：只在装了 Create 时注册（这两个类会碰到 Create 的类）。
        if (OptionalMods.create()) {
            // Classes are loaded lazily at first use. Keeping both calls inside this branch means
            // the Create types they reference are never resolved when Create is absent.
            ModFanProcessingTypes.register(modEventBus);
            CreateArmCompat.register(modEventBus);
        }
    }
}
