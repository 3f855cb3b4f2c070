// Working replacement for Log4a's AppenderLogger (not served): passes each log to every appender.
package me.pqpo.librarylog4a.logger;

import java.util.ArrayList;
import java.util.List;

import me.pqpo.librarylog4a.appender.Appender;

public class AppenderLogger implements Logger {
    private final List<Appender> mAppenders;

    private AppenderLogger(List<Appender> appenders) {
        mAppenders = appenders;
    }

    @Override
    public void println(int level, String tag, String msg) {
        for (Appender appender : mAppenders) {
            appender.append(level, tag, msg);
        }
    }

    @Override
    public void flush() {
        for (Appender appender : mAppenders) {
            appender.flush();
        }
    }

    @Override
    public void release() {
        for (Appender appender : mAppenders) {
            appender.release();
        }
    }

    public static class Builder {
        private final List<Appender> mAppenders = new ArrayList<>();

        public Builder addAppender(Appender appender) {
            mAppenders.add(appender);
            return this;
        }

        public AppenderLogger create() {
            return new AppenderLogger(mAppenders);
        }
    }
}
