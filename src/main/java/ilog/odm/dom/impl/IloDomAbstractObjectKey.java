package ilog.odm.dom.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractList;

/**
 * The key of a DOM object: its table name, then the text of its key values. Its text form is the
 * parts, each URL-encoded, joined by '/', which IloDomURIUtils.decodeFragment reads back.
 */
public class IloDomAbstractObjectKey extends AbstractList<Object> {

	private final String[] _parts;

	public IloDomAbstractObjectKey(String tableName, Object... keyValues) {
		_parts = new String[keyValues.length + 1];
		_parts[0] = tableName;
		for (int i = 0; i < keyValues.length; i++)
			_parts[i + 1] = String.valueOf(keyValues[i]);
	}

	/**
	 * @return the table name for index 0, else the text of a key value.
	 */
	public Object get(int index) {
		return _parts[index];
	}

	public int size() {
		return _parts.length;
	}

	public String toString() {
		StringBuilder text = new StringBuilder();
		for (String part : _parts) {
			if (text.length() > 0)
				text.append('/');
			try {
				text.append(URLEncoder.encode(part, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return text.toString();
	}
}
