// Stand-in de Minecraft: class_124 (Formatting), los colores que usa el mod.
package net.minecraft;

public enum class_124 {
    field_1065, field_1080, field_1063, field_1060, field_1054, field_1061
}
