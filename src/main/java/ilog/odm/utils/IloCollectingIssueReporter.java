package ilog.odm.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the warnings reported while XML model elements are read or changed, so that the caller
 * can show them afterwards.
 */
public class IloCollectingIssueReporter {

	private final List<String> _warnings = new ArrayList<String>();

	public void warning(String message) {
		_warnings.add(message);
	}

	public List<String> getWarnings() {
		return _warnings;
	}
}
