package uy.lormera.dgi.dao;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Decrypts Base64 text that was encrypted with DES under the given key.
 */
public class CryptString {

    private SecretKey key;

    public CryptString(SecretKey key) {
        this.key = key;
    }

    public String decryptBase64(String texto) throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(texto)), StandardCharsets.UTF_8);
    }
}
