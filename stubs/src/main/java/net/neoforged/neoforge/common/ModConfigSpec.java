// Stand-in for NeoForge's ModConfigSpec (NeoForge can't be had here).
package net.neoforged.neoforge.common;

import net.neoforged.fml.config.IConfigSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** A config layout: typed values with defaults, ranges and checks, filled when the loader loads the file. */
public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void acceptConfig(Map<String, Object> loadedValues) {
        for (ConfigValue<?> value : values) {
            value.load(loadedValues.get(String.join(".", value.path)));
        }
        loaded = true;
    }

    public List<ConfigValue<?>> getValues() {
        return Collections.unmodifiableList(values);
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments go to the config file, which the stand-in does not write. */
        public Builder comment(String... comment) {
            return this;
        }

        /**
         * The key is dropped here; NeoForge keeps it to label the value on its config screen.
         */
        public Builder translation(String key) {
            return this;
        }

        /**
         * A dotted name stays a single path element here, where NeoForge splits it at each dot.
         */
        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.removeLast();
            return this;
        }

        private <T, V extends ConfigValue<T>> V add(String name, V value) {
            value.path = new ArrayList<>(currentPath);
            value.path.add(name);
            values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            return add(name, new ConfigValue<>(defaultValue, validator));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(name, new DoubleValue(defaultValue, min, max));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(name, new IntValue(defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(name, new ConfigValue<>(defaultValue,
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalArgumentException("Missing pop() before build(): " + currentPath);
            }
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Predicate<Object> validator;
        List<String> path = List.of();
        private T value;
        private boolean loaded;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        @SuppressWarnings("unchecked")
        void load(Object raw) {
            // A raw value outside an IntValue or DoubleValue range yields the default here, where
            // NeoForge's correction clamps it to the nearest bound.
            value = raw != null && validator.test(raw) ? (T) raw : defaultValue;
            loaded = true;
        }

        @Override
        public T get() {
            if (!loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** Changes the value in memory, as a config screen or command does. */
        public void set(T newValue) {
            value = newValue;
            loaded = true;
        }

        public List<String> getPath() {
            return Collections.unmodifiableList(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue, v -> v instanceof Boolean);
        }

        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }

        public int getAsInt() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        public double getAsDouble() {
            return get();
        }
    }
}
