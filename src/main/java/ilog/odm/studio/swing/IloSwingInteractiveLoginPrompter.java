package ilog.odm.studio.swing;

import com.ibm.icu.util.ULocale;
import com.jidesoft.swing.JideSplitButton;

import ilog.odm.datasvc.IloDataService;
import ilog.odm.loginsvc.IloInteractiveLoginPrompter;
import ilog.odm.loginsvc.IloInteractiveLoginStatus;
import ilog.odm.studio.IloStudioApplication;
import ilog.odm.studio.docview.IloGlobalActionHandler;
import ilog.odm.studio.settings.IloSettings;
import ilog.odm.studio.settings.IloSettingsManager;
import ilog.odm.studio.swing.dialogs.IloAbstractDialog;
import ilog.odm.studio.swing.util.IloUserLanguageManager;
import ilog.odm.studio.swing.util.layout.IloButtonAreaLayout;
import ilog.odm.studio.swing.util.layout.IloDialogLayout;
import ilog.odm.studio.util.IloGUITestUtils;
import ilog.odm.utils.IloAsianLocaleHelper;
import ilog.odm.utils.IloClassUtils;
import ilog.odm.utils.IloCredential;
import ilog.odm.utils.IloResourceProvider;
import ilog.odm.utils.IloTransformer;
import ilog.odm.viewconfig.IloLoginDescription;
import ilog.oplodm.service.IloOplDecisionService;
import ilog.views.appframe.IlvApplication;
import ilog.views.appframe.settings.IlvSettingsElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is a Swing-based implementation of {@link IloInteractiveLoginPrompter}.
 * It displays a simple dialog asking for a login/password.
 */
public class IloSwingInteractiveLoginPrompter extends IloAbstractDialog implements IloInteractiveLoginPrompter {

	static public final String COPYRIGHT_NOTICE = "Copyright Acme Ltd 2005,2012";
	
	private static final String ERROR_ICON = "Icons.badge.error";
	private static final Color ERROR_BORDER_COLOR = new Color(169,68,66);
	private static final Color ERROR_BACKGROUND_COLOR = new Color(242,222,222);
	private static final Color ERROR_FOREGROUND_COLOR = new Color(169,68,66);
	
	private static final String WARNING_ICON = "Icons.badge.warning";
	private static final Color WARNING_BORDER_COLOR = new Color(138,109,59);
	private static final Color WARNING_BACKGROUND_COLOR = new Color(252,248,227);
	private static final Color WARNING_FOREGROUND_COLOR = new Color(138,109,59);

	protected static final int BORDER_THICK_WIDTH = 9;

	public static final String CREDENTIAL_TYPE_SETTING = "credential";
	public static final String CREDENTIAL_REMEMBER_ATTRIBUTE_SETTING = "remember";
	public static final String CREDENTIAL_LOGIN_ATTRIBUTE_SETTING = "login";
	public static final String CREDENTIAL_PASS_ATTRIBUTE_SETTING = "pass";

	public static final String LOGIN_DIALOG_NAME = "LOGIN_DIALOG_NAME";
	public static final String LOGIN_TEXT_FIELD_TEST_NAME = "LOGIN_TEXT_FIELD_TEST_NAME";
	public static final String PASSWORD_TEXT_FIELD_TEST_NAME = "PASSWORD_TEXT_FIELD_TEST_NAME";
	public static final String LOGIN_VALIDATE_BTN_TEST_NAME = "LOGIN_VALIDATE_BTN_TEST_NAME";

	protected IloLoginDescription _loginDescription;
	protected String _headerText;
	protected String _loginText;
	protected String _passwordText;
	protected String _rememberText;

	protected String _approveText;
	protected String _cancelText;

	protected JTextArea _headerLabel;
	protected JTextField _loginTextField;
	protected JPasswordField _passwordField;
	protected JCheckBox _rememberCheckBox;
	protected JLabel _errorLabel;
	
	private final IloOplDecisionService _decisionService;
	
	/**
	 * Steady reference to the data-service from the decision-service.
	 */
	protected IloDataService _dataService;

	private static  enum MessageType {
		NONE, ERROR, WARNING
	}

	/**
	 * Constructor.
	 * 
	 * @param title
	 *            The title of the dialog
	 * @param decisionService
	 *            The decision service containing the back-end
	 * @param provider 
	 *            The resource provider to use in the dialog
	 * @param loginDescription  
	 *            Wrapper for the login title description
	 */
	public IloSwingInteractiveLoginPrompter(String title, IloOplDecisionService decisionService, IloResourceProvider provider, IloLoginDescription loginDescription) {
		this(title, decisionService, provider, loginDescription, false);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param title
	 *            The title of the dialog
	 * @param decisionService
	 *            The decision service containing the back-end
	 * @param provider 
	 *            The resource provider to use in the dialog
	 * @param loginDescription  
	 *            Wrapper for the login title description
	 * @param reset_user_settings
	 *            <code>true</code> if and only if the remembering of user settings must be totally reset
	 */
	public IloSwingInteractiveLoginPrompter(String title, IloOplDecisionService decisionService, IloResourceProvider provider, IloLoginDescription loginDescription, boolean reset_user_settings) {
		super(title, provider);
		this._decisionService = decisionService;
		this._dataService = decisionService.getDataService();
		_loginDescription = loginDescription;
		IloGUITestUtils.setNameForTest(this, LOGIN_DIALOG_NAME);
		_reset_user_settings = reset_user_settings;
		initTexts();
		buildUI();
	}

	/**
	 * Initialization of all the text widget.
	 */
	protected void initTexts() {
		if (_titleText == null)
			_titleText = _provider.getFormattedString("CredentialDialog.title", null);
		_headerText = _provider.getFormattedString("CredentialDialog.header", null);
		_loginText = _provider.getFormattedString("CredentialDialog.login", null);
		_passwordText = _provider.getFormattedString("CredentialDialog.password", null);
		_rememberText = _provider.getFormattedString("CredentialDialog.remember", null);

		_approveText = _provider.getFormattedString("CredentialDialog.approve", null);
		_cancelText = _provider.getFormattedString("CredentialDialog.cancel", null);
	}

	/**
	 * @see ilog.odm.studio.swing.dialogs.IloAbstractDialog#createDialog(java.awt.Component)
	 */
	protected JDialog createDialog(Component parent) throws HeadlessException {
		JDialog dialog = super.createDialog(parent);
		dialog.setResizable(false);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		return dialog;
	}

	/**
	 * @see ilog.odm.studio.swing.dialogs.IloAbstractDialog#requestFocusOnDefaultComponent()
	 */
	protected void requestFocusOnDefaultComponent() {
		if (_passwordField.getPassword().length == 0) {
			_loginTextField.requestFocus();
		} else {
			_approveButton.requestFocus();
		}
	}

	/**
	 * Set the message displayed in the login dialog, or hide it.
	 * 
	 * @param type
	 *            The type of the message to display: {@link MessageType#NONE} hides the message,
	 *            {@link MessageType#ERROR} or {@link MessageType#WARNING} shows it with the matching style
	 * @param message
	 *            The message to display
	 */
	protected void setMessage(MessageType type, String message) {
		switch (type) {
		case NONE: {
			_errorLabel.setVisible(false);
			break;
		}
		case ERROR: {
			_errorLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(ERROR_BORDER_COLOR), BorderFactory
					.createEmptyBorder(0, 2, 0, 2)));
			_errorLabel.setBackground(ERROR_BACKGROUND_COLOR);
			_errorLabel.setForeground(ERROR_FOREGROUND_COLOR);
			_errorLabel.setIcon(_provider.getImageIcon(ERROR_ICON));
			_errorLabel.setText(message);
			_errorLabel.setVisible(true);
			break;
		}
		case WARNING: {
			_errorLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(WARNING_BORDER_COLOR), BorderFactory
					.createEmptyBorder(0, 2, 0, 2)));
			_errorLabel.setBackground(WARNING_BACKGROUND_COLOR);
			_errorLabel.setForeground(WARNING_FOREGROUND_COLOR);
			_errorLabel.setIcon(_provider.getImageIcon(WARNING_ICON));
			_errorLabel.setText(message);
			_errorLabel.setVisible(true);
			break;
		}
		}
	}

	/**
	 * Build the dialog UI
	 */
	protected void buildUI() {
		setLayout(new BorderLayout());

		// Header
		// ------
		ImageIcon imageIcon = _provider.getImageIcon("Icons.login");
		if (imageIcon != null) {
			JLabel iconLabel = new JLabel(imageIcon);
			add(iconLabel, BorderLayout.NORTH);
		}

		JPanel centerPanel = new JPanel(new IloDialogLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(6, 36, 0, 24));

		_headerLabel = new JTextArea(_headerText);
		_headerLabel.setOpaque(false);
		_headerLabel.setDisabledTextColor(UIManager.getColor("TextArea.foreground "));
		_headerLabel.setSelectedTextColor(_headerLabel.getForeground());
		_headerLabel.setSelectionColor(new Color(0, 0, 0, 0));
		_headerLabel.setEditable(false);
		_headerLabel.setFont(IloAsianLocaleHelper.deriveFontBold(UIManager.getFont("Label.font")));
		_headerLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		centerPanel.add(_headerLabel, "separator");

		// Login
		// -----
		JLabel loginLabel = new JLabel(_loginText, javax.swing.SwingConstants.TRAILING);
		
		centerPanel.add(loginLabel);
		_loginTextField = new JTextField();
		IloGUITestUtils.setNameForTest(_loginTextField, LOGIN_TEXT_FIELD_TEST_NAME);
		_loginTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Set focus on the password field
				_passwordField.requestFocus();
			}
		});
		_loginTextField.getDocument().addDocumentListener(new DocumentListener() { 

			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
			public void changedUpdate(DocumentEvent e) {
				if (_errorLabel.isVisible())
					_errorLabel.setVisible(false);
			}
		});
		centerPanel.add(_loginTextField);

		// Password
		// --------
		JLabel passwordLabel = new JLabel(_passwordText, javax.swing.SwingConstants.TRAILING);
		centerPanel.add(passwordLabel);
		_passwordField = new JPasswordField();
		IloGUITestUtils.setNameForTest(_passwordField, PASSWORD_TEXT_FIELD_TEST_NAME);
		_passwordField.setFont(_loginTextField.getFont());
		_passwordField.setEchoChar('\u2022');
		_passwordField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Approve the dialog
				if (_approveButton != null) {
					_approveButton.doClick();
				} else {
					approveSelection();
				}
			}
		});
		_passwordField.getDocument().addDocumentListener(new DocumentListener() { 

			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
			public void changedUpdate(DocumentEvent e) {
				if (_errorLabel.isVisible())
					_errorLabel.setVisible(false);
			}
		});
		centerPanel.add(_passwordField);

		// Remember me
		// -----------
		if (_loginDescription.isRememberPassword()) {
			_rememberCheckBox = new JCheckBox(_rememberText);
			centerPanel.add(new JPanel());
			centerPanel.add(_rememberCheckBox);
		}
		
		_errorLabel = new JLabel(" "); //$NON-NLS-1$
		_errorLabel.setIcon(_provider.getImageIcon(ERROR_ICON));
		_errorLabel.setOpaque(true);
		_errorLabel.setForeground(ERROR_FOREGROUND_COLOR);
		_errorLabel.setBackground(ERROR_BACKGROUND_COLOR);
		_errorLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(ERROR_BORDER_COLOR), BorderFactory
				.createEmptyBorder(0, 2, 0, 2)));
		_errorLabel.setPreferredSize(new Dimension(_errorLabel.getPreferredSize().width, _errorLabel.getPreferredSize().height + 6));
		
		// Hidden until a message is set
		_errorLabel.setVisible(false);
		
		centerPanel.add(new JPanel());
		centerPanel.add(_errorLabel);

		add(centerPanel, BorderLayout.CENTER);
		
		JPanel footerPanel = new JPanel(new BorderLayout());
		footerPanel.setBorder(BorderFactory.createEmptyBorder(0, BORDER_THICK_WIDTH, BORDER_THICK_WIDTH, BORDER_THICK_WIDTH));

		buildLanguageWidget(footerPanel);

		JPanel buttonPanel = new JPanel(new IloButtonAreaLayout(6));
		buildButtonsUI(buttonPanel, _approveText, _cancelText);
		buttonPanel.setBorder(null);
		IloGUITestUtils.setNameForTest(_approveButton,LOGIN_VALIDATE_BTN_TEST_NAME);
		footerPanel.add(buttonPanel, BorderLayout.EAST);
		add(footerPanel, BorderLayout.SOUTH);
	}

	/**
	 * Reflects _languageManger in the login dialog
	 * @param footerPanel  the permanently visible bottom-panel of the login dialog
	 */
	protected void buildLanguageWidget(JPanel footerPanel) {
		_languageManager = new IloUserLanguageManager(null, _reset_user_settings);
		final JideSplitButton button = new JideSplitButton(_provider.getString("Login.languageSelection"));

		button.setIcon(_provider.getImageIcon("Icons.language"));
		createLanguageMenu(button);
		footerPanel.add(button,BorderLayout.WEST);
	}

	/**
	 * Attach all languages available for user selection as menu items to the popup menu of the argument button.
	 * The argument button, or more specifically its popup menu is the main representation in this dialog
	 * of this class' language manager.
	 * @param button  a split-button with drop-down menu for selecting the user's language
	 */
	private void createLanguageMenu(final JideSplitButton button) {
		AbstractAction action;
		JCheckBoxMenuItem item;
		ButtonGroup group = new ButtonGroup();
		String displayName = _languageManager.getDefaultLocale().getDisplayName();
		String name = _provider.getFormattedString("Menu.default",
				new Object[] {displayName}
		);
		action = new AbstractAction(name) {
			public void actionPerformed(ActionEvent ev) {
				selectDefaultLocale();
				updateLanguageMenuText(button);
			}
		};
		item = new JCheckBoxMenuItem(action);
		_languageItems.add(item);
		button.add(item);
		group.add(item);
		ULocale currentLocale = ULocale.getDefault();
		boolean selected = (currentLocale == _languageManager.getDefaultLocale());
		if (selected)
			item.setSelected(true);
		button.addSeparator();
		final String prefix = "ui.preferences.language.Select";
		for(int iLang = 0; iLang < IloGlobalActionHandler.LANGUAGE_SELECTION_ACTIONS.length; iLang++) {
			String actionCmd = IloGlobalActionHandler.LANGUAGE_SELECTION_ACTIONS[iLang];
			if (actionCmd.startsWith(prefix))
				name = actionCmd.substring(prefix.length());
			else
				name = actionCmd;
			name = name.toLowerCase();
			final ULocale uLocale = IloResourceProvider.SUPPORTED_ULOCALES[iLang];
			action = new AbstractAction(_provider.getString("Menu." + name)) {
				public void actionPerformed(ActionEvent ev) {
					selectLocale(uLocale);
					updateLanguageMenuText(button);
				}
			};
			action.putValue(ACTION_LOCALE_PROPERTY, uLocale);
			item = new JCheckBoxMenuItem(action);
			_languageItems.add(item);
			group.add(item);
			button.add(item);
			if (!selected) {
				if (_languageManager.isSimilar(currentLocale, uLocale)) {
					item.setSelected(true);
					selected = true;
				}
			}
		}
		updateLanguageMenuText(button);
	}

	private void updateLanguageMenuText(JideSplitButton button)
	{
		String language = null;
		for (JCheckBoxMenuItem item : _languageItems) {
			if (!item.isSelected())
				continue;
			ULocale loc = (ULocale)item.getAction().getValue(ACTION_LOCALE_PROPERTY);
			if (loc == null)
				language = _languageManager.getDefaultLocale().getDisplayName();
			else
				language = (String)item.getAction().getValue(Action.NAME);
			break;
		}
		if (language != null)
			button.setText(_provider.getFormattedString("Login.languageSelected",
					new Object[] {language}
			));
	}

	/**
	 * This menu handler applies the language selection at runtime by the user in the current dialog.
	 * @param uLocale  the current selection of the user in the language-menu of the login dialog 
	 */
	public void selectLocale(ULocale uLocale) {
		_languageManager.saveODMLanguagePreference(uLocale);
	}

	/**
	 * Revert the language choice made by the user in the login dialog, in particular clear the preference from ODM settings.
	 */
	public void selectDefaultLocale() {
		_languageManager.clearODMLanguagePreferenceAndNotifyUser();
	}

	static private final String ACTION_LOCALE_PROPERTY = "_LanguageProperty";

	/**
	 * Menu items of the languages the user can select.
	 */
	final private List<JCheckBoxMenuItem> _languageItems = new ArrayList<JCheckBoxMenuItem>();

	/**
	 * Management of the locales possible selections by the end-user
	 */
	private IloUserLanguageManager _languageManager;

	/**
	 * <code>true</code> if and only if the remembering of user settings must be totally reset 
	 */
	private final boolean _reset_user_settings;

	/**
	 * Clear the login and password fields
	 */
	public void clearCredential() {
		_loginTextField.setText("");
		_passwordField.setText("");
	}

	/**
	 * @return the credential entered in the dialog
	 */
	public IloCredential getCredential() {
		return new IloCredential(_loginTextField.getText(), new String(_passwordField.getPassword()));
	}

	/**
	 * Fills the dialog with the remembered or given login, shows it modally and returns the
	 * entered credential.
	 * @param login  the login to propose when none is remembered
	 * @param headerText  the header message, or <code>null</code> for the default header
	 * @return the entered credential, or <code>null</code> if the dialog was not approved
	 */
	public IloCredential askForCredential(String login, String headerText) {
		if (_loginDescription.isRememberPassword()) {
			Settings settings = readSettings();
			if (settings != null) {
				_rememberCheckBox.setSelected(settings.isRemember());
				login = settings.getLogin();
				String pass = settings.getEncodedPasswd();
				if (pass != null) {
					_passwordField.setText(decode(pass));
				}
			}
		}
		if (login == null || login.length() == 0)
			login = System.getProperty("user.name"); //$NON-NLS-1$
		if (login == null)
			login = ""; //$NON-NLS-1$
		_loginTextField.setText(login);
		_loginTextField.select(0, login.length());
		if (headerText != null && headerText.length() != 0)
			_headerLabel.setText(headerText);
		else
			_headerLabel.setText(_headerText);

		Window parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if (parent != null && !parent.isValid())
			parent = null;
		int result = showDialog(parent);
		switch (result) {
		case APPROVE_OPTION:
			return getCredential();
		default:
			return null;
		}
	}

	private String encode(String passwd) {
		return IloTransformer.getInstance().doTransform(passwd);
	}

	private String decode(String encodedPasswd) {
		IloTransformer crypter = IloTransformer.getInstance();
		if (crypter.isTransformed(encodedPasswd))
			return crypter.undoTransform(encodedPasswd);
		// Otherwise: 8-digit hex blocks XORed with a seeded pseudo-random mask, wrapped in "[[...]]"
		Random rnd = new Random(SEED);
		StringBuffer buf = new StringBuffer();
		try {
			int l = encodedPasswd.length();
			for(int i=0; i<l; i+=8) {
				int cn = rnd.nextInt(MAX);
				int sc = Integer.parseInt(encodedPasswd.substring(i,i+8),16);
				char c = (char)(cn ^ sc);
				buf.append(c);
			}
			String decoded = buf.toString();
			if (decoded.startsWith("[[") && decoded.endsWith("]]")) //$NON-NLS-1$ //$NON-NLS-2$
				return decoded.substring(2,decoded.length()-2);
			else
				return ""; //$NON-NLS-1$
		} catch (Exception ex) {
			return ""; //$NON-NLS-1$
		}
	}

	private static final long SEED = 22081971L; 
	private static final int MAX = 4194303;

	private Settings readSettings() {
		ClassLoader extensionClassLoader = IloClassUtils.getExtensionClassLoader();
		IlvApplication app = new IlvApplication(IloStudioApplication.getApplicationName(_decisionService)) {
			public void commitSettingsChanges() {
			}
			protected void quit() {
			}
			private boolean initialized = false;
			public ClassLoader getClassLoader() {
				// Force setting of the extension class loader
				if (extensionClassLoader != null && !initialized) {
					super.addClassLoader(extensionClassLoader);
					initialized = true;
				}
				return super.getClassLoader();
			}
		};
		if (extensionClassLoader != null)
			app.addClassLoader(extensionClassLoader);
		app.initialize();
		IlvSettingsElement elt = app.selectElement("studioApplication", "id", CREDENTIAL_TYPE_SETTING);
		Settings settings = null;
		if (elt != null)
			settings = new Settings(
					elt.getString(CREDENTIAL_LOGIN_ATTRIBUTE_SETTING),
					elt.getString(CREDENTIAL_PASS_ATTRIBUTE_SETTING),
					elt.getBoolean(CREDENTIAL_REMEMBER_ATTRIBUTE_SETTING)
			);
		try {
			app.close(true);
		} catch (Exception ignore) {}
		return settings;
	}

	/**
	 * Store the login and, if remembered, the encoded password in the settings.
	 * @param settingsManager  the manager creating the credential settings
	 */
	public void saveSettings(IloSettingsManager settingsManager) {
		IloSettings settings = settingsManager.createSettings("studioApplication", CREDENTIAL_TYPE_SETTING);
		boolean remember = _loginDescription.isRememberPassword() && _rememberCheckBox.isSelected();
		settings.setBoolean(CREDENTIAL_REMEMBER_ATTRIBUTE_SETTING, remember);
		settings.setString(CREDENTIAL_LOGIN_ATTRIBUTE_SETTING, _loginTextField.getText());
		if (remember) {
			settings.setString(CREDENTIAL_PASS_ATTRIBUTE_SETTING, encode(new String(_passwordField.getPassword())));
		} else {
			settings.setString(CREDENTIAL_PASS_ATTRIBUTE_SETTING, null);
		}
	}
	
	/**
	 * Class containing the password settings
	 */
	public static class Settings {
		private final String _login;
		private final String _encodedPasswd;
		private final boolean _remember;

		/**
		 * Constructor
		 * 
		 * @param login
		 *            Login used to log-in the tool
		 * @param encodedPasswd
		 *            Password encoded
		 * @param remember
		 *            Indicate if password should be stored or not
		 */
		public Settings(String login, String encodedPasswd, boolean remember) {
			this._login = login;
			this._encodedPasswd = encodedPasswd;
			this._remember = remember;
		}

		/**
		 * Get the login
		 * 
		 * @return The login
		 */
		public String getLogin() {
			return this._login;
		}

		/**
		 * Get the encoded password
		 * 
		 * @return The encoded password
		 */
		public String getEncodedPasswd() {
			return this._encodedPasswd;
		}

		/**
		 * Indicate if we have to store the password
		 * 
		 * @return <code>true</code> if password will be stored
		 */
		public boolean isRemember() {
			return this._remember;
		}
	}

	/**
	 * Later a thread other than the swing thread will wait on this queue until the user has chosen one of the two buttons
	 * {@link #approveSelection()} or {@link #cancelSelection()}.
	 */
	private final BlockingQueue<Integer> _queue = new ArrayBlockingQueue<Integer>(1);
	
	/**
	 * @see ilog.odm.studio.swing.dialogs.IloAbstractDialog#approveSelection()
	 */
	protected void approveSelection() {
		// A choice made while the queue is full (the last one still being checked) is dropped, so
		// the Swing thread never waits.
		_queue.offer(APPROVE_OPTION);
	}

	/**
	 * @see ilog.odm.studio.swing.dialogs.IloAbstractDialog#cancelSelection()
	 */
	protected void cancelSelection() {
		_queue.offer(CANCEL_OPTION);
	}

	/**
	 * @see ilog.odm.loginsvc.IloInteractiveLoginPrompter#start()
	 */
	public void start() {
		String login = null;
		if (_loginDescription.isRememberPassword()) {
			Settings settings = readSettings();
			if (settings != null) {
				_rememberCheckBox.setSelected(settings.isRemember());
				login = settings.getLogin();
				String pass = settings.getEncodedPasswd();
				if (pass != null) {
					_passwordField.setText(decode(pass));
				}
			}
		}
		if (login == null || login.length() == 0)
			login = System.getProperty("user.name"); //$NON-NLS-1$
		if (login == null)
			login = ""; //$NON-NLS-1$
		_loginTextField.setText(login);
		_loginTextField.select(0, login.length());

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Window parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
				if (parent != null && !parent.isValid())
					parent = null;
				showDialog(parent);
			}
		});
	}

	/**
	 * @see ilog.odm.loginsvc.IloInteractiveLoginPrompter#setStatus(IloInteractiveLoginStatus)
	 */
	public void setStatus(IloInteractiveLoginStatus loginStatus) {
		switch (loginStatus.getState()) {
		case LOGIN_CANCELLED:
		case LOGIN_INIT:
		case LOGIN_VALID: {
			setMessage(MessageType.NONE, null);
			break;
		}
		case LOGIN_ERROR: {
			setMessage(MessageType.ERROR, loginStatus.getMessage());
			break;
		}
		case LOGIN_IN_USE: {
			setMessage(MessageType.WARNING, _provider.getFormattedString("Login.existingSessionErrorMessage", null));
			break;
		}
		case LOGIN_INVALID: {
			setMessage(MessageType.ERROR, loginStatus.getMessage());
			break;
		}
		}
	}

	/**
	 * Blocking wait on #_queue which was feed by user's choice on the buttons.
	 * @see ilog.odm.loginsvc.IloInteractiveLoginPrompter#askForCredential()
	 */
	public IloCredential askForCredential() {
		try {
			int opt = _queue.take();
			return opt == CANCEL_OPTION ? null : getCredential();
		} catch (InterruptedException ex) {
			return null;
		}
	}

	/**
	 * @see ilog.odm.loginsvc.IloInteractiveLoginPrompter#askForForceCredential(IloCredential, IloInteractiveLoginStatus)
	 */
	public boolean askForForceCredential(IloCredential credential, IloInteractiveLoginStatus loginStatus) {
		String title = _provider.getFormattedString("Login.existingSessionDialogTitle", null);
		String msg = _provider.getFormattedString("Login.existingSessionDialogMessage", new Object[] { loginStatus.getMessage() });
		String force = _provider.getFormattedString("Login.existingSessionDialogForce", null);
		String cancel = _provider.getFormattedString("Login.existingSessionDialogCancel", null);
		int choice = JOptionPane.showOptionDialog(this, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, new String[] {
				force, cancel }, cancel);
		return choice == JOptionPane.YES_OPTION;
	}

	/**
	 * Asynchronously ends the dialog
	 * @see ilog.odm.loginsvc.IloInteractiveLoginPrompter#end()
	 */
	public void end() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				IloSwingInteractiveLoginPrompter.super.approveSelection();
			}
		});
	}

}
