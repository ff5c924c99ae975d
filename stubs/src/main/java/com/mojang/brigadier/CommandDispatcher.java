// Stand-in de Brigadier: recorre el arbol palabra a palabra y ejecuta el comando.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException unknown = new CommandSyntaxException("Unknown or incomplete command: " + input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        for (String word : input.split(" ", -1)) {
            ArgumentBuilder<S> next = null;
            CommandSyntaxException error = unknown;
            // Children are tried in registration order and the first that matches or parses wins;
            // Brigadier instead considers only a literal whose name matches, when one exists.
            for (ArgumentBuilder<S> child : node.children) {
                if (!child.requirement.test(source)) continue;
                if (child.type == null) {
                    if (child.name.equals(word)) next = child;
                } else {
                    try {
                        arguments.put(child.name, child.type.parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
                if (next != null) break;
            }
            if (next == null) throw error;
            node = next;
        }
        if (node.command == null) throw unknown;
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
