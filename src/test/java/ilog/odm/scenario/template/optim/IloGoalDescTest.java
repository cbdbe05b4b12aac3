/*
 * Tests goal descriptions that belong to a shared goal list. It checks how weights are held
 * between the smallest and largest weight, when a goal's weight applies, and how a hidden goal is
 * left out of the visible goals.
 */
package ilog.odm.scenario.template.optim;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IloGoalDescTest {

	private final IloGoalsDesc _goals = new IloGoalsDesc(null);

	/**
	 * Building a goal with _goals is enough to list it there, as the visible-goal checks rely on.
	 */
	private IloGoalDesc goal(String name) {
		return new IloGoalDesc(null, _goals, name, null, null);
	}

	@Test
	void weightsAreClampedToTheBounds() {
		IloGoalDesc goal = goal("cost");
		goal.setLargestWeight(100);
		// An objective weight of 250 above the largest weight of 100 clamps the default weight to
		// 100 but keeps 250 as the objective weight.
		goal.setObjectiveWeight(250.0);
		assertEquals(100.0, goal.getDefaultWeight());
		assertEquals(250.0, goal.getObjectivetWeight());
		// A negative default weight clamps to 0; once the smallest weight is 5,
		// computeDefaultWeight gives 5.
		goal.setDefaultWeight(-3.0);
		assertEquals(0.0, goal.getDefaultWeight());
		goal.setSmallestWeight(5);
		goal.computeDefaultWeight();
		assertEquals(5.0, goal.getDefaultWeight());
	}

	@Test
	void applicableWeightNeedsObjectiveAndActiveGoal() {
		IloGoalDesc goal = goal("cost");
		goal.setDefaultWeight(7.0);
		// The weight applies only while the goal is in the objective and active by default;
		// otherwise it is 0.
		assertEquals(0.0, goal.getApplicableWeight());
		goal.setIsInOplObjective(true);
		assertEquals(7.0, goal.getApplicableWeight());
		goal.setActiveByDefault(false);
		assertEquals(0.0, goal.getApplicableWeight());
	}

	@Test
	void hiddenGoalIsNotActivableAndNotListed() {
		IloGoalDesc cost = goal("cost");
		IloGoalDesc hidden = goal("hidden");
		IloGoalDesc delay = goal("delay");
		hidden.setDefaultWeight(7.0);
		hidden.setVisible(false);
		// Hidden with activable set to null, the goal is neither activable nor active, and its
		// default weight becomes DUMMY_WEIGHT despite the 7.0 set before.
		hidden.setActivable(null);
		assertFalse(hidden.isActivable());
		assertFalse(hidden.isActiveByDefault());
		assertEquals(IloGoalDesc.DUMMY_WEIGHT, hidden.getDefaultWeight());

		// Visible indexes skip the hidden goal: cost is 0 and delay is 1, and with a null display
		// the name is shown.
		assertEquals(2, _goals.getVisibleGoalsCount());
		assertSame(cost, _goals.getVisibleGoalDescription(0));
		assertSame(delay, _goals.getVisibleGoalDescription(1));
		assertEquals("delay", delay.getDisplay());
	}
}
