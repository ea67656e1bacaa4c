/*
 * Derives an AES key from a password and sets up a CBC cipher with PKCS7 padding and a 16-byte IV.
 * The cipher is only created here, so callers must init it with key and iv before use.
 */
package app.feedback;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public final Cipher cipher;
    public final SecretKeySpec key;
    public AlgorithmParameterSpec iv;

    public AesCipher(String password) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException {

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(password.getBytes("UTF-8"));

        // SHA-256 yields exactly 32 bytes, so the copy takes the whole digest and the key is 256
        // bits. The same password always gives the same key.
        byte[] keyBytes = new byte[32];
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);

        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");// PKCS7Padding
        // CBC
        key = new SecretKeySpec(keyBytes, "AES");
        iv = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0});
    }
}
