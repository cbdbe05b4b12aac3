package ilog.odm.filtering.impl;

import ilog.odm.filtering.IloFilterableModel;
import ilog.odm.filtering.IloFilterableModelEvent;
import ilog.odm.filtering.IloFilterableModelListener;
import ilog.odm.filtering.model.IloCriterionFilter;
import ilog.odm.filtering.model.IloCriterionFilterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Convenience implementation of {@link IloFilterableModel}.
 * Criteria are registered with {@link #addCriterion(String, IloCriterionFilterFactory)}.
 */
public abstract class IloAbstractFilterableModel implements IloFilterableModel {

	private final List<IloFilterableModelListener> _listeners;
	private final Set<String> _criteria;
	private final Map<String, IloCriterionFilterFactory> _factories;

	public IloAbstractFilterableModel() {
		// Copy-on-write lets listeners be added or removed while an event is being fired, because
		// each firing loop iterates over a snapshot.
		_listeners = new CopyOnWriteArrayList<IloFilterableModelListener>();
		// Insertion order is kept so getCriteria and getValues report criteria in the order they
		// were added.
		_criteria = new LinkedHashSet<String>();
		_factories = new HashMap<String, IloCriterionFilterFactory>();
	}

	protected IloCriterionFilterFactory getCriterionFilterFactory(final String criterion) {
	    return _factories.get(criterion);
	}

	/**
	 * Criteria and factories are cleared together to keep them in step; no event is fired.
	 */
	protected void removeCriteria() {
		_criteria.clear();
		_factories.clear();
	}
	
	/**
	 * Adds the given criterion to this model.
	 * Used by the implementing class when adding criteria.
	 * Note that the set returned by {@link #getCriteria()} respects the order
	 * of the criteria as they have been added in this method.
	 * @param criterion The criterion.
	 * @param factory The factory creating filters for the criterion, never null.
	 */
	public void addCriterion(final String criterion, final IloCriterionFilterFactory factory) {
		if (factory == null) {
			throw new IllegalArgumentException("factory can't be null");//$NON-NLS-1$
		}
		// Re-adding a criterion keeps its original position but replaces its factory.
		if ( ! _criteria.contains(criterion)) {
			_criteria.add(criterion);
		}
		_factories.put(criterion, factory);
	}

	/**
	 * @return the set of accepted criteria, in the order they have been added.
	 */
	public Set<String> getCriteria() {
		// Returns the internal set itself; changes made through it are not mirrored in _factories.
		return _criteria;
	}

	/**
	 * @param criterion
	 * @return the filter corresponding to this criterion, or null
	 */
	public IloCriterionFilter<?> createCriterionFilter(final String criterion) {
		// An unknown criterion gives null rather than an exception.
		final IloCriterionFilterFactory factory = _factories.get(criterion);
		return factory == null ? null : factory.createCriterionFilter(criterion);
	}
	

	/**
	 * Convenience method to retrieve the set of values from the criteria for this model object.
	 * @param modelElement
	 * @return a List, containing the values in the order of the criteria returned by {@link #getCriteria()} .
	 */
	public List<Object> getValues(final Object modelElement) {
		final Set<String> criteria = getCriteria();
		final List<Object> values = new ArrayList<Object>(criteria.size());
		for (final String criterion : criteria) {
			values.add(getValue(modelElement, criterion));
		}
		return values;
	}

	public void addFilterableModelListener(final IloFilterableModelListener listener) {
		_listeners.add(listener);
	}

	public boolean removeFilterableModelListener(final IloFilterableModelListener listener) {
		return _listeners.remove(listener);
	}
	
	/**
	 * Structure events carry a null criterion.
	 */
	protected void fireFilterableModelStructureChange() {
		fireFilterableModelChange(IloFilterableModelEvent.Type.STRUCTURE, null);
	}

	protected void fireFilterableModelChange() {
		fireFilterableModelChange(IloFilterableModelEvent.Type.CONTENT, null);
	}
	
	/**
	 * Content event for a single criterion. Listeners added during the loop do not receive this
	 * event.
	 */
	protected void fireFilterableModelChange(final String criterion) {
		
		final IloFilterableModelEvent event =
			new IloFilterableModelEvent(
				this,
				IloFilterableModelEvent.Type.CONTENT,
				criterion);

		for (final IloFilterableModelListener listener : _listeners) {
			listener.filterableModelChanged(event);
		}
	}
	
	private void fireFilterableModelChange(
		final IloFilterableModelEvent.Type type,
		final String criterion)
	{
		final IloFilterableModelEvent event =
			new IloFilterableModelEvent(
				this,
				type,
				criterion);

		for (final IloFilterableModelListener listener : _listeners) {
			listener.filterableModelChanged(event);
		}		
	}
	
}
