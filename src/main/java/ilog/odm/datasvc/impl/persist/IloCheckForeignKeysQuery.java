/*
 * Returns the OBJECT_ID of each live source-table row whose foreign-key columns hold a value that
 * no live target row matches. A live row has a null __EOV and __DELETED equal to 0. The source and
 * target table ids, the target tcn and the foreign key must all be set before execute is called.
 * If the target data is not materialized, the NOT EXISTS subquery is left out, so the query
 * returns every live source row that has any non-null key column.
 */
package ilog.odm.datasvc.impl.persist;

import ilog.odm.datasvc.IloColumn;
import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.IloDataType;
import ilog.odm.datasvc.IloForeignKey;
import ilog.odm.datasvc.impl.IloSystemModel;
import ilog.odm.datasvc.persist.IloTransactionalSession;
import ilog.odm.datasvc.persist.model.IloSystemSchema;
import ilog.odm.datasvc.persist.sql.IloQuery;
import ilog.odm.datasvc.persist.sql.IloSchemaManagerImpl;
import ilog.odm.scenario.data.IloSchemaImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Derived class of IloQuery for checking if values in a foreign key match corresponding values 
 * in the target table, for data version.
 */
public class IloCheckForeignKeysQuery extends IloQuery 
{
	public static final String COPYRIGHT_NOTICE = "Copyright Example Vendor 2005,2012";
	
	protected Long sourceDataTableId;
	protected Long targetDataTableId; 
	/**
	 * It is compared with DATA_NOT_MATERIALIZED to decide whether the target table takes part in
	 * the query at all.
	 */
	protected Long targetDataTableTcn; 
	protected IloForeignKey _fkey;

    /**
	 * Sets the data table ID of the source schema.
	 */
	public void setSourceDataTableId(Long data_table_id) 
	{
		sourceDataTableId = data_table_id;
	}

	/**
	 * Sets the data table ID of the target schema.
	 */
	public void setTargetDataTableId(Long data_table_id) 
	{
		targetDataTableId = data_table_id;
	}

	/** Sets the tcn number of the target data table. */
	public void setTargetDataTableTcn(Long data_table_tcn)
	{
		targetDataTableTcn = data_table_tcn;
	}

	/**
	 * Sets the foreign key.
	 */
	public void setForeignKey(IloForeignKey fkey) 
	{
		_fkey = fkey;
	}

	/**
	 * Execute SQL query.
	 */
	@Override
	public Object execute(IloTransactionalSession session) throws IloDataException 
	{
		try 
		{
			IloSchemaManagerImpl schema_manager = (IloSchemaManagerImpl) session.getRepositoryManager().getSchemaManager();
			IloSystemSchema source_system_schema = (IloSystemSchema)((IloSchemaImpl)_fkey.getSourceTableSchema()).getSystemSchema();
			IloSystemSchema target_system_schema = (IloSystemSchema)((IloSchemaImpl)_fkey.getTargetTableSchema()).getSystemSchema();
			
			String sourceTable = schema_manager.getSchemaPartitionPhysicalName(session, source_system_schema, sourceDataTableId);
			String targetTable = schema_manager.getSchemaPartitionPhysicalName(session, target_system_schema, targetDataTableId);
		
			StringBuffer query = new StringBuffer("SELECT A.OBJECT_ID");
			query.append(" FROM " + sourceTable + " A WHERE");
	
			String source_deleted_column_name = schema_manager.getColumnPhysicalName(session, source_system_schema, source_system_schema.getColumn("__DELETED"));
			String source_eov_column_name = schema_manager.getColumnPhysicalName(session, source_system_schema, source_system_schema.getColumn("__EOV"));
			Iterator<IloColumn> sourceColumns = _fkey.getSourceColumns().iterator();

			// check if the target is materialized. If not
			// then just check that the source is not null.
			boolean is_target_materialized =
				!IloSystemModel.DATA_NOT_MATERIALIZED.equals(targetDataTableTcn);
			// With key K mapped to T, the query reads: SELECT A.OBJECT_ID FROM src A WHERE NOT
			// EXISTS (SELECT * FROM tgt B WHERE A.K=B.T AND B.eov IS NULL AND B.del=?) AND A.eov
			// IS NULL AND A.del=? AND ( A.K IS NOT NULL).
			if (is_target_materialized) {
				query.append(" NOT EXISTS (SELECT * FROM " + targetTable + " B WHERE ");
				Iterator<IloColumn> targetColumns = _fkey.getTargetColumns().iterator();

				// Source and target columns are paired by position in the foreign key, and each
				// pair becomes one equality.
				while (sourceColumns.hasNext() && targetColumns.hasNext()) {
					String source_db_column = schema_manager.getColumnPhysicalName(session, source_system_schema, sourceColumns.next());
					IloColumn targetColumn = targetColumns.next();
					String target_db_column = schema_manager.getColumnPhysicalName(session, target_system_schema, targetColumn);

					query.append(" A." + source_db_column + "=B." + target_db_column);
					//strings that only differ by trailing spaces are also told apart by their length
					if(targetColumn.getDataType().equals(IloDataType.STRING)) {
						query.append(" AND LENGTH(A." + source_db_column + ") = LENGTH(B." + target_db_column + ")");	
					}
					query.append((sourceColumns.hasNext() ? " AND " : ""));
				}
			
				String target_deleted_column_name = schema_manager.getColumnPhysicalName(session, target_system_schema, target_system_schema.getColumn("__DELETED"));
				String target_eov_column_name = schema_manager.getColumnPhysicalName(session, target_system_schema, target_system_schema.getColumn("__EOV"));
				query.append(" AND B." + target_eov_column_name + " IS NULL");
				// Closes the NOT EXISTS subquery and adds the AND that joins it to the outer
				// conditions.
				query.append(" AND B." + target_deleted_column_name + "=?) AND");
			}
			query.append(" A." + source_eov_column_name + " IS NULL");
			query.append(" AND A." + source_deleted_column_name + "=? AND (");
	
			// A new iterator is needed because the matching loop above has already used up the
			// first one.
			sourceColumns = _fkey.getSourceColumns().iterator();
			// The key conditions are joined with OR, so rows whose key columns are all null are
			// never reported; the closing parenthesis is added after the last column.
			while (sourceColumns.hasNext()) {
				String source_db_column = schema_manager.getColumnPhysicalName(session, source_system_schema, sourceColumns.next());
				query.append(" A." + source_db_column + " IS NOT NULL");
				query.append((sourceColumns.hasNext() ? " OR " : ")"));
			}
			PreparedStatement pstmt = createPreparedStatement(session, query.toString());
			try {
				// Parameters
				pstmt.setInt(1, 0);
				if (is_target_materialized) {
					pstmt.setInt(2, 0);
				}
			   
				ResultSet rs = pstmt.executeQuery();
				try {			
					List<Long> result = new ArrayList<Long>();
					while (rs.next()) {	
						// Collects the OBJECT_IDs in ORDER BY-free database order; the list is
						// empty when no row fails the check.
						result.add(Long.valueOf(rs.getLong(1)));
					}
					return result;
				} finally {
					rs.close();
				}
			} finally {
				pstmt.close();
			}
		} 
		catch (SQLException e)
		{
			// The statement and result set have already been closed by the finally blocks before
			// the SQLException is converted.
			throw getDataException(session, e);
		}
	}
}
