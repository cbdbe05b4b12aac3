package ilog.odm.utils;

import com.ibm.icu.util.ULocale;

import java.net.URL;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Gives the texts and icons of one resource bundle.
 */
public class IloResourceProvider {

	/**
	 * The languages the user may choose, in the order of the language menu.
	 */
	public static final ULocale[] SUPPORTED_ULOCALES = { ULocale.ENGLISH, ULocale.FRENCH, ULocale.GERMAN,
			ULocale.SIMPLIFIED_CHINESE, ULocale.JAPANESE };

	private final ResourceBundle _bundle;

	public IloResourceProvider(String bundleName) {
		_bundle = ResourceBundle.getBundle(bundleName, ULocale.getDefault().toLocale(),
				IloResourceProvider.class.getClassLoader());
	}

	/**
	 * @return the text of the key; the key itself when the bundle has none.
	 */
	public String getString(String key) {
		try {
			return _bundle.getString(key);
		} catch (MissingResourceException e) {
			IloLogger.getUtilsLogger().fine("Missing resource " + key);
			return key;
		}
	}

	/**
	 * @return the text of the key with the arguments put in it.
	 */
	public String getFormattedString(String key, Object[] args) {
		String pattern = getString(key);
		return (args == null) ? pattern : MessageFormat.format(pattern, args);
	}

	/**
	 * @return the text of the bundle when the argument is one of its keys, else the argument.
	 */
	public String getGlobalizedString(String keyOrText) {
		return (keyOrText != null && _bundle.containsKey(keyOrText)) ? _bundle.getString(keyOrText)
				: keyOrText;
	}

	/**
	 * @return the icon whose resource path the bundle gives for the key; null when the bundle
	 *         names none, or the image is missing.
	 */
	public ImageIcon getImageIcon(String key) {
		if (key == null || !_bundle.containsKey(key)) {
			return null;
		}
		URL url = IloResourceProvider.class.getClassLoader().getResource(_bundle.getString(key));
		return (url == null) ? null : new ImageIcon(url);
	}
}
