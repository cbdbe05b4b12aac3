package ilog.odm.studio.swing.zoom;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/**
 * Scales the fonts of the components it is given by one zoom factor.
 */
public class IloZoomManager {

	private final List<Component> _components = new ArrayList<Component>();
	private float _zoomFactor = 1f;

	/**
	 * The component takes the current zoom factor.
	 */
	public void addComponent(Component component) {
		_components.add(component);
		zoom(component, _zoomFactor);
	}

	public void setZoomFactor(float zoomFactor) {
		float ratio = zoomFactor / _zoomFactor;
		_zoomFactor = zoomFactor;
		for (Component component : _components) {
			zoom(component, ratio);
		}
	}

	private static void zoom(Component component, float ratio) {
		if (ratio != 1f && component.getFont() != null) {
			component.setFont(component.getFont().deriveFont(component.getFont().getSize2D() * ratio));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				zoom(child, ratio);
			}
		}
	}
}
