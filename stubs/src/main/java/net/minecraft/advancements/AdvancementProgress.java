// Stand-in for Minecraft's AdvancementProgress (the game can't be had here).
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

/** Which criteria of one advancement a player has met; done when all are met. */
public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> completed = new HashSet<>();

    public AdvancementProgress(Set<String> criteria) {
        this.criteria = Set.copyOf(criteria);
    }

    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && completed.add(criterion);
    }

    public boolean isDone() {
        return !criteria.isEmpty() && completed.containsAll(criteria);
    }

    public Iterable<String> getCompletedCriteria() {
        return Set.copyOf(completed);
    }
}
