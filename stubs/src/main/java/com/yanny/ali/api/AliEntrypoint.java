// Stand-in for Advanced Loot Info's AliEntrypoint (the loot-viewer mod can't be had here).
package com.yanny.ali.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a plugin class that the loot viewer finds among a mod's classes and creates. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AliEntrypoint {
}
