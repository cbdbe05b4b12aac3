package ilog.odm.viewconfig;

/**
 * Visits view descriptions, one method per kind of view.
 */
public interface IloViewDescriptionVisitor {

	public void visitGoalViewDescription(IloGoalViewDescription description);
}
