// Stand-in for Minecraft's ModelManager (the game's renderer can't be had here): reads the block states, item
// models and the models mods ask for from the assets on the class path (the game's own, under minecraft, come
// with the game); a model bakes to one without quads, or to the missing model when it or its parent has no file.
package net.minecraft.client.resources.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class ModelManager {
    private final BakedModel missingModel = (state, side, random) -> List.of();
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final Map<ResourceLocation, BakedModel> byModelId = new HashMap<>();
    private final Set<ModelResourceLocation> additional = new HashSet<>();
    private final Set<String> missing = new TreeSet<>();

    public BakedModel getMissingModel() {
        return missingModel;
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return models.getOrDefault(location, missingModel);
    }

    /** The model of a block state, as the block model shaper finds it. */
    public BakedModel getBlockModel(BlockState state) {
        return getModel(new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), variant(state)));
    }

    /** Bakes an additional model a mod asked for. */
    public void bake(ModelResourceLocation location) {
        additional.add(location);
        models.put(location, model(location.id()));
    }

    /** Reads the block states of a mod's blocks and the models of its items, as a resource reload does. */
    public void reload(String namespace) {
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (!id.getNamespace().equals(namespace)) {
                continue;
            }
            JsonObject file = read(id.getNamespace(), "blockstates/" + id.getPath() + ".json");
            JsonObject variants = file == null || !file.has("variants") ? new JsonObject() : file.getAsJsonObject("variants");
            for (BlockState state : BuiltInRegistries.BLOCK.get(id).getStateDefinition().getPossibleStates()) {
                ResourceLocation model = variantModel(variants, state);
                if (model == null) {
                    missing.add("block state " + id);
                }
                models.put(new ModelResourceLocation(id, variant(state)), model == null ? missingModel : model(model));
            }
        }
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (id.getNamespace().equals(namespace)) {
                boolean found = exists(id.getNamespace(), "models/item/" + id.getPath() + ".json");
                if (!found) {
                    missing.add("item model " + id);
                }
                models.put(ModelResourceLocation.inventory(id), found ? model(id.withPrefix("item/")) : missingModel);
            }
        }
    }

    /** What the models asked for so far lack: block states, item models, models and textures, by id. */
    public List<String> missing() {
        return List.copyOf(missing);
    }

    public int size() {
        return additional.size();
    }

    /** The first variant whose properties the state has, as "facing=north,open=false" ("" fits every state). */
    private static ResourceLocation variantModel(JsonObject variants, BlockState state) {
        Set<String> values = Set.of(variant(state).split(","));
        for (Map.Entry<String, JsonElement> entry : variants.entrySet()) {
            if (entry.getKey().isEmpty() || values.containsAll(List.of(entry.getKey().split(",")))) {
                JsonElement variant = entry.getValue().isJsonArray() ? entry.getValue().getAsJsonArray().get(0)
                        : entry.getValue();
                return ResourceLocation.parse(variant.getAsJsonObject().get("model").getAsString());
            }
        }
        return null;
    }

    private static String variant(BlockState state) {
        return state.getProperties().stream().map(property -> property.getName() + "=" + name(property, state))
                .sorted().collect(Collectors.joining(","));
    }

    private static <T extends Comparable<T>> String name(Property<T> property, BlockState state) {
        return property.getName(state.getValue(property));
    }

    /** A model and its parents, whose textures must exist; builtin/entity makes an item's custom renderer draw it. */
    private BakedModel model(ResourceLocation id) {
        BakedModel model = byModelId.get(id);
        if (model == null) {
            model = load(id);
            byModelId.put(id, model);
        }
        return model;
    }

    private BakedModel load(ResourceLocation id) {
        if (id.getNamespace().equals("minecraft")) {
            boolean builtIn = id.getPath().equals("builtin/entity");
            return new BakedModel() {
                @Override
                public List<net.minecraft.client.renderer.block.model.BakedQuad> getQuads(BlockState state,
                        net.minecraft.core.Direction side, net.minecraft.util.RandomSource random) {
                    return List.of();
                }

                @Override
                public boolean isCustomRenderer() {
                    return builtIn;
                }
            };
        }
        JsonObject json = read(id.getNamespace(), "models/" + id.getPath() + ".json");
        if (json == null) {
            missing.add("model " + id);
            return missingModel;
        }
        if (json.has("textures")) {
            json.getAsJsonObject("textures").asMap().values().stream().map(JsonElement::getAsString)
                    .filter(texture -> !texture.startsWith("#")).map(ResourceLocation::parse)
                    .filter(texture -> !texture.getNamespace().equals("minecraft")
                            && !exists(texture.getNamespace(), "textures/" + texture.getPath() + ".png"))
                    .forEach(texture -> missing.add("texture " + texture));
        }
        return json.has("parent") ? model(ResourceLocation.parse(json.get("parent").getAsString()))
                : (state, side, random) -> List.of();
    }

    /** Whether the assets on the class path hold the file. */
    public static boolean exists(String namespace, String path) {
        return ModelManager.class.getClassLoader().getResource("assets/" + namespace + "/" + path) != null;
    }

    /** A JSON file of the assets on the class path, or null. */
    public static JsonObject read(String namespace, String path) {
        URL url = ModelManager.class.getClassLoader().getResource("assets/" + namespace + "/" + path);
        if (url == null) {
            return null;
        }
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + url, e);
        }
    }
}
