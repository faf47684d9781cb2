/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using one fixed key from
 * getSecretKey in both directions, so text from encryptAes comes back through decryptAes. Each
 * method catches every exception, prints it and returns an empty string.
 */
package ru.norrilia.app.korablikandroid.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    // Plain text in and out; the encrypted form is Base64-encoded
    public static String decryptAes(String data){
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");

            aes.init(Cipher.DECRYPT_MODE, getSecretKey());

            String result = new String(
                    aes.doFinal(Base64.decode(data, Base64.DEFAULT)),
                    "UTF-8"

            );

            // Newlines are removed from the decrypted text too, so a multi-line plaintext does not
            // come back unchanged.
            return result.replaceAll("\n","");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String encryptAes(String data){
       try {
            byte[] dataBytes = data.getBytes("UTF-8");
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, getSecretKey());

            String result = Base64.encodeToString(
                    aes.doFinal(dataBytes),
                    Base64.DEFAULT

            );

            // Base64.DEFAULT wraps long output across lines; removing the breaks gives a
            // single-line string, and Base64.decode reads it back.
            return result.replaceAll("\n","");
        } catch (Exception ex) {
            ex.printStackTrace();
           return "";
        }
    }

    /**
     * SecretKeySpec takes the literal's bytes in the platform default charset; Cipher.init rejects
     * any length other than 16, 24 or 32 bytes, which would send both callers to their
     * empty-string result.
     */
    private static SecretKey getSecretKey() {
        byte[] key = "AES_KEY_16_BYTES".getBytes();
        return new SecretKeySpec(key, "AES");
    }
}
