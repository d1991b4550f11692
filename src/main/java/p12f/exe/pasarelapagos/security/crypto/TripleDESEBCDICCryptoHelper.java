package p12f.exe.pasarelapagos.security.crypto;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;

/**
 * Cifrado 3DES (DESede en ECB, sin relleno) de textos pasados a EBCDIC
 */
public class TripleDESEBCDICCryptoHelper {
	/** Página de códigos EBCDIC */
	private static final Charset EBCDIC = Charset.forName("IBM037");

	/** XOR de dos componentes de clave en hexadecimal */
	public static byte[] doXOR(final String key1,final String key2) {
		// Both components are hex strings; each pair of hex digits gives one byte.
		byte[] k1 = Hex.decode(key1);
		byte[] k2 = Hex.decode(key2);
		// The components must decode to the same byte length, or the XOR below would be undefined.
		if (k1.length != k2.length) throw new IllegalArgumentException("Los componentes de la clave tienen distinta longitud");
		byte[] key = new byte[k1.length];
		// Byte-wise XOR. For example, "0F" and "F0" give 0xFF.
		for (int i = 0; i < key.length; i++) key[i] = (byte)(k1[i] ^ k2[i]);
		return key;
	}
	/** Cifra los datos con la clave (hexadecimal) y devuelve el resultado en hexadecimal */
	public String encryptHEX(final String key,final String data) throws Exception {
		// Returns upper-case hex, two characters per byte. For example, 8 cipher bytes give 16
		// characters.
		return new String(Hex.encode(_encrypt(key,data))).toUpperCase();
	}
	/** Cifra los datos con la clave (hexadecimal) y devuelve el resultado en base64 */
	public String encrypt(final String key,final String data) throws Exception {
		return Base64.getEncoder().encodeToString(_encrypt(key,data));
	}

	private static byte[] _encrypt(final String key,final String data) throws Exception {
		// The key is hex. A 32-digit key gives 16 bytes and is expanded below; any other length
		// reaches the cipher unchanged.
		byte[] k = Hex.decode(key);
		// Una clave de doble longitud (K1 K2) se usa como K1 K2 K1
		if (k.length == 16) {
			// Grows the 16-byte key to 24 bytes; bytes 16 to 23 start as zeros.
			k = Arrays.copyOf(k,24);
			// Copies K1 (bytes 0 to 7) into bytes 16 to 23, giving K1 K2 K1.
			System.arraycopy(k,0,k,16,8);
		}
		// With NoPadding, the input must be a multiple of 8 bytes, or doFinal throws
		// IllegalBlockSizeException.
		Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE,new SecretKeySpec(k,"DESede"));
		// IBM037 uses one byte per character, so the text length must be a multiple of 8. For
		// example, 16 characters give 16 cipher bytes.
		return cipher.doFinal(data.getBytes(EBCDIC));
	}
}
