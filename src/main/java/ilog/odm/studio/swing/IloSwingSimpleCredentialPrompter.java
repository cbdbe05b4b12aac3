/*
 * Shows a Swing dialog that collects a user name and password and hands them back as an
 * IloCredential. The constructor loads the texts from the resource provider through initTexts,
 * then buildUI lays out an optional icon, a header, the two fields, a hidden error label and the
 * approve and cancel buttons; this order matters because buildUI reads the loaded texts.
 * askForCredential pre-fills the login, shows the dialog and returns the typed credential only on
 * approval. The interactive-login methods instead open the dialog from a background thread in
 * start, read the fields through askForCredential(), can ask whether to force an existing session,
 * and close the dialog through end.
 */
package ilog.odm.studio.swing;

import ilog.odm.loginsvc.IloInteractiveLoginPrompter;
import ilog.odm.loginsvc.IloInteractiveLoginStatus;
import ilog.odm.studio.swing.dialogs.IloAbstractDialog;
import ilog.odm.studio.swing.util.layout.IloButtonAreaLayout;
import ilog.odm.studio.swing.util.layout.IloDialogLayout;
import ilog.odm.studio.util.IloGUITestUtils;
import ilog.odm.utils.IloAsianLocaleHelper;
import ilog.odm.utils.IloCredential;
import ilog.odm.utils.IloCredentialPrompter;
import ilog.odm.utils.IloResourceProvider;
import ilog.odm.utils.IloTransformer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A Swing dialog which prompts the user for a user name and password.
 */
public class IloSwingSimpleCredentialPrompter extends IloAbstractDialog
		implements IloInteractiveLoginPrompter, IloCredentialPrompter {

	public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	/**
	 * Serialization
	 */
	private static final long serialVersionUID = -470912309209078090L;
	/**
	 * Resource key of the icon shown on the error label.
	 */
	private static final String ERROR_ICON = "Icons.badge.error";

	/**
	 * The error label uses this colour for its border and its text.
	 */
	private static final Color ERROR_BORDER_COLOR = new Color(0xa9, 0x44, 0x42);
	private static final Color ERROR_BACKGROUND_COLOR = new Color(0xf2, 0xde,
			0xde);
	private static final Color ERROR_FOREGROUND_COLOR = new Color(0xa9, 0x44,
			0x42);

	/**
	 * Login field test name.
	 */
	public static final String LOGIN_TEXT_FIELD_TEST_NAME = "LOGIN_TEXT_FIELD_TEST_NAME";

	/**
	 * Password field test name.
	 */
	public static final String PASSWORD_TEXT_FIELD_TEST_NAME = "PASSWORD_TEXT_FIELD_TEST_NAME";

	/**
	 * Width in pixels of the empty border on the left, bottom and right of the button footer.
	 */
	protected static final int BORDER_THICK_WIDTH = 9;

	/**
	 * Validate button test name.
	 */
	public static final String LOGIN_VALIDATE_BTN_TEST_NAME = "LOGIN_VALIDATE_BTN_TEST_NAME";

	/**
	 * Dialog header text
	 */
	protected String _headerText;

	/**
	 * Login text
	 */
	protected String _loginText;

	/**
	 * Password text
	 */
	protected String _passwordText;
	/**
	 * Filled from the provider by initTexts, like the texts above.
	 */
	protected String _rememberText;
	protected String _approveText;
	protected String _cancelText;

	/**
	 * A read-only, transparent text area styled as a bold label; askForCredential replaces its
	 * text with a caller's message.
	 */
	protected JTextArea _headerLabel;
	protected JTextField _loginTextField;
	protected JPasswordField _passwordField;
	protected JCheckBox _rememberCheckBox;
	/**
	 * Starts hidden, and the document listeners on both fields hide it again as soon as either
	 * field is edited.
	 */
	protected JLabel _errorLabel;

	/**
	 * Creates a credential prompter with a title and a provider.
	 * 
	 * @param titleText
	 *            a title.
	 * @param provider
	 *            a resource provider.
	 */
	public IloSwingSimpleCredentialPrompter(String titleText,
			IloResourceProvider provider) {
		super(titleText, provider);
		// Must run before buildUI, which reads every text loaded here.
		initTexts();
		buildUI();
	}

	protected void initTexts() {
		// Only replaces the title when the constructor was given null, so a title from the caller
		// is kept.
		if (_titleText == null)
			_titleText = _provider
					.getFormattedString("CredentialDialog.title", null);
		_headerText = _provider.getFormattedString("CredentialDialog.header",
				null);
		_loginText = _provider
				.getFormattedString("CredentialDialog.login", null);
		_passwordText = _provider.getFormattedString(
				"CredentialDialog.password", null);
		_rememberText = _provider.getFormattedString(
				"CredentialDialog.remember", null);
		_approveText = _provider.getFormattedString(
				"CredentialDialog.approve", null);
		_cancelText = _provider.getFormattedString("CredentialDialog.cancel",
				null);
	}

	protected void buildUI() {
		setLayout(new BorderLayout());

		// Icon
		ImageIcon icon = _provider.getImageIcon("Icons.login");
		if (icon != null) {
			JLabel label = new JLabel(icon);
			add(label, BorderLayout.NORTH);
		}

		// Center panel with header, login, password, and error label
		JPanel centerPanel = new JPanel(new IloDialogLayout());
		// Insets: 6 px on top, 36 px on the left, none at the bottom and 24 px on the right.
		centerPanel.setBorder(BorderFactory.createEmptyBorder(6, 36, 0, 24));

		// header
		_headerLabel = new JTextArea(_headerText);
		_headerLabel.setOpaque(false);
		_headerLabel.setDisabledTextColor(UIManager
				.getColor("TextArea.foreground "));
		_headerLabel.setSelectedTextColor(_headerLabel.getForeground());
		// A fully transparent selection colour plus the normal foreground for selected text mean
		// that selecting header text shows no highlight.
		_headerLabel.setSelectionColor(new Color(0, 0, 0, 0));
		_headerLabel.setEditable(false);
		_headerLabel.setFont(IloAsianLocaleHelper
				.deriveFontBold(UIManager.getFont("Label.font")));
		_headerLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		centerPanel.add(_headerLabel, "separator");

		// Login
		JLabel label = new JLabel(_loginText, SwingConstants.TRAILING);
		centerPanel.add(label);
		_loginTextField = new JTextField();
		IloGUITestUtils.setNameForTest(_loginTextField,
				LOGIN_TEXT_FIELD_TEST_NAME);
		// Enter in the login field moves focus to the password field instead of submitting.
		_loginTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_passwordField.requestFocus();
			}
		});
		_loginTextField.getDocument().addDocumentListener(
				new DocumentListener() {

					// Removals and insertions both go through changedUpdate, so any edit hides a
					// visible error.
					@Override
					public void removeUpdate(DocumentEvent e) {
						changedUpdate(e);
					}

					@Override
					public void insertUpdate(DocumentEvent e) {
						changedUpdate(e);
					}

					@Override
					public void changedUpdate(DocumentEvent e) {
						if (_errorLabel.isVisible()) {
							_errorLabel.setVisible(false);
						}
					}
				});

		centerPanel.add(_loginTextField);

		// Password
		label = new JLabel(_passwordText, SwingConstants.TRAILING);
		centerPanel.add(label);
		_passwordField = new JPasswordField();
		IloGUITestUtils.setNameForTest(_passwordField,
				PASSWORD_TEXT_FIELD_TEST_NAME);
		// The password field takes the login field's font so that both rows match, and it echoes
		// each character as a bullet.
		_passwordField.setFont(_loginTextField.getFont());
		_passwordField.setEchoChar('\u2022');

		_passwordField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Enter in the password field clicks the approve button, which runs that button's
				// listeners; if _approveButton is null, it calls approveSelection directly.
				if (_approveButton != null)
					_approveButton.doClick();
				else
					approveSelection();
			}
		});
		// Same behaviour as the login field: any edit of the password hides the error label.
		_passwordField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				if (_errorLabel.isVisible()) {
					_errorLabel.setVisible(false);
				}
			}
		});

		centerPanel.add(_passwordField);

		// Error label
		_errorLabel = new JLabel(" ");
		_errorLabel.setIcon(_provider.getImageIcon(ERROR_ICON));
		_errorLabel.setOpaque(true);
		_errorLabel.setForeground(ERROR_FOREGROUND_COLOR);
		_errorLabel.setBackground(ERROR_BACKGROUND_COLOR);
		_errorLabel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(ERROR_BORDER_COLOR),
				BorderFactory.createEmptyBorder(0, 2, 0, 2)));
		_errorLabel.setPreferredSize(new Dimension(_errorLabel
				.getPreferredSize().width, _errorLabel.getPreferredSize().height + 6));

		_errorLabel.setVisible(false);
		// An empty panel takes the place that a caption takes before each field, so the error
		// label follows it just as the fields follow their captions.
		centerPanel.add(new JPanel());
		centerPanel.add(_errorLabel);

		add(centerPanel, BorderLayout.CENTER);

		// Footer with buttons
		JPanel footerPanel = new JPanel(new BorderLayout());
		footerPanel.setBorder(BorderFactory.createEmptyBorder(0, BORDER_THICK_WIDTH, BORDER_THICK_WIDTH, BORDER_THICK_WIDTH));

		JPanel buttonPanel = new JPanel(new IloButtonAreaLayout(6));
		// The test name for _approveButton is set after this call, which is the point where the
		// button is read.
		buildButtonsUI(buttonPanel, _approveText, _cancelText);

		buttonPanel.setBorder(null);
		IloGUITestUtils.setNameForTest(_approveButton,
				LOGIN_VALIDATE_BTN_TEST_NAME);

		footerPanel.add(buttonPanel, BorderLayout.EAST);
		add(footerPanel, BorderLayout.SOUTH);
	}

	protected JDialog createDialog(Component parentComponent)
			throws HeadlessException {
		// The dialog has a fixed size, is packed to its preferred layout and is centred on the
		// parent component.
		JDialog dialog = super.createDialog(parentComponent);
		dialog.setResizable(false);
		dialog.pack();
		dialog.setLocationRelativeTo(parentComponent);

		return dialog;
	}

	@Override
	protected void requestFocusOnDefaultComponent() {
		// With an empty password, the login field gets focus; with a password already typed, the
		// approve button does, so a single key press can approve.
		if (_passwordField.getPassword().length == 0) {
			_loginTextField.requestFocus();
		} else {
			_approveButton.requestFocus();
		}
	}

	private static final long SEED = 22081971L;

	private static final int MAX = 4194303;

	private String encode(String str) {
		return IloTransformer.getInstance().doTransform(str);
	}

	private String decode(String storedString) {

		IloTransformer crypter = IloTransformer.getInstance();
		if (crypter.isTransformed(storedString)) {
			return crypter.undoTransform(storedString);
		} else {
			// Legacy format: 8 hex digits per character, masked with a seeded random
			Random rnd = new Random(SEED);
			StringBuffer sb = new StringBuffer();
			try {
				int len = storedString.length();
				for (int i = 0; i < len; i += 8) {
					int r = rnd.nextInt(MAX);
					int c = Integer.parseInt(
							storedString.substring(i, i + 8), 16)
							^ r;
					sb.append((char) c);
				}
				String str = sb.toString();
				if (!str.startsWith("[[") || !str.endsWith("]]")) {
					return "";
				}
				return str.substring(2, str.length() - 2);
			} catch (Exception e) {
				return "";
			}
		}
	}

	/**
	 * Reads the fields as they are at call time; the password char array becomes a String.
	 */
	public IloCredential getCredential() {
		return new IloCredential(_loginTextField.getText(),
				new String(_passwordField.getPassword()));
	}

	@Override
	public IloCredential askForCredential(String login, String message) {
		// A null or empty login falls back to the user.name system property, and then to "" if
		// that property is unset, so setText and select never receive null.
		if (login == null || login.length() == 0) {
			login = System.getProperty("user.name");
		}
		if (login == null) {
			login = "";
		}

		_loginTextField.setText(login);
		// Selects the whole login so that typing replaces it.
		_loginTextField.select(0, login.length());

		// A null or empty message restores the default header, so a message from an earlier call
		// does not remain.
		if (message == null || message.length() == 0) {
			_headerLabel.setText(_headerText);
		} else {
			_headerLabel.setText(message);
		}

		// The currently active window becomes the parent; if there is none, or it is not valid,
		// null is passed instead.
		Window active = KeyboardFocusManager
				.getCurrentKeyboardFocusManager().getActiveWindow();
		if (active == null || !active.isValid())
			active = null;
		int result = showDialog(active);

		// Only APPROVE_OPTION yields a credential; every other result, such as cancelling, returns
		// null.
		switch (result) {
		case APPROVE_OPTION:
			return getCredential();
		default:
			return null;
		}
	}

	@Override
	public void start() {
		String login = null;
		if (login == null || login.length() == 0) {
			login = System.getProperty("user.name");
		}
		if (login == null) {
			login = "";
		}
		// Pre-fills the login with the user.name system property, or with an empty string when it
		// is unset, and selects it.
		_loginTextField.setText(login);
		_loginTextField.select(0, login.length());

		// The dialog is shown on a new thread so that start returns at once; its result is
		// discarded, and callers read the fields later through askForCredential().
		new Thread(new Runnable() {
			@Override
			public void run() {
				Window active = KeyboardFocusManager
						.getCurrentKeyboardFocusManager().getActiveWindow();
				if (active == null || !active.isValid())
					active = null;
				showDialog(active);
			}
		}).start();
	}

	/**
	 * Status updates have no effect on this prompter.
	 */
	@Override
	public void setStatus(IloInteractiveLoginStatus status) {
		// nothing to do
	}

	@Override
	public IloCredential askForCredential() {
		// Returns the current field contents without showing the dialog.
		return getCredential();
	}

	@Override
	public boolean askForForceCredential(IloCredential credential,
			IloInteractiveLoginStatus status) {
		String title = _provider.getFormattedString("Login.existingSessionDialogTitle", null);
		// The status message becomes the argument of the formatted message text.
		String msg = _provider.getFormattedString("Login.existingSessionDialogMessage", new Object[]{status.getMessage()});
		String force = _provider.getFormattedString("Login.existingSessionDialogForce", null);
		String cancel = _provider.getFormattedString("Login.existingSessionDialogCancel", null);

		// Force is the first option, so choosing it gives YES_OPTION and returns true; Cancel is
		// the default, and picking it or closing the window returns false.
		int choice = JOptionPane.showOptionDialog(this, 
				msg, 
				title,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					null,
					new String[] {force, cancel},
					cancel);
		return choice == JOptionPane.YES_OPTION;
	}

	@Override
	public void end() {
		// Approves on the event dispatch thread; the qualified super call runs the superclass
		// approveSelection and skips any override in a subclass.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				IloSwingSimpleCredentialPrompter.super.approveSelection();
			}
		});
	}

}
