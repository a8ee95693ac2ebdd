// Stand-in for ForgeConfigSpec (the game and its libraries are not available here): only what rickportal calls.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = Collections.unmodifiableList(values); }

    public List<ConfigValue<?>> getValues() { return values; }
    public boolean isLoaded() { return loaded; }

    // Loads a plain TOML file ([a.b] tables, key = value); a value missing, unreadable or out of range keeps its default.
    public void load(Path file) throws IOException {
        // The file is only read, never written, whereas Forge writes a missing or out-of-range
        // entry back to the file with its default.
        Map<String, String> raw = new HashMap<>();
        if (file != null && Files.isRegularFile(file)) {
            String table = "";
            for (String line : Files.readAllLines(file)) {
                String l = line.strip();
                if (l.isEmpty() || l.startsWith("#")) continue;
                if (l.startsWith("[") && l.endsWith("]")) { table = l.substring(1, l.length() - 1).strip(); continue; }
                int eq = l.indexOf('=');
                if (eq < 0) continue;
                String key = l.substring(0, eq).strip(), value = l.substring(eq + 1).strip();
                int hash = value.startsWith("\"") ? -1 : value.indexOf('#');
                if (hash >= 0) value = value.substring(0, hash).strip();
                raw.put(table.isEmpty() ? key : table + "." + key, value);
            }
        }
        for (ConfigValue<?> v : values) v.load(raw.get(String.join(".", v.getPath())));
        loaded = true;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String name) { path.addAll(Arrays.asList(name.split("\\."))); return this; }
        public Builder pop() { return pop(1); }
        public Builder pop(int count) {
            if (count > path.size()) throw new IllegalArgumentException("Attempted to pop " + count + " levels when only " + path.size() + " exist");
            for (int i = 0; i < count; i++) path.remove(path.size() - 1);
            return this;
        }
        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(pathOf(name), defaultValue)); }
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(new IntValue(pathOf(name), defaultValue, min, max)); }
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) { return add(new DoubleValue(pathOf(name), defaultValue, min, max)); }
        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Missing pop() for " + String.join(".", path));
            return new ForgeConfigSpec(new ArrayList<>(values));
        }

        private List<String> pathOf(String name) {
            List<String> p = new ArrayList<>(path);
            p.addAll(Arrays.asList(name.split("\\.")));
            for (ConfigValue<?> v : values) if (v.getPath().equals(p)) throw new IllegalArgumentException("Config value already defined: " + String.join(".", p));
            return p;
        }
        private <V extends ConfigValue<?>> V add(V value) { value.comment = comment; comment = ""; values.add(value); return value; }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;
        String comment;
        ConfigValue(List<String> path, T defaultValue) { this.path = List.copyOf(path); this.defaultValue = defaultValue; }
        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }
        public String getComment() { return comment; }
        /**
         * Before load() this returns the default, whereas Forge's get() throws
         * IllegalStateException while the config is not loaded.
         */
        @Override public T get() { return value != null ? value : defaultValue; }
        public void set(T newValue) {
            // Forge's set() stores the value without this range check, so an out-of-range value
            // throws only in this stub.
            if (!accepts(newValue)) throw new IllegalArgumentException(newValue + " is not a valid value for " + String.join(".", path));
            value = newValue;
        }
        void load(String raw) {
            T parsed = null;
            if (raw != null) { try { parsed = parse(raw); } catch (RuntimeException e) { parsed = null; } }
            value = parsed != null && accepts(parsed) ? parsed : null;
        }
        abstract T parse(String raw);
        abstract boolean accepts(T candidate);
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, def); }
        @Override Boolean parse(String raw) { return raw.equals("true") ? Boolean.TRUE : raw.equals("false") ? Boolean.FALSE : null; }
        @Override boolean accepts(Boolean c) { return c != null; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;
        IntValue(List<String> path, int def, int min, int max) { super(path, def); this.min = min; this.max = max; }
        @Override Integer parse(String raw) { return Integer.valueOf(raw); }
        @Override boolean accepts(Integer c) { return c != null && c >= min && c <= max; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;
        DoubleValue(List<String> path, double def, double min, double max) { super(path, def); this.min = min; this.max = max; }
        @Override Double parse(String raw) { return Double.valueOf(raw); }
        @Override boolean accepts(Double c) { return c != null && c >= min && c <= max; }
    }
}
