// Working replacement for Log4a's Logger (not served).
package me.pqpo.librarylog4a.logger;

public interface Logger {
    void println(int level, String tag, String msg);

    void flush();

    void release();
}
