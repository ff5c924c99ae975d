package com.gallator.customenchants;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1887;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Almacen de los encantamientos con tope modificado. Se rellena al arrancar y al
 * editar la config. Devuelve el nuevo nivel maximo por encantamiento.
 */
public final class CeEnchantments {

    private CeEnchantments() {}

    private static final Map<class_1887, Integer> OVERRIDES = new LinkedHashMap<>();

    /** Vuelve a leer la configuracion y recalcula que niveles registrar. */
    public static void reload() {
        // Clearing first drops ids that were removed from levels or newly blacklisted.
        OVERRIDES.clear();
        CeConfig cfg = CeConfig.INSTANCE;
        // Recorre solo los personalizados; el tope por defecto no se aplica aqui.
        for (Map.Entry<String, Integer> e : cfg.levels.entrySet()) {
            // Ids that don't parse or aren't registered are skipped silently, and their config
            // entry is left as it is.
            class_2960 id = class_2960.method_12829(e.getKey());
            if (id == null) continue;
            class_1887 ench = class_7923.field_41176.method_10223(id);
            if (ench == null) continue;
            if (cfg.blacklist.containsKey(e.getKey())) continue;
            // Values below 1 become 1 (0 or -3 -> 1), so every stored override is positive.
            OVERRIDES.put(ench, Math.max(1, e.getValue()));
        }
        CustomEnchantsMod.LOGGER.info("Sobrescritos " + OVERRIDES.size() + " encantamientos: "
            + OVERRIDES);
    }

    /** Mapa de encantamientos con tope custom. Usado por el comando /customenchants list. */
    public static Map<class_1887, Integer> maxLevels() {
        // This is the live map, cleared and refilled by reload(). Callers must not modify it.
        return OVERRIDES;
    }

    /**
     * Nivel maximo reconfigurado para este encantamiento; sin override, el de
     * CeConfig.maxLevelFor por su id (tope por defecto, o -1 si esta en la lista negra).
     */
    public static int maxLevelFor(class_1887 enchantment) {
        Integer v = OVERRIDES.get(enchantment);
        return v != null ? v : CeConfig.INSTANCE.maxLevelFor(class_7923.field_41176.method_10221(enchantment).toString());
    }
}
