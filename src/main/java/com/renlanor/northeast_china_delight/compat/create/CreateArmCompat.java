/*
 * Adds two Create mechanical-arm interaction point types, one for a stove that holds a big pot and
 * one for a vat. They are registered in Create's point-type registry through a DeferredRegister.
 * register() must receive the mod event bus: it attaches the register and queues
 * ArmInteractionPointType.init for common setup. The pot point is deposit-only and sends lids to
 * BigStoveBlock.insertLid. The vat point takes items through its top face.
 */
package com.renlanor.northeast_china_delight.compat.create;

import com.renlanor.northeast_china_delight.block.BigStoveBlock;
import com.renlanor.northeast_china_delight.block.Vat;
import com.renlanor.northeast_china_delight.item.ModItems;
import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.content.kinetics.mechanicalArm.AllArmInteractionPointTypes;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmBlockEntity;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmInteractionPoint;
import com.simibubi.create.content.kinetics.mechanicalArm.ArmInteractionPointType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.Nullable;

public final class CreateArmCompat {
    private CreateArmCompat() {}

    /**
     * Entries are added in the static block below. They only reach the registry once register()
     * attaches this to the bus.
     */
    private static final DeferredRegister<ArmInteractionPointType> TYPES =
            DeferredRegister.create(CreateRegistries.ARM_INTERACTION_POINT_TYPE, "northeast_china_delight");

    static {
        // Class initialization runs this before register()'s body, so both entries exist by the
        // time the bus is attached.
        TYPES.register("big_pot", BigPotPointType::new);
        TYPES.register("vat", VatPointType::new);
    }

    public static void register(IEventBus modEventBus) {
        TYPES.register(modEventBus);
        modEventBus.addListener(CreateArmCompat::commonSetup);
    }

    private static void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs init on the main thread after the parallel setup phase, not on a setup
        // worker thread.
        event.enqueueWork(ArmInteractionPointType::init);
    }

    private static final class BigPotPointType extends ArmInteractionPointType {
        @Override
        public int getPriority() {
            return 100;
        }

        @Override
        public boolean canCreatePoint(Level level, BlockPos pos, BlockState state) {
            // A stove with POT set to NONE gets no arm point, so arms cannot target a bare stove.
            return state.getBlock() instanceof BigStoveBlock && state.getValue(BigStoveBlock.POT) != BigStoveBlock.Pot.NONE;
        }

        @Override
        public @Nullable ArmInteractionPoint createPoint(Level level, BlockPos pos, BlockState state) {
            return new BigPotPoint(this, level, pos, state);
        }
    }

    private static final class BigPotPoint extends AllArmInteractionPointTypes.DepositOnlyArmInteractionPoint {
        private BigPotPoint(ArmInteractionPointType type, Level level, BlockPos pos, BlockState state) {
            super(type, level, pos, state);
        }

        @Override
        public ItemStack insert(ArmBlockEntity armBlockEntity, ItemStack stack, boolean simulate) {
            // Lids skip ordinary insertion and are placed through the stove's lid logic. The
            // simulate flag is passed through, so the arm's dry run does not place the lid.
            if (stack.is(ModItems.BIG_POT_LID.get())) {
                return BigStoveBlock.insertLid(level, pos, level.getBlockState(pos), stack, null, simulate);
            }
            // Any other stack uses the deposit-only default insertion.
            return super.insert(armBlockEntity, stack, simulate);
        }

        @Override
        protected Vec3 getInteractionPositionVector() {
            // The target is taken from the multiblock origin in the cached state rather than from
            // the clicked part, so every part of the stove aims at the same spot.
            BlockPos origin = BigStoveBlock.origin(pos, cachedState);
            // For example, an origin of (10, 64, 20) gives a target of (11, 65.05, 21), just above
            // the block top.
            return new Vec3(origin.getX() + 1.0, origin.getY() + 1.05, origin.getZ() + 1.0);
        }
    }

    private static final class VatPointType extends ArmInteractionPointType {
        @Override
        public int getPriority() {
            return 100;
        }

        @Override
        public boolean canCreatePoint(Level level, BlockPos pos, BlockState state) {
            // Any vat block qualifies. Unlike the pot, no state check is needed.
            return state.getBlock() instanceof Vat;
        }

        @Override
        public @Nullable ArmInteractionPoint createPoint(Level level, BlockPos pos, BlockState state) {
            return new VatPoint(this, level, pos, state);
        }
    }

    private static final class VatPoint extends AllArmInteractionPointTypes.TopFaceArmInteractionPoint {
        private VatPoint(ArmInteractionPointType type, Level level, BlockPos pos, BlockState state) {
            super(type, level, pos, state);
        }

        @Override
        protected Vec3 getInteractionPositionVector() {
            // Aims at the middle of the top face, slightly above it. For example, pos (3, 70, -4)
            // gives (3.5, 71.05, -3.5).
            return Vec3.atLowerCornerOf(pos).add(0.5, 1.05, 0.5);
        }
    }
}
