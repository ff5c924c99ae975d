/*
 * Entry point that loads the config at startup, rebuilds the override map and registers the
 * /customenchants command tree. Each editing subcommand (set, reset, block, default) changes
 * CeConfig.INSTANCE in memory, saves it to disk and then calls CeEnchantments.reload so the
 * override map matches the new config. The reload subcommand instead rereads the file first. Names
 * typed by the player go through resolve, which adds the "minecraft:" namespace when missing and
 * accepts only ids present in class_7923.field_41176.
 */
package com.gallator.customenchants;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_1887;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Punto de entrada del mod. "Custom Enchantments" permite
 * sobrescribir el nivel maximo de los encantamientos en runtime,
 * mediante mixins (ver {@code mixin.EnchantmentMixin}).
 *
 * El detalle del calculo vive en {@link CeEnchantments}.
 */
public class CustomEnchantsMod implements ModInitializer {

    /** Id del mod. */
    public static final String MOD_ID = "customenchants";

    public static final Logger LOGGER = LoggerFactory.getLogger("CustomEnchantments");

    @Override
    public void onInitialize() {
        // Load has to come before CeEnchantments.reload, which reads CeConfig.INSTANCE. A failed
        // load is only logged, so INSTANCE keeps the empty object built with the class and reload
        // finds no custom levels.
        CeConfig.load();
        CeEnchantments.reload();

        // The lambda only hands the dispatcher to registerCommands, so the command tree is built
        // when Fabric fires the callback, not here.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, env) -> registerCommands(dispatcher));

        LOGGER.info("Custom Enchantments listo. Config: " + CeConfig.file());
        // Each value is whatever method_8183 returns for that registry entry, or -1 when the id
        // fails to parse or is not registered.
        LOGGER.info("Prueba del mixin -> sharpness=" + maxOf("minecraft:sharpness")
            + " power=" + maxOf("minecraft:power")
            + " punch=" + maxOf("minecraft:punch"));
    }

    private void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // The requires predicate sits on the root literal, so every subcommand shares the
        // method_9259(2) check. Brigadier rejects a "nivel" outside 1..255 for set, or outside
        // 0..255 for default, before executes is reached.
        dispatcher.register(class_2170.method_9247("customenchants")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9247("list")
                .executes(CustomEnchantsMod::list))
            .then(class_2170.method_9247("set")
                .then(class_2170.method_9244("encantamiento", StringArgumentType.word())
                    .then(class_2170.method_9244("nivel", IntegerArgumentType.integer(1, 255))
                        .executes(CustomEnchantsMod::set))))
            .then(class_2170.method_9247("reset")
                .then(class_2170.method_9244("encantamiento", StringArgumentType.word())
                    .executes(CustomEnchantsMod::reset)))
            .then(class_2170.method_9247("block")
                .then(class_2170.method_9244("encantamiento", StringArgumentType.word())
                    .executes(CustomEnchantsMod::block)))
            .then(class_2170.method_9247("default")
                .then(class_2170.method_9244("nivel", IntegerArgumentType.integer(0, 255))
                    .executes(CustomEnchantsMod::setDefault)))
            .then(class_2170.method_9247("reload")
                .executes(CustomEnchantsMod::reload)));
    }

    private static int list(CommandContext<class_2168> ctx) {
        ctx.getSource().method_9226(() -> class_2561.method_43470("Encantamientos con tope modificado:").method_27692(class_124.field_1065), false);
        if (CeEnchantments.maxLevels().isEmpty()) {
            ctx.getSource().method_9226(() -> class_2561.method_43470(" (ninguno)"), false);
        }
        // The entries follow OVERRIDES insertion order, which is the order of the keys in
        // cfg.levels.
        for (Map.Entry<class_1887, Integer> e : CeEnchantments.maxLevels().entrySet()) {
            final String id = class_7923.field_41176.method_10221(e.getKey()).toString();
            ctx.getSource().method_9226(() -> class_2561.method_43470("  " + id + " -> " + e.getValue()).method_27692(class_124.field_1080), false);
        }
        ctx.getSource().method_9226(() -> class_2561.method_43470("Tope por defecto: " + CeConfig.INSTANCE.defaultMaxLevel).method_27692(class_124.field_1080), false);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Config: " + CeConfig.file()).method_27692(class_124.field_1063), false);
        return 1;
    }

    private static int set(CommandContext<class_2168> ctx) {
        String name = StringArgumentType.getString(ctx, "encantamiento");
        int level = IntegerArgumentType.getInteger(ctx, "nivel");
        class_2960 id = resolve(name);
        if (id == null) return error(ctx, "No existe el encantamiento " + name);
        // The key is the normalized id from resolve, so "sharpness" is stored as
        // "minecraft:sharpness", the same form reload parses. An id already in blacklist is still
        // stored here, but reload skips it, so it gets no override.
        CeConfig.INSTANCE.levels.put(id.toString(), level);
        // A failed save is only logged. The change still reaches reload because reload reads
        // INSTANCE, not the file.
        CeConfig.INSTANCE.save();
        CeEnchantments.reload();
        ctx.getSource().method_9226(() -> class_2561.method_43470(id + " -> max " + level)
            .method_27692(class_124.field_1060), true);
        return 1;
    }

    private static int reset(CommandContext<class_2168> ctx) {
        String name = StringArgumentType.getString(ctx, "encantamiento");
        class_2960 id = resolve(name);
        if (id == null) return error(ctx, "No existe el encantamiento " + name);
        // Only levels loses the entry. Afterwards CeEnchantments.maxLevelFor falls back to
        // CeConfig.maxLevelFor, which gives defaultMaxLevel, or -1 if the id is blacklisted.
        CeConfig.INSTANCE.levels.remove(id.toString());
        CeConfig.INSTANCE.save();
        CeEnchantments.reload();
        ctx.getSource().method_9226(() -> class_2561.method_43470(id + " vuelve al tope vanilla")
            .method_27692(class_124.field_1054), true);
        return 1;
    }

    private static int block(CommandContext<class_2168> ctx) {
        String name = StringArgumentType.getString(ctx, "encantamiento");
        class_2960 id = resolve(name);
        if (id == null) return error(ctx, "No existe el encantamiento " + name);
        CeConfig.INSTANCE.levels.remove(id.toString());
        // Only containsKey is ever checked on blacklist, so the stored 1 has no effect. Removing
        // the id from levels as well keeps the two maps from both naming it.
        CeConfig.INSTANCE.blacklist.put(id.toString(), 1);
        CeConfig.INSTANCE.save();
        CeEnchantments.reload();
        ctx.getSource().method_9226(() -> class_2561.method_43470(id + " bloqueado: nunca se podra superar el tope vanilla")
            .method_27692(class_124.field_1061), true);
        return 1;
    }

    private static int setDefault(CommandContext<class_2168> ctx) {
        int level = IntegerArgumentType.getInteger(ctx, "nivel");
        // CeEnchantments.reload() never reads defaultMaxLevel. The mixin takes the new value through
        // CeEnchantments.maxLevelFor for every enchantment without a custom level.
        CeConfig.INSTANCE.defaultMaxLevel = level;
        CeConfig.INSTANCE.save();
        CeEnchantments.reload();
        // Level 0 gets the extra note because the mixin ignores any result that is not positive.
        ctx.getSource().method_9226(() -> class_2561.method_43470("Tope por defecto: " + level +
            (level == 0 ? " (todo a tope vanilla)" : ""))
            .method_27692(class_124.field_1060), true);
        return 1;
    }

    private static int reload(CommandContext<class_2168> ctx) {
        // Rereading the file replaces INSTANCE and drops any in-memory change that was not saved.
        // If the file is gone, load copies the bundled default first.
        CeConfig.load();
        CeEnchantments.reload();
        ctx.getSource().method_9226(() -> class_2561.method_43470("Configuracion recargada."), true);
        return 1;
    }

    private static int maxOf(String id) {
        class_2960 identifier = class_2960.method_12829(id);
        class_1887 ench = identifier == null ? null : class_7923.field_41176.method_10223(identifier);
        return ench == null ? -1 : ench.method_8183();
    }

    private static class_2960 resolve(String name) {
        // For example, "sharpness" becomes "minecraft:sharpness", while "mymod:foo" is kept as is.
        // A string that fails to parse yields null, and so does a well-formed id missing from the
        // registry.
        class_2960 id = class_2960.method_12829(name.contains(":") ? name : "minecraft:" + name);
        if (id == null) return null;
        return class_7923.field_41176.method_10250(id) ? id : null;
    }

    private static int error(CommandContext<class_2168> ctx, String msg) {
        // The feedback goes to the source through method_9213. The 0 is returned as the command
        // result, and set, reset and block pass it straight back to Brigadier.
        ctx.getSource().method_9213(class_2561.method_43470(msg));
        return 0;
    }
}
