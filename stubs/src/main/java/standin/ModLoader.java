// Stand-in for Forge's mod loader: constructs each @Mod class, registers its subscribers.
package standin;

import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

public class ModLoader {
    // Returns the mods' roots, the server's first packs.
    public static List<Path> load() throws Exception {
        List<Path> roots = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) FileSystems.newFileSystem(uri, Map.of());
            Path root = Path.of(uri).getParent().getParent();
            roots.add(root);
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                        String name = Type.getObjectType(node.name).getClassName();
                        if (annotation.desc.equals(Type.getDescriptor(Mod.class))) {
                            Class.forName(name).getConstructor().newInstance();
                        } else if (annotation.desc.equals(Type.getDescriptor(Mod.EventBusSubscriber.class))) {
                            // Each subscriber class goes on the Forge event bus here, with the
                            // annotation's bus and dist settings ignored, unlike Forge, which
                            // registers it on the bus and side the annotation names.
                            subscribers.add(Class.forName(name));
                        }
                    }
                }
            }
        }
        subscribers.forEach(MinecraftForge.EVENT_BUS::register);
        return roots;
    }
}
