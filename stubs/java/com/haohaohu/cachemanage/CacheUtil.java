// Working replacement for haohaohu CacheManage's CacheUtil (not served): Gson values kept in memory and in an ACache, keys (and optionally values) encrypted.
package com.haohaohu.cachemanage;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheUtil {
    private static final Gson GSON = new Gson();
    private static final Map<String, String> MEMORY = new ConcurrentHashMap<>();
    private static CacheUtilConfig sConfig;

    public static void init(CacheUtilConfig config) {
        sConfig = config;
        MEMORY.clear();
    }

    public static void put(String key, Object value) {
        String text = value instanceof String ? (String) value : GSON.toJson(value);
        String realKey = realKey(key);
        if (sConfig.allowMemoryCache) {
            MEMORY.put(realKey, text);
        }
        sConfig.aCache.put(realKey, sConfig.allowEncrypt ? sConfig.encryptStrategy.encrypt(text) : text);
    }

    public static String get(String key) {
        String realKey = realKey(key);
        String text = sConfig.allowMemoryCache ? MEMORY.get(realKey) : null;
        if (text == null) {
            text = sConfig.aCache.getAsString(realKey);
            if (text != null && sConfig.allowEncrypt) {
                text = sConfig.encryptStrategy.decrypt(text);
            }
            if (text != null && sConfig.allowMemoryCache) {
                MEMORY.put(realKey, text);
            }
        }
        return text;
    }

    public static <T> T get(String key, Class<T> cls) {
        String text = get(key);
        if (text == null || cls == String.class) {
            return cls.cast(text);
        }
        return GSON.fromJson(text, cls);
    }

    private static String realKey(String key) {
        String realKey = sConfig.alias + key;
        return sConfig.allowKeyEncrypt ? sConfig.encryptStrategy.encrypt(realKey) : realKey;
    }
}
