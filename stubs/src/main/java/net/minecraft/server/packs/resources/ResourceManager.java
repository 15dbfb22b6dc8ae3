// Stand-in for Minecraft's ResourceManager: the packs' data files, later packs winning.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Walks each pack's data folder on disk and maps the namespace and path to the file, so a later
 * pack's file replaces an earlier one.
 */
public record ResourceManager(List<Path> packs) {
    public Map<ResourceLocation, Resource> m_214159_(String dir, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    String[] id = data.relativize(file).toString().split("/", 2);
                    if (id.length == 2 && id[1].startsWith(dir + "/") && filter.test(new ResourceLocation(id[0], id[1]))) {
                        found.put(new ResourceLocation(id[0], id[1]), new Resource(file));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
