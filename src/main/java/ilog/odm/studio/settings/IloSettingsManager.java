package ilog.odm.studio.settings;

import ilog.views.appframe.IlvApplication;
import ilog.views.appframe.settings.IlvSettingsElement;

/**
 * Creates settings that are written to the user settings of an application.
 */
public class IloSettingsManager {

	private final IlvApplication _application;

	public IloSettingsManager(IlvApplication application) {
		_application = application;
	}

	/**
	 * @return the settings of the element of the type and id; each value set is written at once
	 */
	public IloSettings createSettings(String type, String id) {
		IlvSettingsElement found = _application.selectElement(type, "id", id);
		final IlvSettingsElement element = found != null ? found : _application.createElement(type, "id", id);
		return new IloSettings(type) {
			public void setString(String key, String value) {
				super.setString(key, value);
				element.setString(key, value);
				_application.commitSettingsChanges();
			}
		};
	}
}
