package ilog.odm.scenario.template.optim;

/**
 * Visits the parts of an optimization description.
 */
public interface IloOptimizationDescVisitor {

	public Object visitGoalDesc(IloGoalDesc goal, Object data);
}
