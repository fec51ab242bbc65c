// Stand-in for the mod launcher's mixin bootstrap: a java agent that applies the mod's mixins with sponge-mixin.
package net.minecraftforge.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.fml.loading.mixin.StandInMixinService;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

// Run with -javaagent:<stubs jar>; the stubs jar and sponge-mixin must also be on the class path.
public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/", "net/minecraftforge/fml/loading/mixin/"};
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");
    // A truncated class file: returned for a class whose mixins failed, so that its load throws.
    private static final byte[] BROKEN_CLASS = {(byte) 0xCA, (byte) 0xFE, (byte) 0xBA, (byte) 0xBE};

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        // A missing target class or an injector that hooks nothing means a stand-in class or method is missing
        // or misnamed: fail instead of skipping silently (-Dmixin.debug.strict.targets=false etc. turns it off).
        for (String option : new String[] {"mixin.debug.strict.targets", "mixin.debug.countInjections"}) {
            if (System.getProperty(option) == null) {
                System.setProperty(option, "true");
            }
        }
        MixinBootstrap.init();
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        List<String> configs = readMixinConfigs();
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        // Walk to the DEFAULT phase, where the configs get selected; gotoPhase is package-private in sponge-mixin.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = service.createTransformer();
        inst.addTransformer(new Transformer(transformer, service));
        System.err.println("[MixinAgent] mixin configs " + configs + " active");
    }

    /** config="..." entries of every [[mixins]] table in the META-INF/mods.toml files on the class path. */
    static List<String> readMixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                boolean inMixins = false;
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String trimmed = line.trim();
                    if (trimmed.startsWith("[")) {
                        inMixins = trimmed.equals("[[mixins]]");
                        continue;
                    }
                    Matcher m = CONFIG.matcher(line);
                    if (inMixins && m.find()) {
                        configs.add(m.group(1));
                    }
                }
            }
        }
        return configs;
    }

    private record Transformer(IMixinTransformer transformer, StandInMixinService service)
            implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                ProtectionDomain domain, byte[] bytes) {
            if (className == null || loader == null || redefined != null) {
                return null;
            }
            for (String prefix : SKIPPED) {
                if (className.startsWith(prefix)) {
                    return null;
                }
            }
            String name = className.replace('/', '.');
            try {
                service.classLoading(name);
                byte[] out = transformer.transformClassBytes(name, name, bytes);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                // The JVM silently ignores exceptions thrown here, so report and make the load fail.
                System.err.println("[MixinAgent] mixin transformation of " + name + " failed:");
                t.printStackTrace();
                return BROKEN_CLASS;
            }
        }
    }
}
