// Stand-in for Minecraft's GameRules (the game can't be had here): the rules the mod reads, at their
// defaults unless set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<IntegerValue> RULE_SNOW_ACCUMULATION_HEIGHT = new Key<>("snowAccumulationHeight", 1);

    private final Map<Key<?>, Integer> values = new HashMap<>();

    public int getInt(Key<IntegerValue> key) {
        return values.getOrDefault(key, key.defaultValue);
    }

    public void setInt(Key<IntegerValue> key, int value) {
        values.put(key, value);
    }

    public static final class Key<T> {
        private final String id;
        private final int defaultValue;

        Key(String id, int defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        public String getId() {
            return id;
        }
    }

    public static final class IntegerValue {
        private IntegerValue() {
        }
    }
}
