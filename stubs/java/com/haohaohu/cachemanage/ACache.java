// Working replacement for haohaohu CacheManage's ACache (not served): one UTF-8 file per key in a folder.
package com.haohaohu.cachemanage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ACache {
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    /**
     * No size or count limit is set and nothing is ever evicted, unlike the library's ACache,
     * which drops old entries past its limits.
     */
    public static ACache get(File dir) {
        dir.mkdirs();
        return new ACache(dir);
    }

    public synchronized void put(String key, String value) {
        try {
            Files.write(new File(mDir, key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getAsString(String key) {
        File file = new File(mDir, key);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return new File(mDir, key).delete();
    }
}
