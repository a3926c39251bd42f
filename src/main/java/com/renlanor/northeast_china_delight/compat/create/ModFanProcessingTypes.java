/*
 * Registers one Create fan processing type, drying, through a deferred register that register must
 * attach to the mod event bus. The type is valid only on the air block directly in front of an
 * encased fan. It processes any stack for which DryingRecipes.byInput finds a recipe, leaves
 * entities alone, and shows occasional cloud particles in a pale yellow air stream.
 */
package com.renlanor.northeast_china_delight.compat.create;

import com.renlanor.northeast_china_delight.crafting.DryingRecipes;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlock;
import com.simibubi.create.content.kinetics.fan.processing.FanProcessingType;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.Nullable;

/**
 * Create 鼓风机的"风干"处理：鼓风机正前方是空气时，风流经过的物品按风干配方加工。
 * Only register when Create is loaded (OptionalMods.create()); this class touches Create's classes.
 */
public final class ModFanProcessingTypes {
    private ModFanProcessingTypes() {}

    private static final DeferredRegister<FanProcessingType> TYPES =
            DeferredRegister.create(CreateRegistries.FAN_PROCESSING_TYPE, "northeast_china_delight");

    /**
     * DryingType::new runs when the registry fills, not when this class loads.
     */
    public static final Supplier<FanProcessingType> DRYING = TYPES.register("drying", DryingType::new);

    public static void register(IEventBus modEventBus) {
        // Must run before registration events fire, or DRYING never gets an entry.
        TYPES.register(modEventBus);
    }

    private static final class DryingType implements FanProcessingType {
        @Override
        public boolean isValidAt(Level level, BlockPos pos) {
            // 只认鼓风机正前方的空气格；水、熔岩等催化方块不是空气，喷淋和鼓风照常生效。
            if (!level.getBlockState(pos).isAir()) {
                return false;
            }
            // A fan one block behind pos that faces toward pos qualifies: for direction EAST, the
            // fan sits west of pos and must face EAST.
            for (Direction direction : Direction.values()) {
                BlockState behind = level.getBlockState(pos.relative(direction.getOpposite()));
                if (AllBlocks.ENCASED_FAN.has(behind) && behind.getValue(EncasedFanBlock.FACING) == direction) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getPriority() {
            // Below all of Create's own types (blasting is 100), above NONE.
            return 50;
        }

        @Override
        public boolean canProcess(ItemStack stack, Level level) {
            // canProcess and process each look the recipe up again from the current recipe
            // manager.
            return DryingRecipes.byInput(level.getRecipeManager(), stack) != null;
        }

        @Override
        public @Nullable List<ItemStack> process(ItemStack stack, Level level) {
            // If no recipe matches by the time this runs, null is returned.
            DryingRecipes.Recipe recipe = DryingRecipes.byInput(level.getRecipeManager(), stack);
            // process() returns a fresh ArrayList: Create removes the first stack from it.
            return recipe == null ? null : recipe.process(stack);
        }

        @Override
        public void spawnProcessingParticles(Level level, Vec3 pos) {
            // About one call in eight spawns a cloud a quarter block above pos, drifting slowly
            // upward.
            if (level.random.nextInt(8) == 0) {
                level.addParticle(ParticleTypes.CLOUD, pos.x, pos.y + .25f, pos.z, 0, 1 / 16f, 0);
            }
        }

        @Override
        public void morphAirFlow(AirFlowParticleAccess particleAccess, RandomSource random) {
            // 暖黄色的干风。
            particleAccess.setColor(0xE8D8A8);
            // Half alpha keeps the air-flow particles see-through.
            particleAccess.setAlpha(.5f);
        }

        @Override
        public void affectEntity(Entity entity, Level level) {
            // Drying only works on items.
        }
    }
}
