package ilog.odm.filtering;

import ilog.odm.filtering.model.IloCriterionFilter;
import ilog.odm.filtering.model.IloCriterionFilterFactory;
import ilog.odm.filtering.model.IloFilter;
import ilog.odm.filtering.model.IloSettingsFilterFactory;
import ilog.odm.service.IloService;
import ilog.odm.studio.settings.IloSettings;

import java.util.Set;

/**
 * Filtering service: the criteria known from the data types and the data schema, the factories
 * creating their filters, and the reading and writing of filters in settings.
 */
public interface IloFilterService extends IloService {

	Set<String> getCriteria();

	Class<?> getCriterionClass(String criterion);

	IloCriterionFilter<?> createCriterionFilter(String criterion);

	IloCriterionFilterFactory getCriterionFilterFactory(String criterion);

	void setCriterionFilterFactory(String criterion, IloCriterionFilterFactory factory);

	IloFilter readFilter(IloSettings settings);

	IloSettings writeFilter(IloSettings parent, IloFilter filter);

	IloSettingsFilterFactory getSettingsFilterFactory(String type);

	void setSettingsFilterFactory(String type, IloSettingsFilterFactory factory);
}
