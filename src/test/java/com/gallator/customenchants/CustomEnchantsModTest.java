/*
 * Checks the mod in two ways that share state through CeConfig.file() and CeEnchantments. The
 * start tests launch a second JVM on net.fabricmc.loader.impl.Launcher inside a fresh temporary
 * directory, then inspect its console log together with the config file it leaves behind. All
 * other tests call the mod's commands in this JVM through DISPATCHER, which is filled once before
 * any test runs. They read the saved file back with Gson. The dispatcher and the loaded config
 * persist between tests, so each test first resets the file and reloads it.
 */
package com.gallator.customenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Arranque y mixin por el servidor stand-in; los comandos por el dispatcher donde el mod los registra. */
class CustomEnchantsModTest {

    /**
     * Static, so the single registration in initialize serves every in-JVM command test.
     */
    private static final CommandDispatcher<class_2168> DISPATCHER = new CommandDispatcher<>();

    /**
     * JUnit gives each test a new empty directory here, so a config written by one start test
     * never reaches another.
     */
    @TempDir
    Path gameDir;

    @BeforeAll
    static void initialize() {
        // Must run before the replay below, or a callback the mod adds to the event would not yet
        // be listed.
        new CustomEnchantsMod().onInitialize();
        // Registry access and environment are passed as null, so command registration must not
        // rely on them.
        CommandRegistrationCallback.EVENT.callbacks().forEach(c -> c.register(DISPATCHER, null, null));
    }

    /** Sin archivo, reload copia la config por defecto como en el primer arranque. */
    @BeforeEach
    void firstStart() throws Exception {
        // Deleting first means the reload below loads the default config, not whatever an earlier
        // test saved.
        Files.deleteIfExists(CeConfig.file());
        run("reload");
    }

    /**
     * Prefixes the command root and runs it as a level-4 source, collecting each output line with
     * a trailing newline, so one message "X" comes back as "X\n"; syntax and permission failures
     * are thrown, not returned.
     */
    private static String run(String command) throws CommandSyntaxException {
        StringBuilder out = new StringBuilder();
        DISPATCHER.execute("customenchants " + command, new class_2168(4, line -> out.append(line).append('\n')));
        return out.toString();
    }

    /**
     * Reads what was persisted rather than the in-memory state, so a test can tell whether a
     * command actually saved.
     */
    private static CeConfig saved() throws Exception {
        return new Gson().fromJson(Files.readString(CeConfig.file()), CeConfig.class);
    }

    /** Arranca el servidor stand-in en gameDir, con esta config si la hay, y devuelve su log. */
    private String start(String config) throws Exception {
        // The child runs with gameDir as its working directory, and its config directory resolves
        // to config under it, so this is the file it loads and writes.
        Path file = gameDir.resolve("config/customenchants.json");
        // Null leaves no file, so the child goes through a first start.
        if (config != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        // Reuses this JVM's executable and class path so the child sees the same mod and library
        // classes.
        Process server = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(),
            "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.Launcher")
            .directory(gameDir.toFile()).redirectErrorStream(true).start();
        // Closing stdin gives the server's console loop end of input, so the child exits and
        // readAllBytes below can finish.
        server.getOutputStream().close();
        // The log comes first and the config text last, which is why a test can check the file
        // with endsWith.
        return new String(server.getInputStream().readAllBytes()) + Files.readString(file);
    }

    @Test
    void firstStartCopiesDefaultConfigAndLogsVanillaLevels() throws Exception {
        String log = start(null);
        assertTrue(log.contains("listo. Config: " + gameDir.resolve("config/customenchants.json")), log);
        // Vanilla maxima 5, 5 and 2 come straight from the registry when nothing is configured.
        assertTrue(log.contains("sharpness=5 power=5 punch=2"), log);
        assertTrue(log.endsWith("\"defaultMaxLevel\": 0,\n  \"levels\": {},\n  \"blacklist\": {}\n}\n"), log);
    }

    @Test
    void customLevelComesFromTheEnchantmentsOwnMaxLevel() throws Exception {
        assertTrue(start("{\"levels\": {\"minecraft:sharpness\": 10}}").contains("sharpness=10 power=5 punch=2"));
    }

    @Test
    void defaultCapReachesAllButCustomAndBlockedEnchantments() throws Exception {
        // Worked case: power has no own level, so the default 7 replaces its 5; sharpness keeps
        // its own 10; punch is blacklisted, so neither its 9 nor the default applies and it logs
        // vanilla 2.
        assertTrue(start("{\"defaultMaxLevel\": 7, \"levels\": {\"minecraft:sharpness\": 10, \"minecraft:punch\": 9},"
            + " \"blacklist\": {\"minecraft:punch\": 1}}").contains("sharpness=10 power=7 punch=2"));
    }

    @Test
    void listShowsOverridesDefaultCapAndConfigPath() throws Exception {
        assertTrue(run("list").contains("\n (ninguno)\n"));
        run("set sharpness 10");
        assertEquals("Encantamientos con tope modificado:\n  minecraft:sharpness -> 10\nTope por defecto: 0\nConfig: "
            + CeConfig.file() + "\n", run("list"));
    }

    @Test
    void setStoresTheLevelUnderTheFullIdAndSaves() throws Exception {
        // The short name is resolved to minecraft:sharpness before being stored.
        assertEquals("minecraft:sharpness -> max 10\n", run("set sharpness 10"));
        assertEquals(Map.of("minecraft:sharpness", 10), saved().levels);
        // Reading the first value only works because sharpness is the sole override at this point.
        assertEquals(10, CeEnchantments.maxLevels().values().iterator().next());
    }

    @Test
    void setRefusesUnknownNamesAndLevelsOutOfRange() throws Exception {
        // An unknown name is reported through the source as an Error line, while level 0 fails the
        // integer range inside the dispatcher and is thrown.
        assertEquals("Error: No existe el encantamiento foo\n", run("set foo 3"));
        assertThrows(CommandSyntaxException.class, () -> run("set sharpness 0"));
        assertEquals(Map.of(), saved().levels);
    }

    @Test
    void resetDropsTheCustomLevelButKeepsABlock() throws Exception {
        run("set sharpness 10");
        run("block punch");
        assertEquals("minecraft:sharpness vuelve al tope vanilla\n", run("reset sharpness"));
        run("reset punch");
        // Resetting punch, which only had a block, leaves its blacklist entry with value 1.
        assertEquals(Map.of(), saved().levels);
        assertEquals(Map.of("minecraft:punch", 1), saved().blacklist);
    }

    @Test
    void blockDropsTheCustomLevelAndBlacklists() throws Exception {
        run("set punch 9");
        assertTrue(run("block punch").startsWith("minecraft:punch bloqueado"));
        // A blocked id reports -1, and its earlier custom level 9 is gone from the effective map.
        assertEquals(-1, saved().maxLevelFor("minecraft:punch"));
        assertTrue(CeEnchantments.maxLevels().isEmpty());
    }

    @Test
    void defaultSetsTheCapAndSaves() throws Exception {
        assertEquals("Tope por defecto: 7\n", run("default 7"));
        // power has no own level, so maxLevelFor falls back to the new default 7.
        assertEquals(7, saved().maxLevelFor("minecraft:power"));
    }

    @Test
    void reloadReadsTheFileAndKeepsTheLastGoodConfigWhenBroken() throws Exception {
        Files.writeString(CeConfig.file(), "{\"levels\": {\"minecraft:sharpness\": 10}}");
        assertEquals("Configuracion recargada.\n", run("reload"));
        // Unparseable JSON; the reload below must not throw and must leave the earlier sharpness
        // 10 in effect.
        Files.writeString(CeConfig.file(), "{roto");
        run("reload");
        assertEquals(10, CeEnchantments.maxLevels().values().iterator().next());
    }

    @Test
    void onlyPermissionLevelTwoOrMoreRunsTheCommand() throws Exception {
        // Level 1 fails the command's permission requirement, so no node matches and execute
        // throws.
        assertThrows(CommandSyntaxException.class,
            () -> DISPATCHER.execute("customenchants list", new class_2168(1, line -> {})));
        // Level 2 passes, and execute returns the command's result, 1.
        assertEquals(1, DISPATCHER.execute("customenchants list", new class_2168(2, line -> {})));
    }
}
