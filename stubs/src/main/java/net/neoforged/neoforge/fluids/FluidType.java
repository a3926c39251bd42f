// Stand-in for NeoForge's FluidType (NeoForge can't be had here).
package net.neoforged.neoforge.fluids;

/** The shared properties of a fluid and its flowing form. */
public class FluidType {
    public static final FluidType EMPTY = new FluidType(Properties.create().descriptionId("block.minecraft.air"));
    public static final FluidType WATER = new FluidType(Properties.create().descriptionId("block.minecraft.water"));
    public static final FluidType LAVA = new FluidType(Properties.create().descriptionId("block.minecraft.lava"));

    private final String descriptionId;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public net.minecraft.network.chat.Component getDescription() {
        return net.minecraft.network.chat.Component.translatable(descriptionId);
    }

    /**
     * Keeps only the description id, while NeoForge's FluidType.Properties also sets density,
     * viscosity, temperature and other properties.
     */
    public static final class Properties {
        private String descriptionId = "";

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String id) {
            this.descriptionId = id;
            return this;
        }
    }
}
