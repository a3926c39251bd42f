// Stand-in for Jade's client registration (Jade can't be had here): finds the @WailaPlugin classes among a mod's classes,
// lets them register their providers, keeps them and builds the tooltip of a block as Jade does.
package snownee.jade.impl;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IComponentProvider;
import snownee.jade.api.IJadeProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WailaClientRegistration implements IWailaClientRegistration {
    public static final WailaClientRegistration INSTANCE = new WailaClientRegistration();
    private static final IPluginConfig CONFIG = new IPluginConfig() {
    };

    private final Map<Class<? extends Block>, List<IComponentProvider<BlockAccessor>>> blockProviders =
            new LinkedHashMap<>();

    private WailaClientRegistration() {
    }

    /** Creates each plugin and lets it register its client providers. */
    public static void load(List<Class<?>> classes, List<String> report) {
        int plugins = 0;
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(WailaPlugin.class)) {
                try {
                    ((IWailaPlugin) type.getDeclaredConstructor().newInstance()).registerClient(INSTANCE);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Failed to create Jade plugin " + type.getName(), e);
                }
                plugins++;
            }
        }
        if (plugins > 0) {
            report.add("Jade: " + plugins + " plugin(s), " + INSTANCE.blockProviders.values().stream()
                    .mapToInt(List::size).sum() + " block provider(s)");
        }
    }

    @Override
    public void registerBlockComponent(IComponentProvider<BlockAccessor> provider, Class<? extends Block> blockClass) {
        blockProviders.computeIfAbsent(blockClass, c -> new ArrayList<>()).add(provider);
    }

    /** The tooltip of the block at pos: the providers of its class add their lines, lowest priority first. */
    public Tooltip tooltip(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockAccessor accessor = new BlockAccessor() {
            @Override
            public Level getLevel() {
                return level;
            }

            @Override
            public BlockState getBlockState() {
                return state;
            }

            @Override
            public BlockPos getPosition() {
                return pos;
            }
        };
        Tooltip tooltip = new Tooltip();
        blockProviders.entrySet().stream().filter(e -> e.getKey().isInstance(state.getBlock()))
                .flatMap(e -> e.getValue().stream()).sorted(Comparator.comparingInt(IJadeProvider::getDefaultPriority))
                .forEach(provider -> provider.appendTooltip(tooltip, accessor, CONFIG));
        return tooltip;
    }
}
