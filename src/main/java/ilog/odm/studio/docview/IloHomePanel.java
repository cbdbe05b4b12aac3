package ilog.odm.studio.docview;

import ilog.odm.resource.IloOdmResourceProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel shown where no view is open: a banner over the selected page.
 */
public class IloHomePanel extends JPanel {

	/**
	 * A page of the home panel.
	 */
	public static class Page {
		private final Component _contentPane;

		public Page(Component contentPane) {
			_contentPane = contentPane;
		}

		public Component getContentPane() {
			return _contentPane;
		}
	}

	private final JLabel _banner;
	private Page _page;

	public IloHomePanel() {
		super(new BorderLayout());
		_banner = new JLabel(IloOdmResourceProvider.getResourceProvider().getString("HomePanel.banner"));
		_banner.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		_banner.setFont(_banner.getFont().deriveFont(_banner.getFont().getSize2D() * 1.5f));
		add(_banner, BorderLayout.NORTH);
	}

	public void showBanner(boolean show) {
		_banner.setVisible(show);
	}

	/**
	 * Shows the page under the banner, in place of the previous one, and gives it the focus.
	 */
	public void selectPage(Page page) {
		if (_page != null) {
			remove(_page.getContentPane());
		}
		_page = page;
		add(page.getContentPane(), BorderLayout.CENTER);
		revalidate();
		if (getFocusContainer().isShowing()) {
			page.getContentPane().requestFocusInWindow();
		}
	}

	/**
	 * @return the container within which the home panel keeps the focus
	 */
	protected Container getFocusContainer() {
		return this;
	}
}
