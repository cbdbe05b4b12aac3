/*
 * Stand-in for the application framework's application listener (the framework is not served
 * anywhere).
 */
package ilog.views.appframe.event;

import java.util.EventListener;

public interface ApplicationListener extends EventListener {

	void applicationEventReceived(ApplicationEvent event);
}
