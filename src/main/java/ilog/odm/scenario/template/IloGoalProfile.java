package ilog.odm.scenario.template;

import java.io.Serializable;

/**
 * A goal profile specifies how the goal should be rendered in goal tables in
 * order to help the end user choose the appropriate weight.
 * 
 * A profile can be attached to a business goal definition to define how the
 * goal should be rendered in runs in a template. If not attached to a business
 * goal definition, a profile can be attached to an optimization description on
 * its highest-level goal in order to define how the entire goal tree should be
 * presented.
 * 
 */
public class IloGoalProfile implements Serializable {

	public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	private static final long serialVersionUID = 1055637204657128613L;

	private final String _id;

	/**
	 * Defaults give a weight range of 0 to 10000 with default weight 1, active by default. The
	 * setters store values as given and never check them against each other.
	 */
	private double _largestWeigth = 10000;

	private double _smallestWeight = 0;

	private double _defaultWeight = 1;

	private boolean _activeByDefault = true;

	/**
	 * The id is fixed for the lifetime of the profile and is stored as passed, null included.
	 */
	public IloGoalProfile(String goalId) {
		super();
		this._id = goalId;
	}

	/*
	 * Getters and Setters ******************************************************
	 */
	/**
	 * @return the name attribute of the goal this profile is attached
	 */
	public String getId() {
		return this._id;
	}

	/**
	 * @return always 0
	 */
	public double getMaxWeight() {
		return 0;
	}

	/**
	 * @return the largest allowed weight
	 */
	public double getLargestWeigth() {
		return this._largestWeigth;
	}

	/**
	 * @return the smallest allowed weight
	 */
	public double getSmallestWeight() {
		return this._smallestWeight;
	}

	/**
	 * @param largestWeigth
	 *            sets the largest allowed weight
	 */
	public void setLargestWeigth(double largestWeigth) {
		this._largestWeigth = largestWeigth;
	}

	/**
	 * @param smallestWeight
	 *            sets the smallest allowed weight
	 */
	public void setSmallestWeight(double smallestWeight) {
		this._smallestWeight = smallestWeight;
	}

	/**
	 * @return the weight that should be used by default if the goal is active
	 */
	public double getDefaultWeight() {
		return this._defaultWeight;
	}

	/**
	 * @return whether the goal should be active by default. The associated goal
	 *         should nevertheless be active by default, otherwise its weight
	 *         will be set to 0.
	 */
	public boolean isActiveByDefault() {
		return this._activeByDefault;
	}

	/**
	 * @param active
	 *            whether the goal associated with this profile should be active
	 *            by default
	 */
	public void setActiveByDefault(boolean active) {
		this._activeByDefault = active;
	}

	/**
	 * @param weight
	 *            the weight to be used as default value
	 */
	public void setDefaultWeight(double weight) {
		// Stored without clamping to the smallest and largest weights, so it may lie outside that
		// range.
		this._defaultWeight = weight;
	}

}
