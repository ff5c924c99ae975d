// Stand-in de Minecraft: class_7923 (Registries), con unos encantamientos vanilla.
package net.minecraft;

public class class_7923 {

    public static final class_2378<class_1887> field_41176 = new class_2378<>();

    static {
        // Holds only six enchantments, unlike Minecraft's full registry.
        String[] ids = {"sharpness", "power", "punch", "unbreaking", "efficiency", "mending"};
        int[] maxLevels = {5, 5, 2, 3, 5, 1};
        for (int i = 0; i < ids.length; i++) {
            field_41176.entries.put(new class_2960("minecraft", ids[i]), new class_1887(maxLevels[i]));
        }
    }
}
