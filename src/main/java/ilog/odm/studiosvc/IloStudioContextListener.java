/*
 * Told when a studio context manager sends a context.
 */
package ilog.odm.studiosvc;

import java.util.EventListener;

public interface IloStudioContextListener extends EventListener {

	void contextChanged(IloStudioContextEvent event);
}
