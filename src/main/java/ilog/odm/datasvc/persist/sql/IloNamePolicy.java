package ilog.odm.datasvc.persist.sql;

import java.util.Locale;

/**
 * Makes the physical names of tables and columns. A name is upper-cased and double-quoted, so that
 * every name is a valid identifier: one that starts with '_', as Derby requires, and a reserved
 * word such as GROUP or ORDER alike.
 */
public class IloNamePolicy {

	public String getPhysicalName(String name) {
		return "\"" + name.toUpperCase(Locale.ENGLISH).replace("\"", "\"\"") + "\"";
	}
}
