// Stand-in de Minecraft: class_2168 (ServerCommandSource), un nivel de permiso y una salida.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 {

    private final int permissionLevel;
    private final Consumer<String> output;

    public class_2168(int permissionLevel, Consumer<String> output) {
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get().toString());
    }

    /**
     * Prefixes "Error: " here; Minecraft sends the plain message styled red.
     */
    public void method_9213(class_2561 message) {
        output.accept("Error: " + message);
    }
}
