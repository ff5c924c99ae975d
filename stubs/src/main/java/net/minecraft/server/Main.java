// Stand-in del servidor de Minecraft: registra los comandos y lee la consola por la entrada estandar.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Main {

    public static void main(String[] args) throws IOException {
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.callbacks().forEach(c -> c.register(dispatcher, null, null));
        class_2168 console = new class_2168(4, System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // End of input or "stop" ends the run here; Minecraft's dedicated server keeps running
        // when console input ends.
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, console);
            } catch (CommandSyntaxException e) {
                console.method_9213(class_2561.method_43470(e.getMessage()));
            }
        }
    }
}
