/*
 * Drives the login service and its credential dialogs end to end. Each login runs on a pool thread
 * through CompletableFuture. The test waits until the dialog shows, then types and clicks on the
 * event-dispatch thread, so the dialog and the test never wait on the same thread. Before each
 * test the user home is pointed at a fresh temporary directory, so each test has its own home. The
 * tests cover a wrong then right password with remembered credentials, repeated clicks, taking
 * over a login in use, the chosen language, and the simple credential prompter.
 */
package ilog.odm.loginsvc;

import static ilog.odm.studio.util.SwingTestSupport.find;
import static ilog.odm.studio.util.SwingTestSupport.onEdt;
import static ilog.odm.studio.util.SwingTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.icu.util.ULocale;
import com.jidesoft.swing.JideSplitButton;

import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.signin.IloSignInService;
import ilog.odm.studio.settings.IloSettingsManager;
import ilog.odm.studio.swing.IloSwingInteractiveLoginPrompter;
import ilog.odm.studio.swing.IloSwingSimpleCredentialPrompter;
import ilog.odm.studio.swing.util.IloUserLanguageManager;
import ilog.odm.utils.IloCredential;
import ilog.odm.viewconfig.IloLoginDescription;
import ilog.oplodm.service.IloOplDecisionService;
import ilog.views.appframe.IlvApplication;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The login loop and the credential dialogs, driven from a second thread (run on a display).
 */
class IloLoginServiceTest {

	@TempDir
	Path _home;

	/**
	 * Its name also names the application whose settings manager saves the prompter's settings in
	 * the first test.
	 */
	private final IloOplDecisionService _decisionService = new IloOplDecisionService("LoginTest");

	@BeforeEach
	void useTemporaryHome() {
		// Set before any prompter or settings object is built in the test.
		System.setProperty("user.home", _home.toString());
	}

	/**
	 * A new prompter with no parent window over the shared decision service; each call gives an
	 * independent dialog.
	 */
	private IloSwingInteractiveLoginPrompter newPrompter() {
		return new IloSwingInteractiveLoginPrompter(null, _decisionService,
				IloOdmResourceProvider.getResourceProvider(), new IloLoginDescription(true));
	}

	/**
	 * Starts a login with a fresh sign-in service that holds no sessions yet.
	 */
	private static CompletableFuture<IloCredential> login(IloSwingInteractiveLoginPrompter prompter) throws Exception {
		return login(prompter, new IloSignInService());
	}

	/**
	 * Runs the login loop on a pool thread, since its result is only available after the dialog is
	 * answered. It returns once the prompter is showing, so callers can type into it at once.
	 */
	private static CompletableFuture<IloCredential> login(IloSwingInteractiveLoginPrompter prompter,
			IloSignInService signInService) throws Exception {
		CompletableFuture<IloCredential> result = CompletableFuture
				.supplyAsync(() -> new IloLoginService(signInService).login(prompter));
		waitFor(() -> prompter.isShowing() ? prompter : null);
		return result;
	}

	/**
	 * Finds the first component of the given type under root whose name matches.
	 */
	private static <T extends Component> T named(Component root, Class<T> type, String name) {
		return find(root, type, c -> name.equals(c.getName()));
	}

	/**
	 * Fills both fields and presses validate in a single event-thread task, so the click sees the
	 * complete input.
	 */
	private static void enter(Component dialog, String login, String password) throws Exception {
		onEdt(() -> {
			named(dialog, JTextField.class, IloSwingInteractiveLoginPrompter.LOGIN_TEXT_FIELD_TEST_NAME).setText(login);
			named(dialog, JPasswordField.class, IloSwingInteractiveLoginPrompter.PASSWORD_TEXT_FIELD_TEST_NAME).setText(password);
			named(dialog, JButton.class, IloSwingInteractiveLoginPrompter.LOGIN_VALIDATE_BTN_TEST_NAME).doClick();
		});
	}

	@Test
	void aWrongPasswordShowsTheErrorThenTheRightOneLogsIn() throws Exception {
		IloSwingInteractiveLoginPrompter prompter = newPrompter();
		CompletableFuture<IloCredential> result = login(prompter);
		enter(prompter, "planner", "wrong");
		// Waits for the error label, then ticks the only check box in the dialog; the second half
		// shows that it makes the login and password be remembered.
		waitFor(() -> find(prompter, JLabel.class, l -> l.isShowing() && "Wrong login or password.".equals(l.getText())));
		onEdt(() -> find(prompter, JCheckBox.class, c -> true).setSelected(true));
		enter(prompter, "planner", "planner");
		IloCredential credential = result.get();
		assertEquals("planner", credential.getLogin());
		assertTrue(credential.isAuthenticated());
		// Waits for the dialog to hide before saving, so the saved settings hold the successful
		// login.
		waitFor(() -> prompter.isShowing() ? null : prompter);

		// The next prompter, reading from the same temporary home, comes up with the saved login,
		// password and ticked box.
		IlvApplication application = new IlvApplication(_decisionService.getName());
		application.initialize();
		prompter.saveSettings(new IloSettingsManager(application));
		IloSwingInteractiveLoginPrompter next = newPrompter();
		result = login(next);
		onEdt(() -> {
			assertEquals("planner", named(next, JTextField.class, IloSwingInteractiveLoginPrompter.LOGIN_TEXT_FIELD_TEST_NAME).getText());
			assertEquals("planner", new String(named(next, JPasswordField.class,
					IloSwingInteractiveLoginPrompter.PASSWORD_TEXT_FIELD_TEST_NAME).getPassword()));
			assertTrue(find(next, JCheckBox.class, c -> true).isSelected());
			find(next, JButton.class, b -> "Cancel".equals(b.getText())).doClick();
		});
		// Cancel ends the login loop with a null credential.
		assertNull(result.get());
	}

	@Test
	void pressingLoginAgainWhileItIsCheckedNeverBlocksTheWindow() throws Exception {
		IloSwingInteractiveLoginPrompter prompter = newPrompter();
		CompletableFuture<IloCredential> result = login(prompter);
		// The three clicks run in one event-thread task, so the later ones arrive while the first
		// check is under way; the ten-second timeouts turn a blocked window into a failure.
		CompletableFuture.runAsync(() -> {
			try {
				onEdt(() -> {
					named(prompter, JPasswordField.class, IloSwingInteractiveLoginPrompter.PASSWORD_TEXT_FIELD_TEST_NAME).setText("planner");
					named(prompter, JTextField.class, IloSwingInteractiveLoginPrompter.LOGIN_TEXT_FIELD_TEST_NAME).setText("planner");
					JButton login = named(prompter, JButton.class, IloSwingInteractiveLoginPrompter.LOGIN_VALIDATE_BTN_TEST_NAME);
					login.doClick();
					login.doClick();
					login.doClick();
				});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).get(10, TimeUnit.SECONDS);
		assertTrue(result.get(10, TimeUnit.SECONDS).isAuthenticated());
		waitFor(() -> prompter.isShowing() ? null : prompter);
	}

	@Test
	void aLoginInUseIsTakenOverOnceTheUserForcesIt() throws Exception {
		IloSignInService signInService = new IloSignInService();
		// This sign-in service already holds a session for planner, so the prompter's login finds
		// the login in use.
		signInService.signIn("planner", "planner", false);
		IloSwingInteractiveLoginPrompter prompter = newPrompter();
		CompletableFuture<IloCredential> result = login(prompter, signInService);
		enter(prompter, "planner", "planner");
		// The take-over question is its own window, so every showing window is searched for its
		// button.
		JButton takeOver = waitFor(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
				.map(w -> find(w, JButton.class, b -> "Take Over".equals(b.getText()))).filter(b -> b != null)
				.findFirst().orElse(null));
		onEdt(takeOver::doClick);
		assertTrue(result.get(10, TimeUnit.SECONDS).isAuthenticated());
	}

	@Test
	void theChosenLanguageIsSelectedAtTheNextStartAndTheDefaultClearsIt() throws Exception {
		// Selecting a language may change the process default locale, so the default is restored
		// in finally for later tests.
		ULocale systemLocale = ULocale.getDefault();
		try {
			// The language chosen on one prompter, once applied, labels the language button of the
			// next one.
			newPrompter().selectLocale(ULocale.FRENCH);
			IloUserLanguageManager.applyODMLanguagePreference();
			IloSwingInteractiveLoginPrompter next = newPrompter();
			assertEquals("Language: French", find(next, JideSplitButton.class, b -> true).getText());

			// Clearing shows a notice, so it runs on a pool thread. The test finds the showing
			// window that holds an option pane, disposes it, and then waits for clearing to
			// finish.
			CompletableFuture<Void> clearing = CompletableFuture.runAsync(next::selectDefaultLocale);
			JDialog notice = waitFor(() -> (JDialog) Arrays.stream(Window.getWindows())
					.filter(w -> w.isShowing() && find(w, JOptionPane.class, p -> true) != null).findFirst().orElse(null));
			onEdt(notice::dispose);
			clearing.get();
			// After choosing the default, no language preference remains stored.
			assertNull(new IloUserLanguageManager(null, false).getODMLanguagePreference());
		} finally {
			ULocale.setDefault(systemLocale);
		}
	}

	@Test
	void theSimplePrompterReturnsTheTypedCredentialOrNullOnCancel() throws Exception {
		// The simple prompter is reused for two questions in a row.
		IloSwingSimpleCredentialPrompter prompter = new IloSwingSimpleCredentialPrompter(null,
				IloOdmResourceProvider.getResourceProvider());
		CompletableFuture<IloCredential> result = CompletableFuture
				.supplyAsync(() -> prompter.askForCredential("bob", "Connect to the server"));
		waitFor(() -> prompter.isShowing() ? prompter : null);
		onEdt(() -> {
			assertEquals("bob", named(prompter, JTextField.class, IloSwingSimpleCredentialPrompter.LOGIN_TEXT_FIELD_TEST_NAME).getText());
			assertTrue(find(prompter, JTextArea.class, a -> "Connect to the server".equals(a.getText())) != null);
		});
		enter(prompter, "bob", "secret");
		assertEquals("secret", result.get().getPasswd());

		// With null login and message the dialog still shows, and Cancel returns null.
		result = CompletableFuture.supplyAsync(() -> prompter.askForCredential(null, null));
		waitFor(() -> prompter.isShowing() ? prompter : null);
		onEdt(() -> find(prompter, JButton.class, b -> "Cancel".equals(b.getText())).doClick());
		assertNull(result.get());
	}
}
