package ilog.odm.studio.viewstatesvc;

/**
 * A named layout of views: the layout as {@link IloViewStateService#saveLayout} writes it.
 */
public class IloDashboard {

	private byte[] _layout;

	/**
	 * The saved layout, or null while the dashboard has none.
	 */
	public byte[] getLayout() {
		return _layout;
	}

	public void setLayout(byte[] layout) {
		_layout = layout;
	}
}
