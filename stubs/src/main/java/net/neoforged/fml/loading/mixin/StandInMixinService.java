// Stand-in for NeoForge's loader part that runs Mixin (it can't be had here): a small mixin service.
package net.neoforged.fml.loading.mixin;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Serves Mixin the class bytes and classes of the game and the mod, the latter from {@link TransformingClassLoader}. */
public final class StandInMixinService extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, ITransformerProvider, IClassTracker, IMixinAuditTrail {
    private final ClassLoader parent = StandInMixinService.class.getClassLoader();
    private TransformingClassLoader loader;
    private IConsumer<MixinEnvironment.Phase> phases;
    private final List<String> applied = new ArrayList<>();

    /**
     * Starts Mixin and MixinExtras with the given configs, enters the DEFAULT phase and returns the class loader that
     * loads the classes found under {@code roots} through the mixin transformer. Client mixins apply too: the client
     * and the server run in this one JVM.
     */
    public static TransformingClassLoader start(List<String> configs, List<String> roots) {
        MixinBootstrap.init();
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.loader = new TransformingClassLoader(service.parent,
                service.getInternal(IMixinTransformerFactory.class).createTransformer(), roots);
        MixinExtrasBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // A mixin whose target class the stand-in lacks fails the load rather than being skipped with a warning.
        MixinEnvironment.getDefaultEnvironment().setOption(MixinEnvironment.Option.DEBUG_TARGETS, true);
        // phases is set only by wire, so this throws NullPointerException if Mixin has not wired
        // this service before start reaches this line.
        service.phases.accept(MixinEnvironment.Phase.DEFAULT);
        return service.loader;
    }

    /** One line per mixin applied so far: "Applied mixin M -> target". */
    public static List<String> appliedMixins() {
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        synchronized (service.applied) {
            return List.copyOf(service.applied);
        }
    }

    @Override
    public void onApply(String className, String mixinName) {
        // mixinName reads "config.json:Name from mod (id)".
        String name = mixinName.substring(mixinName.indexOf(':') + 1).split(" ")[0];
        synchronized (applied) {
            // For "a.mixins.json:FooMixin from mod (x)", the text after the first ':' split at
            // spaces gives "FooMixin", so the line reads "Applied mixin FooMixin -> " and the
            // target class name.
            applied.add("Applied mixin " + name + " -> " + className);
        }
    }

    @Override
    public void onPostProcess(String className) {
    }

    @Override
    public void onGenerate(String className, String generatorName) {
    }

    @Override
    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        phases = phaseConsumer;
    }

    @Override
    protected ILogger createLogger(String name) {
        // Mixin's warnings and errors go to stderr; its progress messages stay out of the launcher's output.
        return new LoggerAdapterConsole(name) {
            @Override
            public void log(Level level, String message, Object... params) {
                // Mixin's Level runs from FATAL through ERROR, WARN, INFO and DEBUG to TRACE, so a
                // comparison of at most zero keeps FATAL, ERROR and WARN.
                if (level.compareTo(Level.WARN) <= 0) {
                    super.log(level, message, params);
                }
            }

            @Override
            public void log(Level level, String message, Throwable t) {
                if (level.compareTo(Level.WARN) <= 0) {
                    super.log(level, message, t);
                }
            }
        };
    }

    @Override
    public String getName() {
        return "NeoForge stand-in";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return this;
    }

    @Override
    public IClassTracker getClassTracker() {
        return this;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return this;
    }

    @Override
    public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
        return MixinEnvironment.CompatibilityLevel.JAVA_21;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return parent.getResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        // Until start sets loader, this passes a null loader to Class.forName, which then searches
        // only the bootstrap loader, so no game or mod class is found.
        return Class.forName(name, initialize, loader);
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, parent);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // runTransformers is ignored here: the node is always read from the untransformed class
        // file on the parent loader. A service that runs transformers would apply them when the
        // flag is true.
        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    @Override
    public Collection<ITransformer> getTransformers() {
        return List.of();
    }

    @Override
    public Collection<ITransformer> getDelegatedTransformers() {
        return List.of();
    }

    @Override
    public void addTransformerExclusion(String name) {
    }

    @Override
    public void registerInvalidClass(String className) {
    }

    @Override
    public boolean isClassLoaded(String className) {
        // Always false before start creates the loader.
        return loader != null && loader.isLoaded(className);
    }

    @Override
    public String getClassRestrictions(String className) {
        return "";
    }
}
