// Working replacement for Log4a's AndroidAppender (not served): writes to logcat.
package me.pqpo.librarylog4a.appender;

import android.util.Log;

import me.pqpo.librarylog4a.interceptor.Interceptor;

public class AndroidAppender extends AbsAppender {

    @Override
    protected void doAppend(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }

    public static class Builder {
        private final AndroidAppender mAppender = new AndroidAppender();

        public Builder setLevel(int level) {
            mAppender.level = level;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            mAppender.interceptors.add(interceptor);
            return this;
        }

        public AndroidAppender create() {
            return mAppender;
        }
    }
}
