// Stand-in de Minecraft: class_1887 (Enchantment), con su nivel maximo vanilla.
package net.minecraft;

public class class_1887 {

    private final int maxLevel;

    public class_1887(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int method_8183() {
        return maxLevel;
    }
}
