/*
 * Stand-in for the application framework's tab group container template (the framework is not
 * served anywhere): the container that puts a document's view in a tab.
 */
package ilog.views.powerops.appframe;

import ilog.views.appframe.docview.IlvDocument;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class TabGroupContainerTemplate {

	/**
	 * The tab component holding a view of a document.
	 */
	public static class TabViewContainer extends JPanel {

		private final IlvDocument _document;

		public TabViewContainer(IlvDocument document, Component view) {
			super(new BorderLayout());
			_document = document;
			add(view, BorderLayout.CENTER);
		}

		public IlvDocument getDocument() {
			return _document;
		}
	}
}
