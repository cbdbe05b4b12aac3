package ilog.odm.datasvc.persist.sql;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Makes the physical names of tables and columns. A name is upper-cased; one that is not a
 * regular identifier (a letter, then letters, digits or '_') is double-quoted, as
 * names that start with '_' must be in Derby.
 */
public class IloNamePolicy {

	private static final Pattern REGULAR_IDENTIFIER = Pattern.compile("[A-Z][A-Z0-9_]*");

	public String getPhysicalName(String name) {
		String upper = name.toUpperCase(Locale.ENGLISH);
		return REGULAR_IDENTIFIER.matcher(upper).matches() ? upper
				: "\"" + upper.replace("\"", "\"\"") + "\"";
	}
}
