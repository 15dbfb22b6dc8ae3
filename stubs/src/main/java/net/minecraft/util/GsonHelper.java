// Stand-in for Minecraft's GsonHelper.
package net.minecraft.util;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * Parses JSON through Gson.
 */
public class GsonHelper {
    public static <T> T m_13776_(Gson gson, Reader reader, Class<T> type) { return gson.fromJson(reader, type); }
}
