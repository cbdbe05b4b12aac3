package ilog.odm.dom.impl.resource;

import ilog.odm.dom.impl.IloDomAbstractObjectKey;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads object keys back from their text form or from a proxy URI.
 */
public class IloDomURIUtils {

	public static final IloDomURIUtils INSTANCE = new IloDomURIUtils();

	/**
	 * @param uriString the text form of a key, or a URI whose fragment is one.
	 * @return the key: the table name, then the key values.
	 */
	public IloDomAbstractObjectKey decodeFragment(IloDomResourceImpl res, String uriString) {
		String fragment = uriString.substring(uriString.indexOf('#') + 1);
		String[] parts = fragment.split("/", -1);
		Object[] keyValues = new Object[parts.length - 1];
		try {
			for (int i = 1; i < parts.length; i++)
				keyValues[i - 1] = URLDecoder.decode(parts[i], "UTF-8");
			return new IloDomAbstractObjectKey(URLDecoder.decode(parts[0], "UTF-8"), keyValues);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
