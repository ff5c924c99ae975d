// Stand-in de Brigadier: un comando rechazado, con el motivo en el mensaje.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
