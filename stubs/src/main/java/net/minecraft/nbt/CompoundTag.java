// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String key) { return values.get(key); }
    /**
     * Non-Integer numbers read as 0 here; Minecraft converts numeric tags.
     */
    public int getInt(String key) { return get(key) instanceof Integer value ? value : 0; }
    public float m_128457_(String key) { return get(key) instanceof Float value ? value : 0.0F; }
    public boolean m_128471_(String key) { return Boolean.TRUE.equals(get(key)); }
    public void m_128365_(String key, Object value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128350_(String key, float value) { values.put(key, value); }
    public void m_128347_(String key, double value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128362_(String key, UUID value) { values.put(key, value); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        // Nested values stay shared; Minecraft copies each entry deeply.
        copy.values.putAll(values);
        return copy;
    }

    public String toString() { return values.toString(); }
}
