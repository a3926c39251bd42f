/*
 * Declares the mod's thirteen container-only fluids and registers them through two deferred
 * registers, one for fluid types and one for fluids. Each register call makes a fluid type, a
 * source and a flowing form that share one properties object, wraps them in an Entry and appends
 * it to ALL, so ALL keeps the order of the field declarations. Callers reach a fluid through an
 * Entry, whose get gives the source form, or through the per-fluid accessors further down. The
 * objects behind these suppliers exist only after register(bus) has attached both registers to the
 * mod bus and registration has run.
 */
package com.renlanor.northeast_china_delight.fluid;

import com.renlanor.northeast_china_delight.util.DdIds;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * 模组的液体：调料、酸引水和格瓦斯。它们只存在于容器里（大缸、调料瓶、管道），
 * 没有液体方块也没有桶；每种液体是一对源与流动形态，共用一个液体类型。
 */
public final class ModFluids {
    private static final String MOD_ID = "northeast_china_delight";
    /**
     * Both registers, like MOD_ID, must be set before the Entry fields below, because register
     * uses them while the class is still initialising.
     */
    private static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, MOD_ID);
    private static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, MOD_ID);

    /** Every mod fluid in registration order, with the tint its client extension draws. */
    public static final List<Entry> ALL = new ArrayList<>();

    /**
     * ALL is declared above these fields because static fields initialise in textual order;
     * register adds to it, and a list declared below them would still be null at this point.
     */
    public static final Entry SOY_SAUCE = register("soy_sauce", 0xFF5A2E12);
    public static final Entry VINEGAR = register("vinegar", 0xFF3A2414);
    public static final Entry WHITE_VINEGAR = register("white_vinegar", 0xFFE8E2C8);
    public static final Entry FISH_SAUCE = register("fish_sauce", 0xFFB0703A);
    public static final Entry SHRIMP_PASTE = register("shrimp_paste", 0xFFC0603A);
    public static final Entry KVASS = register("kvass", 0xFF8A4A1C);
    public static final Entry SOUR_WATER = register("sour_water", 0xFFD8D8B0);
    public static final Entry PEANUT_BUTTER = register("peanut_butter", 0xFFB07A3C);
    public static final Entry VEGETABLE_OIL = register("vegetable_oil", 0xFFE8C040);
    public static final Entry ANIMAL_OIL = register("animal_oil", 0xFFF2E6C0);
    public static final Entry CHILI_OIL = register("chili_oil", 0xFFC02A10);
    public static final Entry CHILI_SAUCE = register("chili_sauce", 0xFFE0553C);
    public static final Entry SOY_PASTE = register("soy_paste", 0xFF6E4A26);

    private ModFluids() {
    }

    /** A registered fluid: its type, source and flowing form, and its tint. */
    public static final class Entry implements Supplier<Fluid> {
        /**
         * name is the registry path of the source form, and the flowing form is registered as
         * flowing_ plus name; tint is only stored here for the client to read.
         */
        public final String name;
        public final int tint;
        public final Supplier<FluidType> type;
        public final Supplier<BaseFlowingFluid.Source> source;
        public final Supplier<BaseFlowingFluid.Flowing> flowing;

        /**
         * The constructor is private, so register is the only place that builds entries, and every
         * Entry therefore also sits in ALL.
         */
        private Entry(String name, int tint, Supplier<FluidType> type, Supplier<BaseFlowingFluid.Source> source,
                      Supplier<BaseFlowingFluid.Flowing> flowing) {
            this.name = name;
            this.tint = tint;
            this.type = type;
            this.source = source;
            this.flowing = flowing;
        }

        /** The source fluid, the form that vats and bottles hold. */
        @Override
        public Fluid get() {
            // Resolving the holder only works once the fluid registry has been filled, so this
            // must not be called during class initialisation.
            return source.get();
        }
    }

    private static Entry register(String name, int tint) {
        // The description key is built from the name; for kvass it is
        // fluid_type.northeast_china_delight.kvass.
        Supplier<FluidType> type = FLUID_TYPES.register(name, () -> new FluidType(FluidType.Properties.create()
                .descriptionId("fluid_type." + MOD_ID + "." + name)));
        // Each form's properties name both forms, so the holders are made before the fluids.
        DeferredHolder<Fluid, BaseFlowingFluid.Source> source =
                DeferredHolder.create(Registries.FLUID, DdIds.of(MOD_ID, name));
        // The holder ids must match the names given to FLUIDS.register below, for example kvass
        // and flowing_kvass, so that each holder binds to the fluid registered under that name.
        DeferredHolder<Fluid, BaseFlowingFluid.Flowing> flowing =
                DeferredHolder.create(Registries.FLUID, DdIds.of(MOD_ID, "flowing_" + name));
        BaseFlowingFluid.Properties properties = new BaseFlowingFluid.Properties(type, source, flowing);
        // Both forms get the same properties instance, so each one knows its partner form and the
        // shared type.
        FLUIDS.register(name, () -> new BaseFlowingFluid.Source(properties));
        FLUIDS.register("flowing_" + name, () -> new BaseFlowingFluid.Flowing(properties));
        Entry entry = new Entry(name, tint, type, source, flowing);
        // Entries are appended in registration order, which is the order of the static fields
        // above.
        ALL.add(entry);
        return entry;
    }

    /**
     * These are shorthands for the source form of each fluid; like Entry.get, they resolve only
     * after registration.
     */
    public static Fluid soySauceSource() {
        return SOY_SAUCE.get();
    }

    public static Fluid vinegarSource() {
        return VINEGAR.get();
    }

    public static Fluid whiteVinegarSource() {
        return WHITE_VINEGAR.get();
    }

    public static Fluid fishSauceSource() {
        return FISH_SAUCE.get();
    }

    public static Fluid shrimpPasteSource() {
        return SHRIMP_PASTE.get();
    }

    public static Fluid kvassSource() {
        return KVASS.get();
    }

    public static Fluid sourWaterSource() {
        return SOUR_WATER.get();
    }

    public static Fluid peanutButterSource() {
        return PEANUT_BUTTER.get();
    }

    public static Fluid vegetableOilSource() {
        return VEGETABLE_OIL.get();
    }

    public static Fluid animalOilSource() {
        return ANIMAL_OIL.get();
    }

    public static Fluid chiliOilSource() {
        return CHILI_OIL.get();
    }

    public static Fluid chiliSauceSource() {
        return CHILI_SAUCE.get();
    }

    public static Fluid soyPasteSource() {
        return SOY_PASTE.get();
    }

    /**
     * Attaches both registers to the given bus; without this call no type or fluid is registered
     * and none of the suppliers above can resolve.
     */
    public static void register(IEventBus bus) {
        FLUID_TYPES.register(bus);
        FLUIDS.register(bus);
    }
}
