package ilog.odm.scenario.template.optim;

import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.scenario.IloXMLLocatedObject;
import ilog.odm.utils.IloXMLLocation;

/**
 * A class implementing goal description.
 * 
 * This class can handle several things: - The weight to associate to the goal,
 * whether the goal is active by default or not, - The boundaries of the goal.
 * - The default goal weight - Goal tunings that can be applied to it
 * (Smallest Weight, Largest weight, Objective Weight)
 * 
 */
public class IloGoalDesc extends IloXMLLocatedObject {

	public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	static public Double DUMMY_WEIGHT = new Double(1);
	
	final static private long serialVersionUID = -3776580270128858993L;

	private final String _name;
	private final String _display;
	private final String _valueFormat;

	/* To handle goal active */
	private boolean _activeByDefault = true;

	/* For boundaries */
	private double _smallestWeight = 0;
	private double _largestWeight = 10000;
	/**
	 * Starts as the shared DUMMY_WEIGHT instance (value 1) until computeDefaultWeight,
	 * setDefaultWeight or setObjectiveWeight replaces it.
	 */
	private Double _defaultWeight = DUMMY_WEIGHT;

	private Double _objectiveWeight;

	private boolean _isInOplObjective = false;

	/**
	 * Null means the optimization direction has not been specified.
	 */
	private Boolean _isMinimize = null;

	private boolean _isGoalConstraintEnabled = true;

	private boolean _isFindGoalBoundEnabled = true;

	private boolean _isVisible = true;
	
	private boolean _isMonitored = true;

	private boolean _isActivable = true;
	
	private boolean _isAggregatedSubGoal = false;

	private boolean _isSupportingRequirements = true;
	
	private static final String DEFAULT_VALUE_FORMAT = "{0}";
	
	public IloGoalDesc(IloXMLLocation loc, IloGoalsDesc goals, String name, String display, String format) {
		super(loc);
		this._name = name;
		// The display string is resolved through the resource provider once, at construction time.
		this._display = IloOdmResourceProvider.getResourceProvider().getGlobalizedString(display);
		this._valueFormat = (format != null) ? format : DEFAULT_VALUE_FORMAT;
		// Registers this description with its container as the last constructor step, after name,
		// display and format are set. goals must not be null.
		goals.addGoalDesc(this);
	}

	public double getApplicableWeight() {
		// Not active also covers goals that are not activable, since isActiveByDefault returns
		// false for them.
		double applicableWeight = getDefaultWeight();
		// If the goal is not in the objective or not active then set the weight to 0
		if (!isInOplObjective() || !isActiveByDefault()) {
			applicableWeight = 0;
		}
		return applicableWeight;
	}

	/**
	 * Returns the internal-name of the goal
	 * 
	 * @return internal-name
	 */
	public String getName() {
		return this._name;
	}

	/**
	 * @return the name of the goal after rendering. If undefined then the
	 *         internal-name is returned.
	 */
	public String getDisplay() {
		return this._display != null ? this._display : this._name;
	}

	/**
	 * @return the format convention used to render the goal value
	 */
	public String getValueFormat() {
		return _valueFormat;
	}

	/**
	 * Sets whether the associated goal should be set active by default
	 * 
	 * @param active
	 *            active by default
	 */
	public void setActiveByDefault(boolean active) {
		this._activeByDefault = active;
	}

	/**
	 * @return whether the goal should be active by default or not
	 */
	public boolean isActiveByDefault() {
		// A goal that is not activable is never active, whatever setActiveByDefault stored.
		return isActivable() ? _activeByDefault : false;
	}

	/** Define smallest Weight */
	public void setSmallestWeight(double newSmallestWeight) {
		this._smallestWeight = newSmallestWeight;
	}

	/* Return the smallest Weight of the Base Goal */
	public double getSmallestWeight() {
		return this._smallestWeight;
	}

	/** Define LargestWeight */
	public void setLargestWeight(double newLargestWeight) {
		this._largestWeight = newLargestWeight;
	}

	/* Return the largest Weight of the Base Goal */
	public double getLargestWeight() {
		return this._largestWeight;
	}

	/** Compute the default goal weight */
	public void computeDefaultWeight() {

		// Clamps 1 into [smallest, largest]. With 0..10000 this gives 1, with 5..10000 it gives 5,
		// and with 0..0.5 it gives 0.5. If smallest exceeds largest, largest wins.
		_defaultWeight = Math.min(Math.max(this.getSmallestWeight(), 1), this
				.getLargestWeight());
	}

	/** Sets the default weight, clamped between the smallest and largest weights */
	public void setDefaultWeight(Double defaultWeight) {
		// Clamps to the bounds in force at call time, so set the bounds first. Later bound changes
		// do not re-clamp. With 0..100, 250 becomes 100 and -3 becomes 0. A null argument throws
		// NullPointerException.
		this._defaultWeight = Math.min(Math.max(this.getSmallestWeight(), defaultWeight
				.doubleValue()), this.getLargestWeight());
	}

	/**
	 * @return the default weight, or the dummy weight if the goal is not
	 *         activable
	 */
	public Double getDefaultWeight() {
		// Goals that are not activable always report weight 1, whatever weight is stored.
		return isActivable() ? _defaultWeight : DUMMY_WEIGHT;
	}

	/**
	 * Sets the objective weight and uses it as default weight.
	 */
	public void setObjectiveWeight(Double weight) {
		// The objective weight keeps the unclamped value, while the default weight gets the
		// clamped one. A null weight is stored here before setDefaultWeight throws.
		_objectiveWeight = weight;
		setDefaultWeight(weight);
	}

	public Double getObjectivetWeight() {
		return _objectiveWeight;
	}

	public Object acceptVisitor(IloOptimizationDescVisitor visitor, Object data) {
		return visitor.visitGoalDesc(this, data);
	}

	public boolean isInOplObjective() {
		return this._isInOplObjective;
	}

	public void setIsInOplObjective(boolean isObjective) {
		this._isInOplObjective = isObjective;
	}

	public Boolean isMinimize() {
		return _isMinimize;
	}

	public void setIsMinimize(Boolean isMinimize) {
		_isMinimize = isMinimize;
	}

	public boolean isFindGoalBoundEnabled() {
		return _isFindGoalBoundEnabled;
	}

	public void setFindGoalBoundEnabled(Boolean isEnabled) {
		// Null means "not specified" and keeps the current value. The other Boolean setters follow
		// the same rule.
		if (isEnabled != null) {
			_isFindGoalBoundEnabled = isEnabled;
		}
	}

	public boolean isGoalConstraintEnabled() {
		return _isGoalConstraintEnabled;
	}

	public void setGoalConstraintEnabled(Boolean isEnabled) {
		if (isEnabled != null) {
			_isGoalConstraintEnabled = isEnabled;
		}
	}
	
	/**
	 * Returns true only if report for the goal is enabled in the interface.
	 */
    public boolean isMonitored() {
		return _isMonitored;
	}

	public void setMonitored(Boolean isEnabled) {
		if (isEnabled != null) {
			_isMonitored = isEnabled;
		}
	}
	
	public boolean isVisible() {
		return _isVisible;
	}

	public void setVisible(Boolean isVisible) {
		if (isVisible != null) {
			_isVisible = isVisible;
		}
	}
	
	/**
	 *  Is the optimization goal description a reference to another one?
	 */
	public boolean isReference() {
		return false;
	}

	public boolean isActivable() {
		// A hidden goal is never activable, even if setActivable(true) was called.
		return isVisible() && _isActivable;
	}
	public void setActivable(Boolean isActivable) {
		if (isActivable != null) {
			_isActivable = isActivable;
		}
	}

	public boolean isSupportingRequirements() {
		return _isSupportingRequirements;
	}

	public void setSupportingRequirements(boolean isSupportingRequirements) {
		this._isSupportingRequirements = isSupportingRequirements;
	}

	public boolean isAggregatedSubGoal() {
		return _isAggregatedSubGoal;
	}

	public void setAggregatedSubGoal(boolean isAggregatedSubGoal) {
		this._isAggregatedSubGoal = isAggregatedSubGoal;
	}
	
}
