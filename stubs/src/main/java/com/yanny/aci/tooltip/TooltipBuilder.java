// Stand-in for the loot viewer Advanced Loot Info's TooltipBuilder (package com.yanny.aci; the mod can't be had here).
package com.yanny.aci.tooltip;

import java.util.ArrayList;
import java.util.List;

/** Gathers a node's tooltip; the real one builds widgets, this one plain lines. */
public final class TooltipBuilder {
    private final List<String> lines = new ArrayList<>();

    public TooltipBuilder add(String line) {
        lines.add(line);
        return this;
    }

    public List<String> build() {
        return List.copyOf(lines);
    }
}
