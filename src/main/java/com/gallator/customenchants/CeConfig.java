package com.gallator.customenchants;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuracion persistente de customenchants editable desde el juego.
 * Vive en <config>/customenchants.json y se carga al arrancar.
 */
public class CeConfig {

    /** Tope por defecto para los encantamientos que no esten en "levels". */
    public int defaultMaxLevel = 0;

    /** Niveles personalizados por encantamiento, clave = id ("minecraft:sharpness"). */
    public Map<String, Integer> levels = new LinkedHashMap<>();

    /** Encantamientos en lista negra: nunca cambian, usan el tope vanilla. */
    public Map<String, Integer> blacklist = new LinkedHashMap<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * load() replaces this object wholesale, so read INSTANCE afresh each time instead of keeping
     * a reference to an older instance.
     */
    public static CeConfig INSTANCE = new CeConfig();

    public static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("customenchants.json");
    }

    /** Carga la config desde disco o crea el archivo a partir del por defecto si no existe. */
    public static void load() {
        Path f = file();
        // On any failure INSTANCE keeps its previous value, either the built-in defaults or the
        // last config that loaded.
        try {
            if (Files.exists(f)) {
                // Gson returns null for an empty file, and the check then keeps the current
                // instance. Keys missing from the JSON keep their field defaults.
                CeConfig c = GSON.fromJson(Files.readString(f, StandardCharsets.UTF_8), CeConfig.class);
                if (c != null) {
                    INSTANCE = c;
                }
            } else {
                // Primera carga: copia el archivo por defecto del jar al config.
                Files.createDirectories(FabricLoader.getInstance().getConfigDir());
                // This branch only runs when the file is missing, so the copy never hits an
                // existing target.
                try (InputStream in = defaultConfigResource()) {
                    Files.copy(in, f);
                }
                INSTANCE = GSON.fromJson(Files.readString(f, StandardCharsets.UTF_8), CeConfig.class);
            }
        } catch (Exception e) {
            // No revienta el juego por culpa de la config.
            CustomEnchantsMod.LOGGER.error("No se pudo leer la configuracion", e);
        }
    }

    /**
     * Never returns null. Without a bundled default it returns an empty stream, so the copy still
     * creates the file.
     */
    private static InputStream defaultConfigResource() {
        InputStream in = CustomEnchantsMod.class.getResourceAsStream("/default_config.json");
        return in == null ? new ByteArrayInputStream(new byte[0]) : in;
    }

    /**
     * Nivel vigente para un id: lista negra -> -1 (manda vanilla);
     * personalizado -> su valor; el resto -> defaultMaxLevel.
     */
    public int maxLevelFor(String id) {
        // The blacklist is checked before levels, so an id in both maps counts as blacklisted.
        // Only the key matters, and the stored value is ignored.
        if (blacklist.containsKey(id)) return -1;
        Integer v = levels.get(id);
        return v != null ? v : defaultMaxLevel;
    }

    /** Guarda el estado actual en disco. */
    public void save() {
        try {
            // This does not create the config directory. If the write fails, the in-memory changes
            // stay until the next load().
            Files.writeString(file(), GSON.toJson(this), StandardCharsets.UTF_8);
        } catch (IOException e) {
            CustomEnchantsMod.LOGGER.error("No se pudo guardar la configuracion", e);
        }
    }
}
