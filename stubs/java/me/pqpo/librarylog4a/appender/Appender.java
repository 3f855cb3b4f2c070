// Working replacement for Log4a's Appender (not served).
package me.pqpo.librarylog4a.appender;

public interface Appender {
    void append(int level, String tag, String msg);

    void flush();

    void release();
}
