package ilog.odm.datasvc.persist.sql;

import ilog.odm.datasvc.IloColumn;
import ilog.odm.datasvc.persist.IloSchemaManager;
import ilog.odm.datasvc.persist.IloTransactionalSession;
import ilog.odm.datasvc.persist.model.IloSystemSchema;

/**
 * SQL schema manager: names the physical tables and columns through the name policy of the
 * session's repository manager. The rows of one data table of a schema are held in the
 * partition table named after the schema and the data table id.
 */
public class IloSchemaManagerImpl implements IloSchemaManager {

	public String getSchemaPartitionPhysicalName(IloTransactionalSession session,
			IloSystemSchema systemSchema, Long dataTableId) {
		return session.getRepositoryManager().getNamePolicy()
				.getPhysicalName(systemSchema.getId() + "_" + dataTableId);
	}

	public String getColumnPhysicalName(IloTransactionalSession session,
			IloSystemSchema systemSchema, IloColumn column) {
		return session.getRepositoryManager().getNamePolicy().getPhysicalName(column.getId());
	}
}
