package ilog.odm.datasvc.impl;

/**
 * Constants of the system model of the repository.
 */
public class IloSystemModel {

	/**
	 * The tcn number of a data table whose data is not materialized in the repository.
	 */
	public static final Long DATA_NOT_MATERIALIZED = Long.valueOf(-1);
}
