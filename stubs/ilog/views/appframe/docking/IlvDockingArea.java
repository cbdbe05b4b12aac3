/*
 * Stand-in for the application framework's docking area (the framework is not served anywhere):
 * named bars above a main component, their visibility, and a full screen mode that shows the main
 * component alone.
 */
package ilog.views.appframe.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class IlvDockingArea extends JPanel {

	private final JPanel _bars = new JPanel();
	private final Map<String, JComponent> _namedBars = new LinkedHashMap<String, JComponent>();
	private boolean _fullScreen;

	public IlvDockingArea() {
		super(new BorderLayout());
		_bars.setLayout(new BoxLayout(_bars, BoxLayout.Y_AXIS));
		add(_bars, BorderLayout.NORTH);
	}

	public void setMainComponent(Component component) {
		add(component, BorderLayout.CENTER);
	}

	public void addDockableBar(String name, JComponent bar) {
		bar.setAlignmentX(Component.LEFT_ALIGNMENT);
		_namedBars.put(name, bar);
		_bars.add(bar);
		revalidate();
	}

	/**
	 * @return false for a bar of no such name
	 */
	public boolean isDockableBarVisible(String name) {
		JComponent bar = _namedBars.get(name);
		return bar != null && bar.isVisible();
	}

	public void setDockableBarVisible(String name, boolean visible) {
		JComponent bar = _namedBars.get(name);
		if (bar != null) {
			bar.setVisible(visible);
			revalidate();
		}
	}

	/**
	 * Hides the bars, or shows them again as they were.
	 */
	public void toggleFullScreen() {
		_fullScreen = !_fullScreen;
		_bars.setVisible(!_fullScreen);
		revalidate();
	}
}
