// Stand-in de Brigadier: argumento de una palabra sin comillas.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Checks the whole word against Brigadier's unquoted-word characters instead of reading a
 * StringReader.
 */
public final class StringArgumentType {

    public static ArgumentType<String> word() {
        return word -> {
            if (!word.matches("[0-9A-Za-z_.+-]+")) {
                throw new CommandSyntaxException("Expected a plain word, found trailing data: " + word);
            }
            return word;
        };
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
