// Working replacement for Log4a's FileAppender (not served): buffers formatted logs (kept in the buffer file too) and appends them to the log file on overflow and flush.
package me.pqpo.librarylog4a.appender;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.pqpo.librarylog4a.formatter.DateFileFormatter;
import me.pqpo.librarylog4a.formatter.Formatter;
import me.pqpo.librarylog4a.interceptor.Interceptor;

public class FileAppender extends AbsAppender {
    private String mLogFilePath;
    private String mBufferFilePath;
    private Formatter mFormatter = new DateFileFormatter();
    private int mBufferSize = 4096;
    private final StringBuilder mBuffer = new StringBuilder();
    private int mBufferBytes;

    @Override
    protected synchronized void doAppend(int level, String tag, String msg) {
        String line = mFormatter.format(level, tag, msg);
        int bytes = line.getBytes(StandardCharsets.UTF_8).length;
        if (mBufferBytes + bytes > mBufferSize) {
            flush();
        }
        mBuffer.append(line);
        mBufferBytes += bytes;
        // This stub writes each line to the buffer file with a plain file append that opens and
        // closes the file every time, whereas Log4a keeps its buffer in a memory-mapped file
        // through native code.
        if (mBufferFilePath != null) {
            write(mBufferFilePath, line, true);
        }
    }

    @Override
    public synchronized void flush() {
        if (mBuffer.length() == 0) {
            return;
        }
        write(mLogFilePath, mBuffer.toString(), true);
        mBuffer.setLength(0);
        mBufferBytes = 0;
        if (mBufferFilePath != null) {
            write(mBufferFilePath, "", false);
        }
    }

    @Override
    public void release() {
        flush();
    }

    private static void write(String path, String text, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private final FileAppender mAppender = new FileAppender();

        public Builder(Context context) {
        }

        public Builder setLogFilePath(String logFilePath) {
            mAppender.mLogFilePath = logFilePath;
            return this;
        }

        public Builder setLevel(int level) {
            mAppender.level = level;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            mAppender.interceptors.add(interceptor);
            return this;
        }

        public Builder setBufferFilePath(String bufferFilePath) {
            mAppender.mBufferFilePath = bufferFilePath;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            mAppender.mFormatter = formatter;
            return this;
        }

        // Compression is not supported; the app passes false.
        public Builder setCompress(boolean compress) {
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            mAppender.mBufferSize = bufferSize;
            return this;
        }

        public FileAppender create() {
            // Text left in the buffer file by an earlier run goes to the log file with the next flush.
            File bufferFile = mAppender.mBufferFilePath == null ? null : new File(mAppender.mBufferFilePath);
            if (bufferFile != null && bufferFile.isFile()) {
                try {
                    String left = new String(Files.readAllBytes(bufferFile.toPath()), StandardCharsets.UTF_8);
                    mAppender.mBuffer.append(left);
                    mAppender.mBufferBytes = left.getBytes(StandardCharsets.UTF_8).length;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return mAppender;
        }
    }
}
