package ilog.odm.studio.views;

/**
 * What is selected in a view, kept with an edit to restore the selection.
 */
public class IloSelectionDescription {

	private final String _viewId;

	public IloSelectionDescription(String viewId) {
		_viewId = viewId;
	}
}
