// Working replacement for haohaohu CacheManage's CacheUtilConfig (not served).
package com.haohaohu.cachemanage;

import android.content.Context;

import com.haohaohu.cachemanage.strategy.IEncryptStrategy;

public class CacheUtilConfig {
    boolean allowMemoryCache;
    boolean allowEncrypt;
    boolean allowKeyEncrypt;
    ACache aCache;
    String alias = "";
    IEncryptStrategy encryptStrategy;

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final CacheUtilConfig mConfig = new CacheUtilConfig();

        public Builder allowMemoryCache(boolean allow) {
            mConfig.allowMemoryCache = allow;
            return this;
        }

        public Builder allowEncrypt(boolean allow) {
            mConfig.allowEncrypt = allow;
            return this;
        }

        public Builder allowKeyEncrypt(boolean allow) {
            mConfig.allowKeyEncrypt = allow;
            return this;
        }

        // Accepted only: nothing here deletes the files, they always stay.
        public Builder preventPowerDelete(boolean prevent) {
            return this;
        }

        public Builder setACache(ACache aCache) {
            mConfig.aCache = aCache;
            return this;
        }

        public Builder setAlias(String alias) {
            mConfig.alias = alias;
            return this;
        }

        public Builder setIEncryptStrategy(IEncryptStrategy strategy) {
            mConfig.encryptStrategy = strategy;
            return this;
        }

        public CacheUtilConfig build() {
            return mConfig;
        }
    }
}
