// Stand-in for Minecraft's ModelManager (the game's renderer can't be had here): models registered by
// mods resolve to quad-less models; anything else to the missing model.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelManager {
    private final BakedModel missingModel = (state, side, random) -> List.of();
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public BakedModel getMissingModel() {
        return missingModel;
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return models.getOrDefault(location, missingModel);
    }

    /** Bakes an additional model a mod asked for. */
    public void bake(ModelResourceLocation location) {
        models.putIfAbsent(location, (state, side, random) -> List.of());
    }

    public int size() {
        return models.size();
    }
}
