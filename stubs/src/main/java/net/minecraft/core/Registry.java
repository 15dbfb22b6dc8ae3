// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceLocation key;
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public Registry(String name) { key = new ResourceLocation(name); }
    public void register(String name, T value) { values.put(new ResourceLocation(name), value); }

    public T get(ResourceLocation id) {
        // An unknown id throws here; Minecraft's item registry returns its default entry, air,
        // instead.
        if (!values.containsKey(id)) throw new IllegalArgumentException("unknown " + key.m_135815_() + ": " + id);
        return values.get(id);
    }

    public ResourceLocation m_7981_(T value) {
        return values.keySet().stream().filter(id -> values.get(id) == value).findFirst().orElse(null);
    }

    public ResourceLocation m_123023_() { return key; }
    public Stream<TagKey<T>> m_203613_() { return tags.keySet().stream(); }
    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    public void bindTag(ResourceLocation id, List<T> members) {
        HolderSet.Named<T> holders = new HolderSet.Named<>();
        members.forEach(member -> holders.add(new Holder<>(member)));
        tags.put(TagKey.m_203882_(key, id), holders);
    }
}
