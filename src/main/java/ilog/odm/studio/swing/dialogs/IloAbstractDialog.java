package ilog.odm.studio.swing.dialogs;

import ilog.odm.utils.IloResourceProvider;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A panel shown in a modal dialog, with approve and cancel buttons.
 */
public abstract class IloAbstractDialog extends JPanel {

	/**
	 * {@link #showDialog(Component)} result when the dialog is approved.
	 */
	public static final int APPROVE_OPTION = 0;

	/**
	 * {@link #showDialog(Component)} result when the dialog is cancelled or closed.
	 */
	public static final int CANCEL_OPTION = 1;

	protected String _titleText;
	protected final IloResourceProvider _provider;
	protected JButton _approveButton;
	protected JButton _cancelButton;
	private JDialog _dialog;
	private int _result = CANCEL_OPTION;

	protected IloAbstractDialog(String titleText, IloResourceProvider provider) {
		_titleText = titleText;
		_provider = provider;
	}

	/**
	 * Adds the approve and cancel buttons to the panel.
	 */
	protected void buildButtonsUI(JPanel buttonPanel, String approveText, String cancelText) {
		_approveButton = new JButton(approveText);
		_approveButton.addActionListener(e -> approveSelection());
		buttonPanel.add(_approveButton);
		_cancelButton = new JButton(cancelText);
		_cancelButton.addActionListener(e -> cancelSelection());
		buttonPanel.add(_cancelButton);
	}

	/**
	 * @return a modal dialog holding this panel; closing it cancels
	 */
	protected JDialog createDialog(Component parent) throws HeadlessException {
		Window window = parent == null ? null
				: parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		JDialog dialog = new JDialog(window, _titleText, JDialog.DEFAULT_MODALITY_TYPE);
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.setContentPane(this);
		dialog.getRootPane().setDefaultButton(_approveButton);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelSelection();
			}

			public void windowOpened(WindowEvent e) {
				requestFocusOnDefaultComponent();
			}
		});
		return dialog;
	}

	/**
	 * Shows the dialog and waits until it is closed.
	 * @return {@link #APPROVE_OPTION} or {@link #CANCEL_OPTION}
	 */
	public int showDialog(Component parent) {
		_result = CANCEL_OPTION;
		_dialog = createDialog(parent);
		_dialog.setVisible(true);
		return _result;
	}

	protected void requestFocusOnDefaultComponent() {
	}

	protected void approveSelection() {
		closeDialog(APPROVE_OPTION);
	}

	protected void cancelSelection() {
		closeDialog(CANCEL_OPTION);
	}

	private void closeDialog(int result) {
		_result = result;
		if (_dialog != null) {
			_dialog.dispose();
			_dialog = null;
		}
	}
}
