package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.data.DataGenerator;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.fluids.capability.wrappers.FluidBucketWrapper;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Stand-in for NeoForge's mod loader (host code, not rebuilt here). It does the game's part in
 * starting the mods on the classpath and no more: finds the @Mod classes, builds the mod bus,
 * constructs each mod with the bus and a container, registers the @EventBusSubscriber classes
 * (both sides), fires the registry phase, loads the configs, fires the setup events, then creates
 * the server with its overworld, joins a local client (its player logged in on the server), loads JEI
 * with the @JeiPlugin classes and fires server starting; its start stops the server at the end. Run as java agent
 * ({@link #premain}), it first applies the mods' mixin configs, as the game's launcher does.
 */
public final class StandInLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final String JEI_PLUGIN = "Lmezz/jei/api/JeiPlugin;";
    private static StandInLoader instance;
    /** Set by {@link #premain} once the mods' mixin configs are in place; the game starts only then. */
    private static boolean mixinsApplied;

    public final IEventBus modBus = BusBuilder.builder().build();
    /** The constructed mods by mod id, in load order. */
    public final Map<String, Object> mods = new LinkedHashMap<>();
    public final List<ModContainer> containers = new ArrayList<>();
    public final MinecraftServer server = new MinecraftServer();
    /** JEI with the @JeiPlugin classes found in the scan, loaded once the client has joined (recipes are then known). */
    public PluginLoader jei;

    /** Starts the game once per JVM and returns it; tests and the start command share this. */
    public static synchronized StandInLoader boot() {
        if (instance == null) {
            if (!mixinsApplied) throw new IllegalStateException("Mixins not applied: start the JVM with the loader as -javaagent (see README)");
            instance = new StandInLoader();
            instance.start();
        }
        return instance;
    }

    /**
     * The launcher's part before any game class loads, run as a java agent (a jar whose manifest names
     * this class as Premain-Class, see README): boots the served mixin library, adds the mixin configs
     * that each mods.toml names under [[mixins]], and applies them to the classes as they load.
     */
    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        for (List<String> toml : modsTomls().values()) {
            for (String block : toml) {
                Matcher config = Pattern.compile("config=\"([^\"]+)\"").matcher(block);
                if (block.startsWith("mixins]]") && config.find()) Mixins.addConfiguration(config.group(1));
            }
        }
        StandInMixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer mixins = ((StandInMixinService) MixinService.getService()).createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || name.startsWith("org/spongepowered/")) return null;
                try {
                    return mixins.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    t.printStackTrace(); // the JVM would drop it silently and load the class without its mixins
                    return null;
                }
            }
        });
        mixinsApplied = true;
    }

    /** The data run: fires GatherDataEvent on the mod bus and runs the added providers into {@code output}. */
    public void runData(Path output) {
        DataGenerator generator = new DataGenerator(output);
        modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(true), true));
        generator.run();
    }

    /** With the arguments {@code data <folder>}, also runs data generation into that folder. */
    public static void main(String[] args) {
        StandInLoader loader = boot();
        if (args.length == 2 && args[0].equals("data")) {
            loader.runData(Path.of(args[1]));
            System.out.println("Data generated into " + args[1]);
        }
        System.out.println("Mods loaded: " + loader.mods.keySet());
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            Map<String, Integer> perMod = new LinkedHashMap<>();
            for (var id : registry.keySet()) perMod.merge(id.getNamespace(), 1, Integer::sum);
            perMod.keySet().retainAll(loader.mods.keySet());
            if (!perMod.isEmpty()) System.out.println("  " + registry.key().location() + ": " + perMod);
        }
        System.out.println("Recipes: " + loader.server.getRecipeManager().getRecipes().size()
                + ", overworld: " + loader.server.overworld().dimension().location());
        loader.server.stopServer();
    }

    private void start() {
        net.minecraft.server.Bootstrap.bootStrap();
        List<String> modClasses = new ArrayList<>(), subscribers = new ArrayList<>(), jeiPlugins = new ArrayList<>();
        Set<String> loadFirst = new HashSet<>();
        scan(modClasses, subscribers, jeiPlugins, loadFirst);
        // A dependency ordered AFTER in a mods.toml is constructed, and so registers, first.
        modClasses.stream().map(StandInLoader::load)
                .sorted(Comparator.comparing(c -> !loadFirst.contains(c.getAnnotation(net.neoforged.fml.common.Mod.class).value())))
                .forEach(this::construct);
        for (String name : subscribers) {
            Class<?> type = load(name);
            EventBusSubscriber annotation = type.getAnnotation(EventBusSubscriber.class);
            if (!annotation.modid().isEmpty() && !mods.containsKey(annotation.modid())) continue;
            (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
        }
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRY.stream().toList())) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        for (ModContainer container : containers) {
            for (ModConfig config : container.getConfigs()) {
                ConfigFiles.load(config);
                modBus.post(new ModConfigEvent.Loading());
            }
        }
        // NeoForge's own capability: every bucket is a fluid container.
        modBus.addListener(RegisterCapabilitiesEvent.class, event -> BuiltInRegistries.ITEM.stream().filter(FluidBucketWrapper::isBucket)
                .forEach(bucket -> event.registerItem(Capabilities.FluidHandler.ITEM, (stack, context) -> new FluidBucketWrapper(stack), bucket)));
        for (Event setup : List.of(new EntityAttributeCreationEvent(), new RegisterSpawnPlacementsEvent(),
                new RegisterCapabilitiesEvent(), new RegisterPayloadHandlersEvent(), new FMLCommonSetupEvent(),
                new EntityRenderersEvent.RegisterLayerDefinitions(), new EntityRenderersEvent.RegisterRenderers(),
                new RegisterMenuScreensEvent(), new RegisterParticleProvidersEvent(), new RegisterClientExtensionsEvent(),
                new FMLClientSetupEvent())) {
            modBus.post(setup);
        }
        server.addLevel(new ServerLevel(server, Level.OVERWORLD, 0L));
        Minecraft.getInstance().join(server, "Player");
        try {
            jei = PluginLoader.load(jeiPlugins.stream().<Class<?>>map(StandInLoader::load).toList());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the JEI plugins", e);
        }
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    private void construct(Class<?> modClass) {
        String modId = modClass.getAnnotation(net.neoforged.fml.common.Mod.class).value();
        ModContainer container = new ModContainer(modId) {};
        containers.add(container);
        try {
            Constructor<?> constructor = modClass.getDeclaredConstructors()[0];
            Class<?>[] params = constructor.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = params[i] == IEventBus.class ? modBus : params[i] == ModContainer.class ? container : null;
            }
            constructor.setAccessible(true);
            mods.put(modId, constructor.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modId, e);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each classpath mods.toml, split into its [[...]] blocks. */
    private static Map<URL, List<String>> modsTomls() throws IOException {
        Map<URL, List<String>> tomls = new LinkedHashMap<>();
        for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream toml = url.openStream()) {
                tomls.put(url, List.of(new String(toml.readAllBytes()).split("\\[\\[")));
            }
        }
        return tomls;
    }

    /**
     * Reads the annotations of every class under each classpath root that holds a mods.toml, and
     * the mod ids that a mods.toml orders its mod AFTER.
     */
    private static void scan(List<String> modClasses, List<String> subscribers, List<String> jeiPlugins, Set<String> loadFirst) {
        try {
            for (Map.Entry<URL, List<String>> toml : modsTomls().entrySet()) {
                URL url = toml.getKey();
                for (String block : toml.getValue()) {
                    Matcher id = Pattern.compile("modId=\"([^\"]+)\"").matcher(block);
                    if (block.startsWith("dependencies.") && block.contains("ordering=\"AFTER\"") && id.find()) loadFirst.add(id.group(1));
                }
                Path root = Paths.get(URI.create(url.toString().replace("META-INF/neoforge.mods.toml", "")));
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        try (InputStream in = Files.newInputStream(file)) {
                            ClassReader reader = new ClassReader(in);
                            String name = reader.getClassName().replace('/', '.');
                            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                                @Override
                                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                                    if (descriptor.equals(MOD)) modClasses.add(name);
                                    if (descriptor.equals(SUBSCRIBER)) subscribers.add(name);
                                    if (descriptor.equals(JEI_PLUGIN)) jeiPlugins.add(name);
                                    return null;
                                }
                            }, ClassReader.SKIP_CODE);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan the mods", e);
        }
    }
}
