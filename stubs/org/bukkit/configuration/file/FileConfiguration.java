// Stand-in for the Bukkit API, written from its callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

/** YAML settings; a dotted path names nested keys. */
public class FileConfiguration {
    private final Map<String, Object> root;

    /** Reads the file; empty when it is absent or holds no keys. */
    public FileConfiguration(File file) throws IOException {
        Map<String, Object> loaded = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
        root = loaded != null ? loaded : new LinkedHashMap<>();
    }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) { return Objects.toString(get(path), null); }

    /**
     * Numeric strings give 0; Bukkit parses them.
     */
    public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0; }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // Null is stored; Bukkit removes the key.
        section.put(keys[keys.length - 1], value);
    }

    public void save(File file) throws IOException { Files.writeString(file.toPath(), new Yaml().dump(root)); }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> section ? section.get(key) : null;
        return value;
    }
}
