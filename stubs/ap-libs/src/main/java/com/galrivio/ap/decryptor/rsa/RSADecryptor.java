// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.decryptor.rsa;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Decrypts base64 RSA cipher text (PKCS#1 v1.5 padding) with a PKCS#8 private key that the user
 * provides: the file named by the system property {@value #KEY_PROPERTY} or else the environment
 * variable {@value #KEY_ENV}, in PEM ("-----BEGIN PRIVATE KEY-----") or DER form. No key ships; a
 * missing or unreadable key fails with an IllegalStateException that says so. A PKCS#1 key
 * ("BEGIN RSA PRIVATE KEY") converts with: openssl pkcs8 -topk8 -nocrypt -in key.pem -out key8.pem
 */
public class RSADecryptor {

    public static final String KEY_PROPERTY = "ap.rsa.private.key";
    public static final String KEY_ENV = "AP_RSA_PRIVATE_KEY";
    private static final String PEM_BEGIN = "-----BEGIN PRIVATE KEY-----";

    public String rsaDecrypt(String encryptedText) {
        return decrypt(encryptedText, false);
    }

    /** As rsaDecrypt; with pemOnly set the key file must be in PEM form. */
    public String rsaDecryptUsingPEM(String encryptedText, boolean pemOnly) {
        return decrypt(encryptedText, pemOnly);
    }

    private String decrypt(String encryptedText, boolean pemOnly) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, loadKey(pemOnly));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(encryptedText.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("RSA decryption failed: " + e.getMessage(), e);
        }
    }

    private static PrivateKey loadKey(boolean pemOnly) throws Exception {
        String file = System.getProperty(KEY_PROPERTY, System.getenv(KEY_ENV));
        if (file == null || file.isBlank()) {
            throw new IllegalStateException("No RSA private key: set the system property " + KEY_PROPERTY
                    + " or the environment variable " + KEY_ENV + " to a PKCS#8 key file");
        }
        Path path = Path.of(file);
        if (!Files.isReadable(path)) {
            throw new IllegalStateException("RSA private key file " + path.toAbsolutePath() + " cannot be read");
        }
        byte[] bytes = Files.readAllBytes(path);
        String text = new String(bytes, StandardCharsets.US_ASCII);
        if (text.contains(PEM_BEGIN)) {
            String body = text.substring(text.indexOf(PEM_BEGIN) + PEM_BEGIN.length(), text.indexOf("-----END"));
            bytes = Base64.getMimeDecoder().decode(body.trim());
        } else if (pemOnly || text.contains("-----BEGIN")) {
            throw new IllegalStateException("RSA private key file " + path + " is not a PKCS#8 PEM key ("
                    + PEM_BEGIN + ")");
        }
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(bytes));
    }
}
