/*
 * Reads the attributes of a goalView element during SAX parsing into two visibility flags and a
 * goal detail setting, and getViewDescription then builds a goal view description from them, the
 * view id and the annotation. Attributes only take effect if startElement has seen the goalView
 * tag before getViewDescription is called; otherwise the defaults are used.
 */
package ilog.odm.viewconfig.handler;

import ilog.odm.viewconfig.IloGoalViewDescription;
import ilog.odm.viewconfig.IloViewDescription;
import ilog.odm.viewconfig.IloViewDescriptionHandler;
import ilog.odm.viewconfig.goals.IloGoalDetailSetting;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is a SAX parser for a goal view content.
 */
public class IloGoalViewDescriptionHandler extends IloViewDescriptionHandler {

	public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	private static final String GV_TAG = "goalView";
	private static final String IMPORTANCE_VISIBLE_ATTR = "importanceFactorVisible";
	private static final String WEIGHTED_VALUE_VISIBLE_ATTR = "weightedValueVisible";
	private static final String FIND_GOAL_BOUND_ENABLED_ATTR = "findGoalBoundEnabled";
	private static final String GOAL_CONSTRAINT_ENABLED_ATTR = "goalConstraintEnabled";

	/**
	 * Both visibility flags default to true and stay so when their attribute is absent.
	 */
	private boolean _importanceFactorVisible = true;
	private boolean _weightedValueVisible = true;
	private final IloGoalDetailSetting _settings = new IloGoalDetailSetting();

	/**
	 * @see ilog.odm.viewconfig.IloViewDescriptionHandler#getViewDescription()
	 */
	@Override
	public IloViewDescription getViewDescription() {
		final IloGoalViewDescription result = new IloGoalViewDescription(getViewId(), getRMAnnotation());
		// The studio implementation class is set only when the goalView tag supplied one, since
		// startElement may store null.
		if (getImplementationClassName() != null) {
			result.setStudioImplementationClassName(getImplementationClassName());
		}
		result.setImportanceFactorVisible(_importanceFactorVisible);
		result.setWeightedValueVisible(_weightedValueVisible);
		result.setGoalDetailSettings(_settings);
		return result;
	}

	/**
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs)
			throws SAXException {

		// Matching is on the qualified name; every other element is ignored by this handler.
		if (GV_TAG.equals(qName)) {
			setImplementationClassName(attrs.getValue("implementationClassName"));
			final String importanceVisible = attrs.getValue(IMPORTANCE_VISIBLE_ATTR);
			if (importanceVisible != null) {
				// new Boolean(String) yields true only for "true" in any letter case, so a value
				// such as "yes" or "1" hides the factor.
				_importanceFactorVisible = new Boolean(importanceVisible).booleanValue();
			}
			final String weightedValueVisible = attrs.getValue(WEIGHTED_VALUE_VISIBLE_ATTR);
			if (weightedValueVisible != null) {
				_weightedValueVisible = new Boolean(weightedValueVisible).booleanValue();
			}
			final String findGoalBound = attrs.getValue(FIND_GOAL_BOUND_ENABLED_ATTR);
			if (findGoalBound != null) {
				_settings.setFindGoalBoundsEnabled(new Boolean(findGoalBound));
			}
			final String goalConstraint = attrs.getValue(GOAL_CONSTRAINT_ENABLED_ATTR);
			if (goalConstraint != null) {
				_settings.setGoalConstraintEnabled(new Boolean(goalConstraint));
			}
			// The priority selection is copied on every goalView tag, even one without other
			// attributes.
			_settings.setGoalPrioritySelection(getPrioritySelection());
		}
	}
}
