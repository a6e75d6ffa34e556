/*
 * Stand-in for Minecraft's language table: every assets/<namespace>/lang/en_us.json on the class
 * path, folders and jars alike, read once.
 */
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static Map<String, String> table;

    private Language() {}

    /**
     * Static here, whereas Minecraft's getOrDefault is an instance method on
     * Language.getInstance(), replaced when resource packs reload rather than read once.
     */
    public static synchronized String getOrDefault(String key) {
        if (table == null) {
            table = new HashMap<>();
            try {
                for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets"))) {
                    if (url.getProtocol().equals("jar")) {
                        try (FileSystem fs = FileSystems.newFileSystem(url.toURI(), Map.of())) {
                            load(fs.getPath("/assets"));
                        }
                    } else {
                        load(Path.of(url.toURI()));
                    }
                }
            } catch (IOException | java.net.URISyntaxException e) {
                throw new IllegalStateException("Could not read the language files", e);
            }
        }
        return table.getOrDefault(key, key);
    }

    private static void load(Path assets) throws IOException {
        List<Path> namespaces;
        try (Stream<Path> list = Files.list(assets)) {
            namespaces = list.toList();
        }
        for (Path namespace : namespaces) {
            Path file = namespace.resolve("lang/en_us.json");
            if (Files.isRegularFile(file)) {
                try (Reader r = Files.newBufferedReader(file)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    json.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
    }
}
