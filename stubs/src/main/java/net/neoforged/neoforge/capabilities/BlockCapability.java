// Stand-in for NeoForge's BlockCapability (NeoForge can't be had here): a capability that blocks and block
// entities provide, looked up through the providers registered for each block or block entity type.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    private final ResourceLocation name;
    private final Map<Block, List<IBlockCapabilityProvider<T, C>>> byBlock = new IdentityHashMap<>();
    private final Map<BlockEntityType<?>, List<IBlockCapabilityProvider<T, C>>> byType = new IdentityHashMap<>();

    private BlockCapability(ResourceLocation name) {
        this.name = name;
    }

    /**
     * typeClass and contextClass are ignored, and each call makes a new capability. In NeoForge,
     * creating a capability with the same name and classes returns the same instance. Here, two
     * calls with one name give two capabilities that do not share providers.
     */
    public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
        return new BlockCapability<>(name);
    }

    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
        return new BlockCapability<>(name);
    }

    public ResourceLocation name() {
        return name;
    }

    void registerBlock(IBlockCapabilityProvider<T, C> provider, Block block) {
        byBlock.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
    }

    void registerBlockEntity(IBlockCapabilityProvider<T, C> provider, BlockEntityType<?> type) {
        byType.computeIfAbsent(type, t -> new ArrayList<>()).add(provider);
    }

    /** The first non-null answer of the providers for this block, then for its block entity's type. */
    @Nullable
    public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity,
            C context) {
        BlockState at = state != null ? state : level.getBlockState(pos);
        BlockEntity be = blockEntity != null ? blockEntity : level.getBlockEntity(pos);
        List<IBlockCapabilityProvider<T, C>> providers = new ArrayList<>(byBlock.getOrDefault(at.getBlock(), List.of()));
        if (be != null) {
            providers.addAll(byType.getOrDefault(be.getType(), List.of()));
        }
        for (IBlockCapabilityProvider<T, C> provider : providers) {
            T found = provider.getCapability(level, pos, at, be, context);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
