package ilog.odm.filtering.model;

import ilog.odm.studio.settings.IloSettings;

/**
 * Reads and writes one type of filter in settings.
 */
public interface IloSettingsFilterFactory {

	IloFilter readFilter(IloSettings settings);

	/**
	 * @return the child settings the filter was written to
	 */
	IloSettings writeFilter(IloSettings parent, IloFilter filter);
}
