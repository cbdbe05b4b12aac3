package ilog.odm.studio.swing.zoom;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the components that follow the zoom of the studio.
 */
public class IloZoomManager {

	private final List<Component> _components = new ArrayList<Component>();

	public void addComponent(Component component) {
		_components.add(component);
	}
}
