// Stand-in de Minecraft: class_2378 (Registry), ids y entradas en ambos sentidos.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Both lookups use one insertion-ordered map; reverse lookup scans entries, matching by identity.
 */
public class class_2378<T> {

    final Map<class_2960, T> entries = new LinkedHashMap<>();

    public T method_10223(class_2960 id) {
        return entries.get(id);
    }

    public class_2960 method_10221(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value)
            .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public boolean method_10250(class_2960 id) {
        return entries.containsKey(id);
    }
}
