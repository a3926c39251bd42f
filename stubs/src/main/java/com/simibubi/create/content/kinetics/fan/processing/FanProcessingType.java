// Stand-in for Create's FanProcessingType (Create can't be had here): what an encased fan's air current does to
// the items it blows over, chosen by the block it passes through.
package com.simibubi.create.content.kinetics.fan.processing;

import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface FanProcessingType {
    boolean isValidAt(Level level, BlockPos pos);

    /** Types with a higher priority are asked first. */
    int getPriority();

    boolean canProcess(ItemStack stack, Level level);

    @Nullable
    List<ItemStack> process(ItemStack stack, Level level);

    void spawnProcessingParticles(Level level, Vec3 pos);

    void morphAirFlow(AirFlowParticleAccess particleAccess, RandomSource random);

    void affectEntity(Entity entity, Level level);

    /** The registered type of that id, NONE when there is none. */
    static FanProcessingType parse(String str) {
        ResourceLocation id = ResourceLocation.tryParse(str);
        FanProcessingType type = id == null ? null : CreateBuiltInRegistries.FAN_PROCESSING_TYPE.get(id);
        return type == null ? AllFanProcessingTypes.NONE : type;
    }

    /** The first registered type, by priority, that applies at this position; NONE when none does. */
    static FanProcessingType getAt(Level level, BlockPos pos) {
        return CreateBuiltInRegistries.FAN_PROCESSING_TYPE.stream()
                .sorted(Comparator.comparingInt(FanProcessingType::getPriority).reversed())
                .filter(type -> type.isValidAt(level, pos))
                .findFirst().orElse(AllFanProcessingTypes.NONE);
    }

    /** The air-flow particle a type may colour (client side). */
    interface AirFlowParticleAccess {
        void setColor(int color);

        void setAlpha(float alpha);

        void spawnExtraParticle(ParticleOptions options, float speedMultiplier);
    }
}
