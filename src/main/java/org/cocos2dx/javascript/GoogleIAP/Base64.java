package org.cocos2dx.javascript.GoogleIAP;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding) decoding of keys and signatures.
 */
public class Base64 {

	/**
	 * Decodes Base64 text.
	 *
	 * @throws Base64DecoderException if the text is not valid Base64
	 */
	public static byte[] decode(String s) throws Base64DecoderException {
		if (s == null) {
			throw new Base64DecoderException("null input");
		}
		try {
			return java.util.Base64.getDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
	}
}
