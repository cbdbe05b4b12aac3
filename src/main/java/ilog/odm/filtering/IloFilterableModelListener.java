package ilog.odm.filtering;

import java.util.EventListener;

/**
 * Told when the content or the structure of a filterable model changes.
 */
public interface IloFilterableModelListener extends EventListener {

	void filterableModelChanged(IloFilterableModelEvent event);
}
