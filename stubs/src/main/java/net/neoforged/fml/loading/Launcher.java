// Stand-in for NeoForge's launcher and game-test server (neither can be had here): reads the mod's
// neoforge.mods.toml, starts Mixin with the configs it names and loads the game and the mod in the
// transforming class loader, where GameHost does the loader's work and runs the game tests.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.neoforged.fml.loading.mixin.StandInMixinService;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class Launcher {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static Game game;
    private static RuntimeException failure;

    /** The loaded game as the launcher and the test bridge see it; it lives in the transforming class loader. */
    public interface Game {
        /** What was loaded, registered and applied, one line each. */
        List<String> report();

        /** The game tests of the named holder classes (simple or full names); all of them when none is named. */
        List<String> gameTests(Collection<String> holderNames);

        /** Runs one game test: null when it passed, else why it failed. */
        Throwable run(String test);
    }

    private Launcher() {
    }

    /** Loads the mod once per JVM and returns the running game. */
    public static synchronized Game load() {
        if (game == null && failure == null) {
            try {
                game = start();
            } catch (InvocationTargetException e) {
                failure = new IllegalStateException("The mod failed to load", e.getCause());
            } catch (IOException | ReflectiveOperationException | RuntimeException | LinkageError e) {
                failure = new IllegalStateException("The mod failed to load", e);
            }
        }
        if (failure != null) {
            throw failure;
        }
        return game;
    }

    private static Game start() throws IOException, ReflectiveOperationException {
        ClassLoader parent = Launcher.class.getClassLoader();
        URL toml = parent.getResource(MODS_TOML);
        if (toml == null) {
            throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        }
        Config mods;
        try (InputStream in = toml.openStream()) {
            mods = new TomlParser().parse(in);
        }
        List<Config> modList = mods.get("mods");
        String modId = modList.getFirst().get("modId");
        List<Config> mixins = mods.getOrElse("mixins", List.of());
        List<String> mixinConfigs = mixins.stream().map(m -> m.<String>get("config")).toList();

        // The game stand-in (this jar) and the mod (where its toml lies) load through the mixin transformer.
        String self = Launcher.class.getName().replace('.', '/') + ".class";
        List<String> roots = List.of(rootOf(toml, MODS_TOML), rootOf(parent.getResource(self), self));
        ClassLoader loader = StandInMixinService.start(mixinConfigs, roots);
        return (Game) Class.forName(Launcher.class.getPackageName() + ".GameHost", true, loader)
                .getConstructor(URL.class, String.class, List.class).newInstance(toml, modId, mixinConfigs);
    }

    private static String rootOf(URL resource, String path) {
        String url = resource.toString();
        return url.substring(0, url.length() - path.length());
    }

    /** Starts the mod like a game-test server: prints what loaded, then runs the named holders' tests. */
    public static void main(String[] args) {
        PrintStream out = System.out;
        Game host = load();
        host.report().forEach(out::println);
        int passed = 0;
        int failed = 0;
        List<String> holders = Arrays.stream(args).flatMap(a -> Arrays.stream(a.split("[,\\s]+")))
                .filter(a -> !a.isBlank()).toList();
        for (String test : host.gameTests(holders)) {
            Throwable error = host.run(test);
            if (error == null) {
                passed++;
                out.println("PASS " + test);
            } else {
                failed++;
                out.println("FAIL " + test + ": " + error);
            }
        }
        out.println(passed + " passed, " + failed + " failed");
        System.exit(failed == 0 ? 0 : 1);
    }
}
