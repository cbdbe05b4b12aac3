package ilog.odm.utils;

import com.ibm.icu.util.ULocale;

import java.awt.Font;

/**
 * Font rules for Asian locales, whose scripts read badly in bold.
 */
public class IloAsianLocaleHelper {

	public static boolean isAsianLocale(ULocale locale) {
		String language = locale.getLanguage();
		return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
	}

	/**
	 * @return the font in bold, or unchanged for an Asian default locale
	 */
	public static Font deriveFontBold(Font font) {
		return isAsianLocale(ULocale.getDefault()) ? font : font.deriveFont(Font.BOLD);
	}
}
