// Stand-in de Brigadier: argumento entero dentro de un rango.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Brigadier, which reads from a StringReader, this stub parses the whole word with
 * Integer.parseInt.
 */
public final class IntegerArgumentType {

    public static ArgumentType<Integer> integer(int min, int max) {
        return word -> {
            int value;
            try {
                value = Integer.parseInt(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected an integer, found " + word);
            }
            if (value < min) throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + value);
            if (value > max) throw new CommandSyntaxException("Integer must not be more than " + max + ", found " + value);
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
