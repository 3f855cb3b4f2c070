// Working replacement for haohaohu CacheManage's Des3EncryptStrategy (not served): DESede/CBC/PKCS5Padding, URL-safe Base64 (usable as a file name).
package com.haohaohu.cachemanage.strategy;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Des3EncryptStrategy implements IEncryptStrategy {
    private final SecretKeySpec mKey;
    private final IvParameterSpec mIv;

    public Des3EncryptStrategy(Context context, String key, String iv) {
        // Key bytes are padded with zeros or cut to 24, the iv to 8.
        mKey = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede");
        mIv = new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 8));
    }

    @Override
    public String encrypt(String text) {
        byte[] out = run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(out);
    }

    @Override
    public String decrypt(String text) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getUrlDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(mode, mKey, mIv);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
