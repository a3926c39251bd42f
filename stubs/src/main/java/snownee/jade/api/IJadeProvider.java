// Stand-in for Jade's IJadeProvider (Jade can't be had here).
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();

    /** Providers of one block add their lines in rising priority. */
    default int getDefaultPriority() {
        return 0;
    }
}
