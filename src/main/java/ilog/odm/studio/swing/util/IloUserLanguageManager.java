package ilog.odm.studio.swing.util;

import com.ibm.icu.util.ULocale;

import ilog.odm.resource.IloOdmResourceProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * The language the user chose for the studio, kept in a preference file and applied at the next
 * start.
 */
public class IloUserLanguageManager {

	private static final String LANGUAGE_KEY = "language";

	/**
	 * The locale of the system, before any preference is applied.
	 */
	private static final ULocale DEFAULT_LOCALE = ULocale.getDefault();

	private final File _preferenceFile;

	/**
	 * @param preferenceFile the file of the preference; <code>null</code> for the user's one
	 * @param resetUserSettings <code>true</code> to clear the preference
	 */
	public IloUserLanguageManager(File preferenceFile, boolean resetUserSettings) {
		_preferenceFile = preferenceFile != null ? preferenceFile
				: new File(new File(System.getProperty("user.home"), ".odm"), "language.properties");
		if (resetUserSettings) {
			_preferenceFile.delete();
		}
	}

	/**
	 * Makes the preferred language, if any, the default one; call it before any text is read.
	 */
	public static void applyODMLanguagePreference() {
		ULocale preference = new IloUserLanguageManager(null, false).getODMLanguagePreference();
		if (preference != null) {
			ULocale.setDefault(preference);
		}
	}

	public ULocale getDefaultLocale() {
		return DEFAULT_LOCALE;
	}

	/**
	 * @return <code>true</code> when both locales have the same language
	 */
	public boolean isSimilar(ULocale locale, ULocale other) {
		return locale.getLanguage().equals(other.getLanguage());
	}

	/**
	 * @return the preferred locale, or <code>null</code> when there is none
	 */
	public ULocale getODMLanguagePreference() {
		if (!_preferenceFile.isFile()) {
			return null;
		}
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(_preferenceFile)) {
			properties.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String language = properties.getProperty(LANGUAGE_KEY);
		return language == null ? null : new ULocale(language);
	}

	public void saveODMLanguagePreference(ULocale locale) {
		Properties properties = new Properties();
		properties.setProperty(LANGUAGE_KEY, locale.toString());
		_preferenceFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(_preferenceFile)) {
			properties.store(out, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Clears the preference and, when there was one, tells the user that the default language
	 * comes back at the next start.
	 */
	public void clearODMLanguagePreferenceAndNotifyUser() {
		if (_preferenceFile.delete()) {
			JOptionPane.showMessageDialog(null,
					IloOdmResourceProvider.getResourceProvider().getString("Login.languageDefaultAtNextStart"));
		}
	}
}
