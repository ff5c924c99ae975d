package com.gallator.customenchants.mixin;

import com.gallator.customenchants.CeEnchantments;

import net.minecraft.class_1887;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sobrescribe {@code getMaxLevel()} de Enchantment y de cada subclase listada
 * en {@code targets}, usando los topes de {@link CeEnchantments}. Al inyectar en
 * HEAD con cancelable, si hay un tope configurado se devuelve ese valor y el
 * metodo original no se ejecuta.
 */
@Mixin(targets = {
    "net.minecraft.enchantment.Enchantment",
    "net.minecraft.enchantment.PowerEnchantment",
    "net.minecraft.enchantment.PunchEnchantment",
    "net.minecraft.enchantment.PiercingEnchantment",
    "net.minecraft.enchantment.DamageEnchantment",
    "net.minecraft.enchantment.EfficiencyEnchantment",
    "net.minecraft.enchantment.UnbreakingEnchantment",
    "net.minecraft.enchantment.FireAspectEnchantment",
    "net.minecraft.enchantment.FrostWalkerEnchantment",
    "net.minecraft.enchantment.LureEnchantment",
    "net.minecraft.enchantment.LuckEnchantment",
    "net.minecraft.enchantment.KnockbackEnchantment",
    "net.minecraft.enchantment.ProtectionEnchantment",
    "net.minecraft.enchantment.RespirationEnchantment",
    "net.minecraft.enchantment.SweepingEnchantment",
    "net.minecraft.enchantment.QuickChargeEnchantment",
    "net.minecraft.enchantment.ThornsEnchantment",
    "net.minecraft.enchantment.LoyaltyEnchantment",
    "net.minecraft.enchantment.ImpalingEnchantment",
    "net.minecraft.enchantment.RiptideEnchantment",
    "net.minecraft.enchantment.DepthStriderEnchantment",
    "net.minecraft.enchantment.SoulSpeedEnchantment",
    "net.minecraft.enchantment.SwiftSneakEnchantment"
})
public abstract class EnchantmentMixin {

    // A subclass whose own getMaxLevel() does not call super never runs code injected into the
    // base class. Each such subclass therefore needs its own entry in targets.
    @Inject(method = "getMaxLevel()I", at = @At("HEAD"), cancellable = true)
    private void customenchants$overrideMaxLevel(CallbackInfoReturnable<Integer> cir) {
        // The double cast is needed because the mixin class is not a compile-time subtype of
        // class_1887. The lookup is by object, so this must be the same instance that reload() put
        // in the map.
        int custom = CeEnchantments.maxLevelFor((class_1887)(Object) this);
        // Only positive values replace the result. 0 (no default cap) or -1 (blacklisted) lets the
        // original method run.
        if (custom > 0) {
            cir.setReturnValue(custom);
        }
    }
}
