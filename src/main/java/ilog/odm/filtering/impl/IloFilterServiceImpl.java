/*
 * Keeps two registries of filter factories: one, keyed by criterion, builds criterion filters, and
 * the other, keyed by filter class name, reads filters from settings trees and writes them back.
 * initialize fills them in a fixed order. First come built-in factories keyed by Java class names,
 * then each schema column id is mapped to the factory of its column's data-type class, then the
 * settings factories are added. The schema step looks up factories made by the first step, so that
 * order matters. Reading picks a factory by the "id" string in the settings and writing by the
 * filter's runtime class name; group factories call back into the service for their children.
 */
package ilog.odm.filtering.impl;

import ilog.odm.datasvc.IloColumn;
import ilog.odm.datasvc.IloDataService;
import ilog.odm.datasvc.IloDataType;
import ilog.odm.datasvc.IloSchema;
import ilog.odm.datasvc.IloSchemaCatalog;
import ilog.odm.filtering.IloFilterService;
import ilog.odm.filtering.model.IloCriterionFilter;
import ilog.odm.filtering.model.IloCriterionFilterFactory;
import ilog.odm.filtering.model.IloFilter;
import ilog.odm.filtering.model.IloFilterGroup;
import ilog.odm.filtering.model.IloFilterOperator;
import ilog.odm.filtering.model.IloFilterOperatorBasic;
import ilog.odm.filtering.model.IloSettingsFilterFactory;
import ilog.odm.filtering.model.impl.IloAccepterFilter;
import ilog.odm.filtering.model.impl.IloAndFilterGroup;
import ilog.odm.filtering.model.impl.IloBooleanCriterionFilter;
import ilog.odm.filtering.model.impl.IloDateCriterionFilter;
import ilog.odm.filtering.model.impl.IloDateCriterionFilter.Precision;
import ilog.odm.filtering.model.impl.IloNumberCriterionFilter;
import ilog.odm.filtering.model.impl.IloOrFilterGroup;
import ilog.odm.filtering.model.impl.IloRefuserFilter;
import ilog.odm.filtering.model.impl.IloStringCriterionFilter;
import ilog.odm.service.IloApplicationContext;
import ilog.odm.service.internal.IloServiceImpl;
import ilog.odm.studio.settings.IloSettings;
import ilog.odm.utils.IloLogger;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 *
 * Filtering service implementation.
 *
 */
public class IloFilterServiceImpl
extends IloServiceImpl
implements IloFilterService {

	public static final String COPYRIGHT_NOTICE = "Copyright IBM Corporation 2005,2012";

	// The candidates
	private final Set<String> _criteria = new LinkedHashSet<>();
	// The criterion to factory map
	private final Map<String,IloCriterionFilterFactory> _cfactories = new HashMap<>();
	// The filter type to factory map
	private final Map<String,IloSettingsFilterFactory> _sfactories = new HashMap<>();

	public IloFilterServiceImpl(IloApplicationContext applicationContext) {
		super(applicationContext);
	}

	/**
	 * Get the criteria
	 * @return The criteria
	 */
	public Set<String> getCriteria() {
		// Returns the live set itself, so callers see later registrations and removals.
		return _criteria;
	}

	/**
	 * Get a criterion class. This is a convenient method
	 * delegating to the criterion factory.
	 * @param criterion The criterion
	 * @return The class
	 */
	public Class<?> getCriterionClass(String criterion) {
		IloCriterionFilterFactory factory = getCriterionFilterFactory(criterion);
		// Null means either the criterion has no factory or the factory itself returned null.
		return factory == null ? null : factory.getCriterionClass(criterion);
	}

	/**
	 * initSchemaFactories reuses the factories that initDataTypeFactories registers, so the
	 * data-type step must run first.
	 */
	public void initialize() throws Exception {
		// Populate data type factories
		this.initDataTypeFactories();

		// Populate associated with schema
		this.initSchemaFactories();

		// Create settings filter factories
		this.initSettingsFactories();
	}

	/**
	 * Create built-in data type factories.
	 */
	protected void initDataTypeFactories() {
		// Each key is the data type's Java class name. INTEGER and LONG pass 1.0 as the number
		// filter's second argument and DOUBLE passes 1e-6; the settings factory stores that
		// argument as "precision".
		this.setCriterionFilterFactory(IloDataType.BOOLEAN.getJavaClass().getName(),
				new DataTypeCriterionFactory(IloDataType.BOOLEAN) {
					public IloCriterionFilter<?> createCriterionFilter(String criterion) {
						return new IloBooleanCriterionFilter(criterion);
					}
		});
		this.setCriterionFilterFactory(IloDataType.INTEGER.getJavaClass().getName(),
				new DataTypeCriterionFactory(IloDataType.INTEGER) {
					public IloCriterionFilter<?> createCriterionFilter(String criterion) {
						return new IloNumberCriterionFilter(criterion, 1.0);
					}
		});
		this.setCriterionFilterFactory(IloDataType.LONG.getJavaClass().getName(),
				new DataTypeCriterionFactory(IloDataType.LONG) {
					public IloCriterionFilter<?> createCriterionFilter(String criterion) {
						return new IloNumberCriterionFilter(criterion, 1.0);
					}
		});
		this.setCriterionFilterFactory(IloDataType.DOUBLE.getJavaClass().getName(),
				new DataTypeCriterionFactory(IloDataType.DOUBLE) {
					public IloCriterionFilter<?> createCriterionFilter(String criterion) {
						return new IloNumberCriterionFilter(criterion, 1e-6d);
					}
		});
		this.setCriterionFilterFactory(IloDataType.STRING.getJavaClass().getName(),
				new DataTypeCriterionFactory(IloDataType.STRING) {
					public IloCriterionFilter<?> createCriterionFilter(String criterion) {
						return new IloStringCriterionFilter(criterion);
					}
		});
		this.setCriterionFilterFactory(IloDataType.DATE.getJavaClass().getName(),
				new DataTypeCriterionFactory(IloDataType.DATE) {
					public IloCriterionFilter<?> createCriterionFilter(String criterion) {
						return new IloDateCriterionFilter(criterion, Precision.DATE);
					}
		});
		this.setCriterionFilterFactory(IloDataType.TIME.getJavaClass().getName(),
				new DataTypeCriterionFactory(IloDataType.TIME) {
					public IloCriterionFilter<?> createCriterionFilter(String criterion) {
						return new IloDateCriterionFilter(criterion, Precision.TIME);
					}
		});
		// One instance serves two keys, java.util.Date and java.sql.Timestamp. Because these puts
		// come after DATE and TIME, if either of those types maps to one of these class names, the
		// timestamp factory replaces it under that key.
		DataTypeCriterionFactory tsfactory =  new DataTypeCriterionFactory(IloDataType.TIMESTAMP) {
			public IloCriterionFilter<?> createCriterionFilter(String criterion) {
				return new IloDateCriterionFilter(criterion, Precision.TIMESTAMP);
			}
		};
		this.setCriterionFilterFactory(Date.class.getName(), tsfactory);
		this.setCriterionFilterFactory(Timestamp.class.getName(), tsfactory);
	}

	/**
	 * Populate the factories based on a given data schema.
	 */
	protected void initSchemaFactories() {
		// Without an application context the schema step is skipped, and only the class-name keys
		// stay registered.
		if(this.getApplicationContext() != null) {
			// Populate candidates
			IloDataService ds = this.getApplicationContext().getService(IloDataService.class);
			IloSchemaCatalog catalog = ds.getSchemaCatalog();
			for(Iterator<IloSchema> iter  = catalog.getTableSchemas().iterator();iter.hasNext();) {
				IloSchema schema = iter.next();
				for(Iterator<IloColumn> iter2 = schema.getColumnsList().iterator();iter2.hasNext();) {
					IloColumn column = iter2.next();
					String criterion = column.getId();
					IloDataType dataType = column.getDataType();
					// Looks up the factory of the column's Java class name. Example: a column
					// "age" of type INTEGER gets the INTEGER factory, so
					// createCriterionFilter("age") yields a number filter for "age" with 1.0. If
					// no factory exists for the class, null is passed and the column id is removed
					// rather than added.
					this.setCriterionFilterFactory(criterion, this.getCriterionFilterFactory(dataType.getJavaClass().getName()));
				}
			}
		}
	}

	/**
	 * Clear all factories and criteria
	 */
	public void dispose() {
		// After this, both registries and the criteria are empty until initialize runs again.
		_cfactories.clear();
		_sfactories.clear();
		_criteria.clear();
	}

	/**
	 * Create a criterion filter. This is a convenient method delegating to
	 * the corresponding factory
	 * @param criterion The criterion
	 * @return The filter, or <code>null</code> if either the criterion is
	 *         unknown, or the filter could not be created.
	 */
	public IloCriterionFilter<?> createCriterionFilter(String criterion) {
		IloCriterionFilterFactory factory = this.getCriterionFilterFactory(criterion);
		// The requested criterion is passed through, so a factory shared by several column ids
		// builds a filter bound to the column asked for.
		return factory == null ? null : factory.createCriterionFilter(criterion);
	}

	/**
	 * Get the criterion filter factory. A given criterion defines the type of
	 * the filters that are created.
	 * @param criterion The criterion.
	 * @return The factory or <code>null</code> if the criterion is unknown.
	 */
	public IloCriterionFilterFactory getCriterionFilterFactory(String criterion) {
		return _cfactories.get(criterion);
	}

	/**
	 * Set the criterion filter factory
	 * @param criterion The criterion.
	 * @param factory The factory. <code>null</code> means remove the criterion.
	 */
	public void setCriterionFilterFactory(String criterion, IloCriterionFilterFactory factory) {
		// A null factory removes the key from both structures. A non-null factory replaces any
		// earlier one; re-adding an existing key keeps its original position in the LinkedHashSet.
		if(factory == null) {
			_cfactories.remove(criterion);
			_criteria.remove(criterion);
		} else {
			_cfactories.put(criterion, factory);
			_criteria.add(criterion);
		}
	}

	/**
	 * Each key is a concrete filter class name. Writing looks up the filter's exact runtime class,
	 * so a subclass of these filters has no factory unless registered under its own name.
	 */
	protected void initSettingsFactories() {
		// Composite
		this.setSettingsFilterFactory(IloAndFilterGroup.class.getName(), new AbstractSettingsFilterGroupFactory<IloAndFilterGroup>() {
			protected IloAndFilterGroup createFilter(IloSettings settings) {
				return new IloAndFilterGroup();
			}});
		this.setSettingsFilterFactory(IloOrFilterGroup.class.getName(), new AbstractSettingsFilterGroupFactory<IloOrFilterGroup>() {
			protected IloOrFilterGroup createFilter(IloSettings settings) {
				return new IloOrFilterGroup();
			}});
		// Criterion
		this.setSettingsFilterFactory(IloBooleanCriterionFilter.class.getName(), new AbstractCriterionFilterFactory<IloBooleanCriterionFilter>() {
			protected IloBooleanCriterionFilter createCriterionFilter(String criterion, IloSettings settings) {
				return new IloBooleanCriterionFilter(criterion);
			}});
		this.setSettingsFilterFactory(IloDateCriterionFilter.class.getName(), new AbstractCriterionFilterFactory<IloDateCriterionFilter>() {
			protected IloDateCriterionFilter createCriterionFilter(String criterion, IloSettings settings) {
				String text = settings.getString("precision");
				// A missing "precision" falls back to Precision.DEFAULT. An unknown name makes
				// valueOf throw IllegalArgumentException, which the service readFilter catches,
				// returning null.
				Precision precision = text == null ? Precision.DEFAULT : Precision.valueOf(text);
				return new IloDateCriterionFilter(criterion, precision);
			}
			public IloSettings writeFilter(IloSettings parent, IloFilter filter) {
				IloSettings settings = super.writeFilter(parent, filter);
				// createCriterionFilter above reads this text back with Precision.valueOf, so the
				// two must agree.
				settings.setString("precision", ((IloDateCriterionFilter)filter).getPrecision().toString());
				return settings;
			}
		});
		this.setSettingsFilterFactory(IloNumberCriterionFilter.class.getName(), new AbstractCriterionFilterFactory<IloNumberCriterionFilter>() {
			protected IloNumberCriterionFilter createCriterionFilter(String criterion, IloSettings settings) {
				return new IloNumberCriterionFilter(criterion, settings.getDouble("precision"));
			}
			public IloSettings writeFilter(IloSettings parent, IloFilter filter) {
				IloSettings settings = super.writeFilter(parent, filter);
				settings.setDouble("precision", ((IloNumberCriterionFilter)filter).getPrecision());
				return settings;
			}
		});
		this.setSettingsFilterFactory(IloStringCriterionFilter.class.getName(), new AbstractCriterionFilterFactory<IloStringCriterionFilter>() {
			protected IloStringCriterionFilter createCriterionFilter(String criterion, IloSettings settings) {
				return new IloStringCriterionFilter(criterion);
			}});
		// Others
		this.setSettingsFilterFactory(IloAccepterFilter.class.getName(), new AbstractSettingsFilterFactory<IloFilter>() {
			protected IloFilter createFilter(IloSettings settings) {
					// Returns a shared instance rather than a new one, and the base readFilter
					// then calls setEnabled on it, so the "enabled" value read applies to that
					// shared instance.
					return IloAccepterFilter.ACCEPTER;
			}});
		this.setSettingsFilterFactory(IloRefuserFilter.class.getName(), new AbstractSettingsFilterFactory<IloFilter>() {
			protected IloFilter createFilter(IloSettings settings) {
					return IloRefuserFilter.REFUSER;
			}});
	}

	/**
	 * Read a filter from settings.
	 * @param settings The settings
	 * @return The filter, or <code>null</code> if the filter factory is unknown
	 *         or reading failed.
	 */
	public IloFilter readFilter(IloSettings settings) {
		// Null settings, or an "id" with no registered factory, gives a null factory and a null
		// result. Runtime failures inside the factory, such as a bad enum name, are logged and
		// also give null.
		IloSettingsFilterFactory factory = settings == null ? null : this.getSettingsFilterFactory(settings.getString("id"));
		try {
			return factory == null ? null : factory.readFilter(settings);
		} catch(RuntimeException x) {
			IloLogger.getDesktopStudioLogger().log(Level.WARNING, "Exception when reading filter from settings: "+settings, x);
			return null;
		}
	}

	/**
	 * Write a filter to settings. This is a convenience method delegating
	 * to the filter factory.
	 * @param parent The parent settings
	 * @param filter The filter
	 * @return The child settings, or <code>null</code> if the factory is unknown
	 *         or writing failed.
	 */
	public IloSettings writeFilter(IloSettings parent, IloFilter filter) {
		// getClass is called before the try block, so a null filter throws instead of returning
		// null.
		IloSettingsFilterFactory factory = this.getSettingsFilterFactory(filter.getClass().getName());
		try {
			return factory == null ? null : factory.writeFilter(parent, filter);
		} catch(RuntimeException x) {
			IloLogger.getDesktopStudioLogger().log(Level.WARNING, "Exception when writing setting of filter: "+filter, x);
			return null;
		}
	}

	/**
	 * Get the filter factory for a given type.
	 * @param type The type, usually the filter class name.
	 * @return The factory
	 */
	public IloSettingsFilterFactory getSettingsFilterFactory(String type) {
		return _sfactories.get(type);
	}

	/**
	 * Set the filter factory for a given type.
	 * @param type The type, usually the filter class name.
	 * @param factory The factory. <code>null</code> means remove the type.
	 */
	public void setSettingsFilterFactory(String type, IloSettingsFilterFactory factory) {
		if(factory == null) {
			_sfactories.remove(type);
		} else {
			_sfactories.put(type, factory);
		}
	}

	/**
	 * Base for settings-backed factories. readFilter builds the filter, then applies "enabled",
	 * which defaults to true. writeFilter adds a "filter" child holding the class name as "id"
	 * plus the enabled flag. Subclasses call super first and then add their own keys to the
	 * returned node.
	 */
	public static abstract class AbstractSettingsFilterFactory<T extends IloFilter>
	implements IloSettingsFilterFactory {
		protected abstract T createFilter(IloSettings settings);

		public IloFilter readFilter(IloSettings settings) {
			T filter = this.createFilter(settings);
			filter.setEnabled(settings.getBoolean("enabled", true));
			return filter;
		}

		public IloSettings writeFilter(IloSettings parent, IloFilter filter) {
			IloSettings settings = parent.addChild("filter");
			settings.setString("id", filter.getClass().getName());
			settings.setBoolean("enabled", filter.isEnabled());
			return settings;
		}
	}

	/**
	 * Not static, because it calls back into the enclosing service to read child filters and look
	 * up their factories. Children are stored as nested "filter" nodes under the group's node.
	 */
	public abstract class AbstractSettingsFilterGroupFactory<T extends IloFilterGroup>
	extends AbstractSettingsFilterFactory<T> {
		public IloFilter readFilter(IloSettings settings) {
			IloFilterGroup filter = (IloFilterGroup) super.readFilter(settings);
			for(IloSettings childSettings : settings.getChildren("filter")) {
				IloFilter childFilter = IloFilterServiceImpl.this.readFilter(childSettings);
				// A child that cannot be read comes back as null and is left out, so the group
				// still loads with its remaining children.
				if(childFilter != null) {
					filter.addFilter(childFilter);
				}
			}
			return filter;
		}

		public IloSettings writeFilter(IloSettings parent, IloFilter filter) {
			IloSettings settings = super.writeFilter(parent, filter);
			IloFilterGroup fgroup = (IloFilterGroup) filter;
			for(IloFilter childFilter : fgroup.getFilters()) {
				// Child factories are called directly rather than through the service writeFilter,
				// so a runtime exception in a child is not caught here and reaches the caller of
				// this group's writeFilter.
				IloSettingsFilterFactory factory = IloFilterServiceImpl.this.getSettingsFilterFactory(
						childFilter.getClass().getName());
				if(factory == null) {
					// A child whose class has no factory is left out of the written settings.
					IloLogger.getDesktopStudioLogger().log(Level.WARNING, "Unknown filter from settings factory: "+filter);
				} else {
					factory.writeFilter(settings, childFilter);
				}
			}
			return settings;
		}
	}

	/**
	 * Adds the criterion name, operator and indexed parameters to the base settings format.
	 * createFilter is final, so subclasses get the "criterion" string and the settings node and
	 * only choose the filter class.
	 */
	public static abstract class AbstractCriterionFilterFactory<T extends IloCriterionFilter>
	extends AbstractSettingsFilterFactory<T> {
		protected final T createFilter(IloSettings settings) {
			return this.createCriterionFilter(settings.getString("criterion"), settings);
		}

		protected abstract T createCriterionFilter(String criterion, IloSettings settings);

		protected IloFilterOperator readOperator(IloSettings settings) {
			String operator = settings.getString("operator");
			// The stored text must be the name of an IloFilterOperatorBasic constant. Any other
			// name makes valueOf throw, and the service readFilter catches that and returns null.
			return operator == null ? null : IloFilterOperatorBasic.valueOf(operator);
		}

		protected Object readParameterValue(IloSettings parameter) {
			// Values are read back as strings by default; a subclass can override this to convert
			// them before setParameter.
			return parameter.getString("value");
		}

		public IloFilter readFilter(IloSettings settings) {
			IloCriterionFilter filter = (IloCriterionFilter) super.readFilter(settings);
			filter.setOperator(this.readOperator(settings));
			for(IloSettings parameter : settings.getChildren("parameter")) {
				// Each child carries its own index, so their order does not matter. Indices with
				// no child are not set by this loop.
				filter.setParameter(parameter.getInt("index"), this.readParameterValue(parameter));
			}
			return filter;
		}

		public IloSettings writeFilter(IloSettings parent, IloFilter filter) {
			IloSettings settings = super.writeFilter(parent, filter);
			IloCriterionFilter cfilter = (IloCriterionFilter) filter;
			// A null criterion or operator is not written. On reading, readOperator turns a null
			// operator string into a null operator.
			if(cfilter.getCriterion() != null) {
				settings.setString("criterion", cfilter.getCriterion());
			}
			if(cfilter.getOperator() != null) {
				settings.setString("operator", cfilter.getOperator().toString());
			}
			for(int i=0 ; i<cfilter.getParameterCount() ; i++) {
				String value = this.convertParameter(cfilter, i);
				// Null parameter values are skipped, while the explicit index keeps positions
				// intact. Example: parameters [null, "x"] write one child with index 1 and value
				// "x", which reads back to position 1.
				if(value != null) {
					IloSettings parameter = settings.addChild("parameter");
					parameter.setInt("index", i);
					parameter.setString("value", value);
				}
			}
			return settings;
		}

		protected String convertParameter(IloCriterionFilter filter, int index) {
			// Special case for boolean
			if(Boolean.class.equals(filter.getParameterClass())) {
				Object value = filter.getParameter(index);
				return value == null ? null : value.toString();
			}
			// Generic case
			return filter.getParameterAsString(index);
		}

	}

	/**
	 * Base of the built-in data-type factories. getCriteria reports only the type's Java class
	 * name, and getCriterionClass returns that class whatever criterion is asked. Schema columns
	 * share these instances, so a column id resolves to its data type's class.
	 */
	private static abstract class DataTypeCriterionFactory
	implements IloCriterionFilterFactory {
		private final IloDataType _type;
		public DataTypeCriterionFactory(IloDataType type) {
			_type = type;
		}
		public Set<String> getCriteria() {
			return Collections.singleton(_type.getJavaClass().getName());
		}
		public Class<?> getCriterionClass(String criterion) {
			return _type.getJavaClass();
		}
	}
}
