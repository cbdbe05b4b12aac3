package ilog.oplodm.service;

/**
 * Starts the studio. It holds the studio type chosen at start, which decides whether the studio
 * may edit (planner) or only review (reviewer).
 */
public class IloOplOdmLauncher {

	/**
	 * The kinds of studio. The reviewer studio shows every view read-only.
	 */
	public enum ODMStudioType {
		ODM_PLANNER,
		ODM_REVIEWER
	}

	private static ODMStudioType _studioType = ODMStudioType.ODM_PLANNER;

	public static ODMStudioType getODMStudioType() {
		return _studioType;
	}

	public static void setODMStudioType(ODMStudioType studioType) {
		_studioType = studioType;
	}
}
