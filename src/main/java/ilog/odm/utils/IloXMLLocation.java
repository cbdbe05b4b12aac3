package ilog.odm.utils;

import java.io.Serializable;

/**
 * A place in an XML source: the source URL, a description of the source, and the line and column
 * that the parser reported.
 */
public class IloXMLLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _sourceURL;
	private final String _description;
	private final int _line;
	private final int _column;

	public IloXMLLocation(String sourceURL, String description, int line, int column) {
		_sourceURL = sourceURL;
		_description = description;
		_line = line;
		_column = column;
	}

	public String getSourceURL() {
		return _sourceURL;
	}

	public String getDescription() {
		return _description;
	}

	/**
	 * The line, then the column and the source when they are known.
	 */
	public String toString() {
		String source = _description != null ? _description : _sourceURL;
		return _line + (_column > 0 ? ", column " + _column : "")
				+ (source != null ? " of " + source : "");
	}
}
