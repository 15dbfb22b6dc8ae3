/*
 * Declares the Forge mod and its static debuff JSON: entries by item name, and a default.
 */
package me.alraTia.re_durability;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.common.Mod;

@Mod("re_durability")
public class Re_durability {

    public static Map<String, JsonObject> itemDebuffs = new HashMap<>();

    public static JsonObject defaultDebuffs;
}
