// Working replacement for haohaohu CacheManage's IEncryptStrategy (not served).
package com.haohaohu.cachemanage.strategy;

public interface IEncryptStrategy {
    String encrypt(String text);

    String decrypt(String text);
}
