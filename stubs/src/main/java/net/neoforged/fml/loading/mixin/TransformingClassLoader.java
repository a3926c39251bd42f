// Stand-in for NeoForge's loader part that loads classes through Mixin (it can't be had here).
package net.neoforged.fml.loading.mixin;

import net.neoforged.fml.loading.Launcher;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.throwables.IllegalClassLoadError;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Loads the classes found under the given roots (the game stand-in and the mod) itself, through the mixin transformer;
 * everything else (the JDK, the libraries, the launcher and this mixin service) comes from the parent.
 */
public final class TransformingClassLoader extends ClassLoader {
    static {
        registerAsParallelCapable();
    }

    private final IMixinTransformer transformer;
    private final List<String> roots;

    TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer, List<String> roots) {
        super("game", parent);
        this.transformer = transformer;
        this.roots = List.copyOf(roots);
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name.replace('/', '.')) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                URL url = ownClassFile(name);
                c = url == null ? getParent().loadClass(name) : define(name, url);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    private URL ownClassFile(String name) {
        if (name.startsWith(Launcher.class.getName()) || name.startsWith(getClass().getPackageName() + ".")) {
            return null;
        }
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        return url != null && roots.stream().anyMatch(url.toString()::startsWith) ? url : null;
    }

    private Class<?> define(String name, URL url) throws ClassNotFoundException {
        byte[] bytes;
        try (InputStream in = url.openStream()) {
            bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        } catch (IllegalClassLoadError e) {
            // A mixin class itself: it is applied to its target, never loaded as a class.
            throw new ClassNotFoundException(name, e);
        }
        return defineClass(name, bytes, 0, bytes.length);
    }
}
