// Stand-in de Fabric Loader: lee los fabric.mod.json, aplica sus mixins y arranca los mods y el servidor.
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Launcher extends ClassLoader {

    private static final List<String> PARENT_FIRST = List.of("java.", "jdk.", "sun.", "org.spongepowered.",
        "org.objectweb.", "org.slf4j.", "com.google.", "net.fabricmc.api.", "net.fabricmc.loader.");

    static Launcher loader;
    private final IMixinTransformer transformer;

    private Launcher(IMixinTransformer transformer) {
        super(Launcher.class.getClassLoader());
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (PARENT_FIRST.stream().anyMatch(name::startsWith)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = transformer.transformClassBytes(name, name, LaunchService.bytes(name));
                c = defineClass(name, bytes, 0, bytes.length);
            }
            return c;
        }
    }

    public static void main(String[] args) throws Exception {
        MixinBootstrap.init();
        List<String> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream())) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                // A fabric.mod.json lacking "mixins" or "entrypoints.main", or listing objects
                // instead of strings, throws here; Fabric Loader accepts both forms and treats the
                // keys as optional.
                mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
                mod.getAsJsonObject("entrypoints").getAsJsonArray("main").forEach(e -> entrypoints.add(e.getAsString()));
            }
        }
        loader = new Launcher(LaunchService.transformer());
        for (String entrypoint : entrypoints) {
            ((ModInitializer) loader.loadClass(entrypoint).getConstructor().newInstance()).onInitialize();
        }
        loader.loadClass("net.minecraft.server.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
