// Working replacement for Log4a's AbsAppender (not served): drops logs below the level and runs the interceptors.
package me.pqpo.librarylog4a.appender;

import java.util.ArrayList;
import java.util.List;

import me.pqpo.librarylog4a.LogData;
import me.pqpo.librarylog4a.interceptor.Interceptor;

public abstract class AbsAppender implements Appender {
    int level;
    final List<Interceptor> interceptors = new ArrayList<>();

    @Override
    public void append(int level, String tag, String msg) {
        if (level < this.level) {
            return;
        }
        // Each appender gets its own copy, so a tag change is applied once per appender.
        LogData logData = new LogData(level, tag, msg);
        for (Interceptor interceptor : interceptors) {
            if (!interceptor.intercept(logData)) {
                return;
            }
        }
        doAppend(logData.level, logData.tag, logData.msg);
    }

    protected abstract void doAppend(int level, String tag, String msg);

    @Override
    public void flush() {
    }

    @Override
    public void release() {
    }
}
