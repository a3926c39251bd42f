// Stand-in for NeoForge's loader and game-test server (neither can be had here): loads the mod as
// NeoForge would, loads its data pack, makes a level and runs the mod's game tests on it. The Launcher
// creates it inside the transforming class loader, so the mod's and the game's classes come from there.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestInfo;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.mixin.StandInMixinService;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.VillagerTradingManager;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.MixinEnvironment;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

public final class GameHost implements Launcher.Game {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private final String modId;
    private final List<String> mixinConfigs = new ArrayList<>();
    private final List<String> report = new ArrayList<>();
    private final List<Class<?>> testHolders = new ArrayList<>();
    private final Map<String, GameTestRunner.TestFunction> tests = new HashMap<>();
    private final RecipeManager recipeManager = new RecipeManager(RegistryAccess.BUILT_IN);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ServerLevel level;
    private final List<Pack> dataPacks = new ArrayList<>();
    private String clientReport = "";
    private String clientAssets = "";

    public GameHost(URL toml, String modId, List<String> mixinConfigs) throws IOException {
        ClassLoader loader = GameHost.class.getClassLoader();
        this.modId = modId;
        this.mixinConfigs.addAll(mixinConfigs);

        Bootstrap.bootStrap();
        OtherModContent.register();
        Path root = rootOf(toml);
        List<Class<?>> classes = scanClasses(root, loader);
        // The common entry class first, then the client-only ones: the stand-in host plays both sides.
        List<Class<?>> modClasses = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && modId.equals(c.getAnnotation(Mod.class).value()))
                .sorted(Comparator.comparing(c -> c.getAnnotation(Mod.class).dist().length == 1))
                .toList();
        if (modClasses.isEmpty()) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class");
        }

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);
        modClasses.forEach(modClass -> construct(modClass, modBus, container));

        for (MappedRegistry<?> registry : BuiltInRegistries.all()) {
            modBus.post(new RegisterEvent(registry));
            // Each registry is frozen as soon as its own RegisterEvent returns. NeoForge instead
            // posts the event for every registry before it freezes any, so here a handler that
            // runs during a later registry's event cannot add entries to a registry already
            // passed.
            registry.freeze();
        }
        for (ModConfig config : container.getConfigs()) {
            // No config file exists yet: every value takes its default, as on a first start.
            config.spec().acceptConfig(Map.of());
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runQueuedWork();
        net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent capabilities =
                new net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent();
        net.neoforged.neoforge.capabilities.CapabilityHooks.registerVanillaProviders(capabilities);
        modBus.post(capabilities);
        startClient(modBus);

        // The server gathers its data packs: a pack placed at the top loads last, over the mods' own data.
        modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA, pack -> dataPacks.add(
                pack.getDefaultPosition() == Pack.Position.TOP ? dataPacks.size() : 0, pack)));
        loadDataPack(loader);
        // Advanced Loot Info (optional): an @AliEntrypoint plugin among the mod's classes makes its loot and trade pages.
        com.yanny.ali.manager.PluginManager.load(classes,
                net.neoforged.neoforge.common.loot.LootModifierManager.getAllLootMods(), report);
        // The recipes reach the client: JEI (optional) starts with the @JeiPlugin plugins among the mod's classes;
        // Jade's (optional) @WailaPlugin plugins register their tooltips.
        mezz.jei.library.startup.JeiStarter.load(classes, report);
        snownee.jade.impl.WailaClientRegistration.load(classes, report);
        Minecraft.getInstance().level = new net.minecraft.client.multiplayer.ClientLevel(recipeManager);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(
                new net.neoforged.neoforge.client.event.RecipesUpdatedEvent(recipeManager));
        VillagerTradingManager.loadTrades(RegistryAccess.BUILT_IN);
        this.level = new ServerLevel(new MinecraftServer(recipeManager, advancements));
        classes.stream().filter(c -> c.isAnnotationPresent(GameTestHolder.class)
                && modId.equals(c.getAnnotation(GameTestHolder.class).value())).forEach(testHolders::add);
        testHolders.stream().flatMap(c -> GameTestRunner.collect(c).stream()).forEach(t -> tests.put(t.name(), t));
        // Loads every mixin target not loaded yet, so that each mixin of the configs is applied by now.
        MixinEnvironment.getCurrentEnvironment().audit();
        summarize(container);
    }

    @Override
    public List<String> report() {
        return List.copyOf(report);
    }

    @Override
    public List<String> gameTests(Collection<String> holderNames) {
        return testHolders.stream()
                .filter(c -> holderNames.isEmpty() || holderNames.contains(c.getSimpleName())
                        || holderNames.contains(c.getName()))
                .flatMap(c -> GameTestRunner.collect(c).stream())
                .map(GameTestRunner.TestFunction::name)
                .toList();
    }

    @Override
    public Throwable run(String test) {
        GameTestInfo result = GameTestRunner.run(level, tests.get(test));
        return result.hasSucceeded() ? null : result.getError();
    }

    /** The client's part of loading: renderers, item extensions and extra models, then client setup. */
    private void startClient(IEventBus modBus) {
        // Client resource packs given to the finder only get a report line; nothing of theirs is
        // added to the loaded resources, whereas the game adds them to its resource pack list.
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, pack -> report.add("Found resource pack "
                + pack.getId())));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new EntityRenderersEvent.AddLayers(Minecraft.getInstance().getEntityRenderDispatcher().getSkinMap()));
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new ModelEvent.RegisterAdditional());
        Minecraft.getInstance().getModelManager().reload(modId);
        modBus.post(new RegisterParticleProvidersEvent(Minecraft.getInstance().particleEngine));
        net.neoforged.neoforge.client.gui.GuiLayerManager hud = new net.neoforged.neoforge.client.gui.GuiLayerManager();
        modBus.post(new net.neoforged.neoforge.client.event.RegisterGuiLayersEvent(hud));
        // One frame of the HUD, at the smallest scaled window the game allows.
        hud.render(new net.minecraft.client.gui.GuiGraphics(320, 240), net.minecraft.client.DeltaTracker.ZERO);
        FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
        modBus.post(clientSetup);
        clientSetup.runQueuedWork();
        Minecraft.getInstance().getBlockEntityRenderDispatcher().onResourceManagerReload();
        clientReport = "Client: " + Minecraft.getInstance().getBlockEntityRenderDispatcher().size()
                + " block entity renderer(s), " + IClientItemExtensions.registeredCount() + " item extension(s), "
                + Minecraft.getInstance().particleEngine.size() + " particle provider(s), "
                + Minecraft.getInstance().getModelManager().size() + " additional model(s)";
        clientReport += ", " + Minecraft.getInstance().getEntityRenderDispatcher().getSkinMap().values().stream()
                .mapToInt(r -> ((LivingEntityRenderer<?, ?>) r).getLayers().size()).sum() + " player render layer(s), "
                + hud.size() + " GUI layer(s)";
        List<String> missing = missingAssets();
        clientAssets = "Client assets: " + (missing.isEmpty() ? "nothing missing" : "missing " + String.join(", ", missing));
    }

    /** What the game would draw or say as missing: models and textures, sounds, and the names of the mod's entries. */
    private List<String> missingAssets() {
        List<String> missing = new ArrayList<>(Minecraft.getInstance().getModelManager().missing());
        own(BuiltInRegistries.ITEM).stream().filter(id -> customRenderer(BuiltInRegistries.ITEM.get(id)) && !Minecraft.getInstance().getItemRenderer()
                        .getModel(new net.minecraft.world.item.ItemStack(BuiltInRegistries.ITEM.get(id)), null, null, 0)
                        .isCustomRenderer())
                .forEach(id -> missing.add("item model " + id + " (builtin/entity, for its renderer)"));
        JsonObject sounds = ModelManager.read(modId, "sounds.json");
        own(BuiltInRegistries.SOUND_EVENT).stream().filter(id -> sounds == null || !sounds.has(id.getPath()) || sounds.getAsJsonObject(id.getPath())
                        .getAsJsonArray("sounds").asList().stream().map(s -> ResourceLocation.parse(s.isJsonObject()
                                ? s.getAsJsonObject().get("name").getAsString() : s.getAsString()))
                        .anyMatch(s -> !ModelManager.exists(s.getNamespace(), "sounds/" + s.getPath() + ".ogg")))
                .forEach(id -> missing.add("sound " + id));
        JsonObject lang = ModelManager.read(modId, "lang/en_us.json");
        Map<String, String> keys = new TreeMap<>();
        own(BuiltInRegistries.ITEM).forEach(id -> keys.put(BuiltInRegistries.ITEM.get(id).getDescriptionId(), "item"));
        own(BuiltInRegistries.BLOCK).forEach(id -> keys.put(BuiltInRegistries.BLOCK.get(id).getDescriptionId(), "block"));
        own(BuiltInRegistries.MOB_EFFECT).forEach(id -> keys.put(id.toLanguageKey("effect"), "effect"));
        own(BuiltInRegistries.VILLAGER_PROFESSION).forEach(id -> keys.put("entity.minecraft.villager." + modId + "."
                + id.getPath(), "villager profession"));
        own(BuiltInRegistries.CREATIVE_MODE_TAB).forEach(id -> keys.put(((net.minecraft.network.chat.contents
                .TranslatableContents) BuiltInRegistries.CREATIVE_MODE_TAB.get(id).getDisplayName().getContents()).getKey(),
                "creative tab"));
        own(net.neoforged.neoforge.registries.NeoForgeRegistries.FLUID_TYPES).forEach(id -> keys.put(
                net.neoforged.neoforge.registries.NeoForgeRegistries.FLUID_TYPES.get(id).getDescriptionId(), "fluid type"));
        keys.forEach((key, kind) -> {
            if (lang == null || !lang.has(key)) {
                missing.add("lang key " + key + " (" + kind + ")");
            }
        });
        missing.sort(null);
        return missing;
    }

    private List<ResourceLocation> own(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList();
    }

    /** Whether the item's client extension brings its own renderer. */
    private static boolean customRenderer(net.minecraft.world.item.Item item) {
        try {
            return IClientItemExtensions.of(item).getClass().getMethod("getCustomRenderer").getDeclaringClass()
                    != IClientItemExtensions.class;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void construct(Class<?> modClass, IEventBus modBus, ModContainer container) {
        try {
            // Only constructors whose every parameter is an IEventBus or a ModContainer fit, and a
            // no-argument one fits too; the first fitting public constructor in reflection order
            // is called. NeoForge's loader can also pass a Dist or the FMLModContainer, so a
            // constructor that asks for those is refused by this stub.
            for (Constructor<?> constructor : modClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                Object[] args = new Object[types.length];
                boolean fits = true;
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == IEventBus.class) {
                        args[i] = modBus;
                    } else if (types[i] == ModContainer.class) {
                        args[i] = container;
                    } else {
                        fits = false;
                    }
                }
                if (fits) {
                    constructor.newInstance(args);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct " + modClass.getName(), e);
        }
        throw new IllegalStateException(modClass.getName() + " has no constructor the loader can call");
    }

    private static Path rootOf(URL resource) throws IOException {
        try {
            URI uri = resource.toURI();
            if ("jar".equals(uri.getScheme())) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                return fs.getPath("/");
            }
            Path path = Path.of(uri);
            for (String ignored : MODS_TOML.split("/")) {
                path = path.getParent();
            }
            return path;
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static List<Class<?>> scanClasses(Path root, ClassLoader loader) throws IOException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                name = name.substring(0, name.length() - ".class".length());
                try {
                    classes.add(Class.forName(name, false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    // Not loadable without an optional mod; the loader skips it the same way.
                }
            }
        }
        return classes;
    }

    /** Reads every data/ folder on the class path: tags first, then recipes, as a server start does. */
    private void loadDataPack(ClassLoader loader) throws IOException {
        // Files are keyed only by their path under data/, so a later class-path root or pack
        // holding the same path replaces the earlier JSON whole. Minecraft instead merges tag
        // files of one id from every pack, unless one of them sets replace.
        Map<String, JsonElement> files = new TreeMap<>();
        Enumeration<URL> roots = loader.getResources("data");
        while (roots.hasMoreElements()) {
            Path data = rootOf(roots.nextElement(), "data");
            try (Stream<Path> walk = Files.walk(data)) {
                for (Path file : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                    String relative = data.relativize(file).toString().replace('\\', '/');
                    files.put(relative, JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)));
                }
            }
        }
        for (Pack pack : dataPacks) {
            report.add("Found data pack " + pack.getId() + " (" + pack.getDefaultPosition().name().toLowerCase()
                    + (pack.isRequired() ? ", always on" : "") + ")");
            Path data = pack.resources(PackType.SERVER_DATA);
            if (Files.isDirectory(data)) {
                try (Stream<Path> walk = Files.walk(data)) {
                    for (Path file : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                        files.put(data.relativize(file).toString().replace('\\', '/'),
                                JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)));
                    }
                }
            }
        }
        for (MappedRegistry<?> registry : BuiltInRegistries.all()) {
            bindTags(registry, files);
        }
        for (MappedRegistry<?> registry : net.minecraft.resources.RegistryDataLoader.all()) {
            bindTags(registry, files);
        }
        Map<ResourceLocation, JsonElement> recipes = new LinkedHashMap<>();
        files.forEach((path, json) -> {
            String[] parts = path.split("/", 3);
            if (parts.length == 3 && parts[1].equals("recipe")) {
                recipes.put(ResourceLocation.fromNamespaceAndPath(parts[0], strip(parts[2])), json);
            }
        });
        recipeManager.apply(recipes);
        List<AdvancementHolder> loaded = new ArrayList<>();
        files.forEach((path, json) -> {
            String[] parts = path.split("/", 3);
            if (parts.length == 3 && parts[1].equals("advancement")) {
                Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
                // Only each criterion's trigger id is read; the display, rewards, parent and
                // requirements in the file are ignored, whereas Minecraft parses and checks the
                // whole advancement.
                json.getAsJsonObject().getAsJsonObject("criteria").entrySet().forEach(e -> criteria.put(e.getKey(),
                        new Criterion<>(ResourceLocation.parse(e.getValue().getAsJsonObject().get("trigger").getAsString()))));
                loaded.add(new AdvancementHolder(ResourceLocation.fromNamespaceAndPath(parts[0], strip(parts[2])),
                        new Advancement(criteria)));
            }
        });
        advancements.replace(loaded);
        net.minecraft.resources.RegistryDataLoader.load(files, report);
        net.minecraft.server.ReloadableServerRegistries.load(files, report);
        net.neoforged.neoforge.common.loot.LootModifierManager.load(files, report);
        recipeManager.getLoadErrors().forEach(report::add);
    }

    private static Path rootOf(URL folder, String name) throws IOException {
        try {
            URI uri = folder.toURI();
            if ("jar".equals(uri.getScheme())) {
                return rootOf(folder).resolve(name);
            }
            return Path.of(uri);
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static String strip(String path) {
        return path.substring(0, path.length() - ".json".length());
    }

    private <T> void bindTags(MappedRegistry<T> registry, Map<String, JsonElement> files) {
        String dir = Registries.tagsDirPath(registry.key()) + "/";
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        files.forEach((path, json) -> {
            String[] parts = path.split("/", 2);
            if (parts.length == 2 && parts[1].startsWith(dir)) {
                List<String> entries = raw.computeIfAbsent(
                        ResourceLocation.fromNamespaceAndPath(parts[0], strip(parts[1].substring(dir.length()))),
                        k -> new ArrayList<>());
                if (json.getAsJsonObject().has("replace") && json.getAsJsonObject().get("replace").getAsBoolean()) {
                    entries.clear();
                }
                json.getAsJsonObject().getAsJsonArray("values").forEach(v -> entries.add(v.isJsonObject()
                        ? v.getAsJsonObject().get("id").getAsString() : v.getAsString()));
            }
        });
        Map<TagKey<T>, List<Holder<T>>> tags = new HashMap<>();
        for (ResourceLocation id : raw.keySet()) {
            Set<Holder<T>> members = new LinkedHashSet<>();
            resolveTag(registry, id, raw, members, new LinkedHashSet<>());
            tags.put(TagKey.create(registry.key(), id), List.copyOf(members));
        }
        registry.bindTags(tags);
    }

    private <T> void resolveTag(Registry<T> registry, ResourceLocation id, Map<ResourceLocation, List<String>> raw,
            Set<Holder<T>> out, Set<ResourceLocation> seen) {
        if (!seen.add(id)) {
            return;
        }
        for (String entry : raw.getOrDefault(id, List.of())) {
            if (entry.startsWith("#")) {
                // A nested tag that has no file adds no members and no report line. A tag already
                // in seen is skipped, so a cycle ends quietly; Minecraft reports both a missing
                // tag and a cycle as load errors.
                resolveTag(registry, ResourceLocation.parse(entry.substring(1)), raw, out, seen);
            } else {
                ResourceLocation member = ResourceLocation.parse(entry);
                // An unknown entry gets a report line and is skipped, and the tag keeps its other
                // members. Minecraft drops the whole tag unless that entry is marked "required":
                // false, a field this stub never reads.
                registry.getHolder(member).ifPresentOrElse(out::add,
                        () -> report.add("Tag " + id + " names unknown " + registry.key().location().getPath()
                                + " " + member));
            }
        }
    }

    private void summarize(ModContainer container) {
        List<String> lines = new ArrayList<>();
        lines.add("Loaded mod " + modId + " (" + container.getConfigs().size() + " config(s); mixin configs: "
                + (mixinConfigs.isEmpty() ? "none" : String.join(", ", mixinConfigs)) + ")");
        for (MappedRegistry<?> registry : BuiltInRegistries.all()) {
            long own = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).count();
            if (own > 0) {
                lines.add("Registered " + own + " " + registry.key().location().getPath() + " entries");
            }
        }
        // The creative inventory builds each tab's contents when it opens.
        BuiltInRegistries.CREATIVE_MODE_TAB.keySet().stream().filter(id -> id.getNamespace().equals(modId)).sorted()
                .forEach(id -> {
                    net.minecraft.world.item.CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
                    tab.buildContents(new net.minecraft.world.item.CreativeModeTab.ItemDisplayParameters(false));
                    lines.add("Creative tab " + id + ": " + tab.getDisplayItems().size() + " item(s)");
                });
        Map<String, Integer> recipesByType = new TreeMap<>();
        for (RecipeHolder<?> recipe : recipeManager.getRecipes()) {
            recipesByType.merge(String.valueOf(recipe.value().getType()), 1, Integer::sum);
        }
        recipesByType.forEach((type, count) -> lines.add("Loaded " + count + " recipe(s) of type " + type));
        lines.addAll(StandInMixinService.appliedMixins());
        long ownAdvancements = advancements.getAllAdvancements().stream()
                .filter(a -> a.id().getNamespace().equals(modId)).count();
        if (ownAdvancements > 0) {
            lines.add("Loaded " + ownAdvancements + " advancement(s)");
        }
        lines.add("Loaded " + net.minecraft.server.ReloadableServerRegistries.lootTableCount() + " loot table(s), "
                + net.neoforged.neoforge.common.loot.LootModifierManager.getAllLootMods().size()
                + " global loot modifier(s)");
        lines.add(clientReport);
        lines.add(clientAssets);
        lines.add("Found " + testHolders.size() + " game test holder(s)");
        report.addAll(0, lines);
    }
}
