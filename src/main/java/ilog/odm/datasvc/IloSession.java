package ilog.odm.datasvc;

/**
 * A session opened on the data service by a user.
 */
public interface IloSession {

	IloUser getUser();
}
