package ilog.odm.studio.docview;

/**
 * The commands of the studio's global actions.
 */
public class IloGlobalActionHandler {

	/**
	 * One command per language the user may select, in the order of
	 * {@link ilog.odm.utils.IloResourceProvider#SUPPORTED_ULOCALES}.
	 */
	public static final String[] LANGUAGE_SELECTION_ACTIONS = { "ui.preferences.language.SelectEnglish",
			"ui.preferences.language.SelectFrench", "ui.preferences.language.SelectGerman",
			"ui.preferences.language.SelectChinese", "ui.preferences.language.SelectJapanese" };
}
