package ilog.odm.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The reversible transform of stored passwords, so that none is kept as typed: a marker prefix
 * followed by the Base64 form of the text's bytes, each byte with its bits inverted.
 */
public final class IloTransformer {

	private static final String MARKER = "{odm1}";

	private static final IloTransformer INSTANCE = new IloTransformer();

	private IloTransformer() {
	}

	public static IloTransformer getInstance() {
		return INSTANCE;
	}

	/**
	 * @return true when the text carries the marker of a transformed text.
	 */
	public boolean isTransformed(String text) {
		return text != null && text.startsWith(MARKER);
	}

	/**
	 * @return the transformed text; null for null.
	 */
	public String doTransform(String text) {
		if (text == null) {
			return null;
		}
		return MARKER + Base64.getEncoder().encodeToString(flip(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @return the text given to {@link #doTransform}; a text without the marker is given back as
	 *         it is.
	 */
	public String undoTransform(String text) {
		if (!isTransformed(text)) {
			return text;
		}
		byte[] bytes = Base64.getDecoder().decode(text.substring(MARKER.length()));
		return new String(flip(bytes), StandardCharsets.UTF_8);
	}

	private static byte[] flip(byte[] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ~bytes[i];
		}
		return bytes;
	}
}
