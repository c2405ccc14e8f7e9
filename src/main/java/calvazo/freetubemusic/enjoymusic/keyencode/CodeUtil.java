/*
 * Encrypts and decrypts text through AESUtil.aes, passing the application's package name as the
 * password and the caller's listener straight through. Both public methods share getPassord for
 * the key.
 */
package calvazo.freetubemusic.enjoymusic.keyencode;

import android.content.Context;
import android.text.TextUtils;

public class CodeUtil {
    private static final String TAG = "CodeUtil";

    /**
     * 加密
     * @param content 要加密的文本
     */
    public static String encrypt(String content, Context context, AESUtil.AESListener listener) {
        // Null or empty input returns null without calling AESUtil.
        if (!TextUtils.isEmpty(content)) {
            return AESUtil.aes(content,getPassord(context.getApplicationContext()), 1,listener);
        }
        return null;
    }

    /**
     * 解密
     * @param encryptContent 要解密的文本
     */
    public static String decrypt(String encryptContent, Context context, AESUtil.AESListener listener) {
        if (!TextUtils.isEmpty(encryptContent)) {
            return  AESUtil.aes(encryptContent, getPassord(context.getApplicationContext()), 2,listener);
        }
        return null;
    }

    /**
     * Both encrypt and decrypt use this value as the password, so both must run in the same
     * application package to agree.
     */
    public static String getPassord(Context ctx) {
       return ctx.getPackageName();
    }
}
