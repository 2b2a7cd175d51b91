// Stand-in host, in place of Fabric Loader, Mixin's weaving and the Minecraft client and server,
// none of which can be had here. It loads the mod as fabric.mod.json describes, runs the mixins'
// injectors where Mixin would weave them, and is driven by one command a line on standard input.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dralator.hotbaroptimizer.network.ServerOptOutNetworking;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.MinecraftClient;
import net.minecraft.client.network.ClientPlayNetworkHandler;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class StandInHost {
    private static final Map<String, List<Injector>> INJECTORS = new ConcurrentHashMap<>();
    private static final Pattern PACKAGE = Pattern.compile("\"package\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern STRING = Pattern.compile("\"([^\"]*)\"");

    private final MinecraftClient client = new MinecraftClient();
    private final MinecraftServer server = new MinecraftServer();
    private PlayerInventory inventory;

    private record Injector(Object mixin, Method handler) {
    }

    public static void main(String[] args) throws Exception {
        StandInHost host = new StandInHost();
        host.start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            host.run(line.trim());
        }
    }

    /** Weaves the mod's mixins, calls its client entrypoints, then joins the server. */
    public void start() throws Exception {
        String modJson = resource("fabric.mod.json");
        for (String config : strings(modJson, "mixins")) {
            weave(resource(config));
        }
        // Only client entrypoints run, unlike Fabric Loader, which on a client runs main
        // entrypoints before them.
        for (String entrypoint : strings(modJson, "client")) {
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        join();
    }

    public void run(String command) throws InterruptedException {
        switch (command) {
            case "" -> {
            }
            case "tick" -> client.tick();
            case "press F8" -> GLFW.setKeyState(client.getWindow().getHandle(), GLFW.GLFW_KEY_F8, GLFW.GLFW_PRESS);
            case "release F8" -> GLFW.setKeyState(client.getWindow().getHandle(), GLFW.GLFW_KEY_F8, GLFW.GLFW_RELEASE);
            case "optout" -> ServerOptOutNetworking.sendDisable(server.getPlayer());
            case "reconnect" -> {
                ClientPlayNetworkHandler handler = client.getNetworkHandler();
                client.setNetworkHandler(null);
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
                join();
            }
            default -> {
                if (command.matches("slot \\d{1,9}")) {
                    inventory.setSelectedSlot(Integer.parseInt(command.substring(5)));
                } else if (command.matches("wait \\d{1,9}")) {
                    Thread.sleep(Long.parseLong(command.substring(5)));
                } else {
                    System.out.println("unknown command: " + command);
                }
            }
        }
    }

    /** Runs the handlers woven at this point of the target's method, as Mixin's injected call would. */
    public static void inject(Object target, String method, String at, Object... args) {
        for (Injector injector : INJECTORS.getOrDefault(target.getClass().getName() + "." + method + "@" + at, List.of())) {
            Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
            // The CallbackInfo is never cancellable and nothing checks it afterwards, unlike
            // Mixin, where a cancellable injector's cancel() returns from the target method.
            handlerArgs[args.length] = new CallbackInfo(method, false);
            try {
                injector.handler().invoke(injector.mixin(), handlerArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void join() {
        server.connect();
        client.setNetworkHandler(new ClientPlayNetworkHandler(server));
        inventory = new PlayerInventory();
    }

    private static void weave(String config) throws Exception {
        Matcher mixinPackage = PACKAGE.matcher(config);
        String prefix = mixinPackage.find() ? mixinPackage.group(1) + "." : "";
        // Only the client array is woven, unlike Mixin, which on a client also applies the
        // config's mixins array.
        for (String name : strings(config, "client")) {
            Class<?> mixinClass = Class.forName(prefix + name);
            Object mixin = mixinClass.getDeclaredConstructor().newInstance();
            List<String> targets = targets(mixinClass);
            for (Method handler : mixinClass.getDeclaredMethods()) {
                // Only @Inject handlers are woven; Mixin also applies other injectors and @Shadow
                // or @Overwrite members.
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null) {
                    continue;
                }
                handler.setAccessible(true);
                for (String target : targets) {
                    for (String method : inject.method()) {
                        for (At at : inject.at()) {
                            // The key needs the method string exactly as the target passes it,
                            // such as tick()V, while Mixin also matches a bare method name.
                            INJECTORS.computeIfAbsent(target + "." + method + "@" + at.value(), key -> new ArrayList<>())
                                    .add(new Injector(mixin, handler));
                        }
                    }
                }
            }
        }
    }

    /** @Mixin stays in the class file only, so its targets are read from there, as Mixin does. */
    @SuppressWarnings("unchecked")
    private static List<String> targets(Class<?> mixinClass) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixinClass.getResourceAsStream(mixinClass.getSimpleName() + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
                int index = annotation.values.indexOf("targets");
                // Only string targets are read, not the class array in value, which Mixin also
                // accepts.
                return index < 0 ? List.of() : (List<String>) annotation.values.get(index + 1);
            }
        }
        return List.of();
    }

    /** The strings in the JSON array under the key, wherever it stands. */
    private static List<String> strings(String json, String key) {
        Matcher array = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
        List<String> values = new ArrayList<>();
        if (array.find()) {
            Matcher value = STRING.matcher(array.group(1));
            while (value.find()) {
                values.add(value.group(1));
            }
        }
        return values;
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = StandInHost.class.getResourceAsStream("/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
