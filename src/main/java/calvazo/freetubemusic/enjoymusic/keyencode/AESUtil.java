package calvazo.freetubemusic.enjoymusic.keyencode;

/**
 * Stand-in: its only caller, CodeUtil, is itself called by nothing in the app, and the cipher that
 * would turn the app's hidden values back into text is deliberately not rebuilt. aes() therefore
 * gives no result (null), as CodeUtil does for empty input.
 */
public class AESUtil {

    /** Receives the outcome of aes(); CodeUtil's callers hand it in. */
    public interface AESListener {
    }

    /**
     * @param mode 1 encrypts, 2 decrypts (as CodeUtil calls it)
     */
    public static String aes(String content, String password, int mode, AESListener listener) {
        return null;
    }
}
