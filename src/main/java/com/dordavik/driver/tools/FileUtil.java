package com.dordavik.driver.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    public static Boolean checkIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * Writes text to the file at path, after what it holds when append is true.
     */
    public static void writeFile(String path, String text, boolean append) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }
}
