package ilog.odm.config.views;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extended view descriptions, by UUID.
 */
public class IloViewDescriptionSet {

	private final Map<String, IloViewDescription> _descriptions = new LinkedHashMap<String, IloViewDescription>();

	/**
	 * @return the description with this UUID, or null when there is none
	 */
	public IloViewDescription getViewDescriptionByUUID(String uuid) {
		return _descriptions.get(uuid);
	}
}
