// Stand-in for FML's Mod annotation (NeoForge's loader can't be had here).
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id, as neoforge.mods.toml names it. */
    String value();

    /** The sides this entry class loads on; the stand-in host plays both. */
    net.neoforged.api.distmarker.Dist[] dist() default {net.neoforged.api.distmarker.Dist.CLIENT,
            net.neoforged.api.distmarker.Dist.DEDICATED_SERVER};
}
