package ilog.odm.datasvc.impl.persist;

import ilog.odm.datasvc.IloColumn;
import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.IloDataType;
import ilog.odm.datasvc.IloSchema;
import ilog.odm.datasvc.persist.IloTransactionalSession;
import ilog.odm.datasvc.persist.model.IloSystemSchema;
import ilog.odm.datasvc.persist.sql.IloQuery;
import ilog.odm.datasvc.persist.sql.IloSchemaManagerImpl;
import ilog.odm.scenario.data.IloSchemaImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Derived class of IloQuery for checking whether there are duplicate keys
 * in a data table.
 */
public class IloCheckDuplicateKeysQuery extends IloQuery {

	public static final String COPYRIGHT_NOTICE = "Copyright Example Vendor 2005,2012";
	
	/**
	 * dataTableId and _schema must both be set before execute.
	 */
	protected Long dataTableId;    
	protected IloSchema _schema;

    /**
	 * Sets the data table ID.
	 */
	public void setDataTableId(Long data_table_id) {
		dataTableId = data_table_id;
	}

    /**
	 * Sets schema.
	 */
	public void setSchema(IloSchema schema) {
		_schema = schema;
	}

	/**
	 * Execute SQL query
	 */
	@Override
	public Object execute(IloTransactionalSession session) throws IloDataException {
		try {
			IloSchemaManagerImpl schema_manager = (IloSchemaManagerImpl) session.getRepositoryManager().getSchemaManager();
			IloSystemSchema system_schema = (IloSystemSchema)((IloSchemaImpl)_schema).getSystemSchema();
			// This is the physical table of the partition that holds the data table's rows.
			String table_name = schema_manager.getSchemaPartitionPhysicalName(session, system_schema, dataTableId);
			
			//construct query with join:
			//- a sub-query produces all the keys that have more than one row associated, group by all key columns
			//- the outer query joins the table with the sub-query on all key columns, then applies other filters
			// (HAVING COUNT(*) > 1) ensures there are at least two rows, that is, two different object IDs)
			//
			//final query looks like
			//SELECT A.OBJECT_ID FROM
			// (SELECT C.COL_1, C.COL_2, LENGTH(C.COL_2) FROM {table_name} C WHERE C.__EOV IS NULL AND C.__DELETED=? GROUP BY C.COL_1, C.COL_2, LENGTH(C.COL_2) HAVING COUNT(*) > 1) B,
			//{table_name} A WHERE
			// A.COL_1 = B.COL_1 AND A.COL_2 = B.COL_2 AND LENGTH(A.COL_2) = LENGTH(B.COL_2) AND A.__EOV IS NULL AND A.__DELETED=?
			//ORDER BY A.COL_1, A.COL_2, LENGTH(A.COL_2)
			StringBuffer stmt_buffer = new StringBuffer("SELECT A.OBJECT_ID");
			stmt_buffer.append(" FROM (SELECT ");
			
			StringBuffer group_buffer = new StringBuffer();
			StringBuffer clause_buffer = new StringBuffer();
			StringBuffer order_buffer = new StringBuffer();
			// Non-derived key columns become the sub-query's select list, its GROUP BY, the join
			// condition and the ORDER BY. If every column is derived, these lists are empty and
			// the statement fails.
			List<IloColumn> columns = system_schema.getPrimaryKeyColumns();
			for (int i = 0; i < columns.size(); i++) {
				ilog.odm.datasvc.internal.IloColumn column = (ilog.odm.datasvc.internal.IloColumn) columns.get(i);
				//skip derived columns
				if(column.isDerived())
					continue;
				String column_name = schema_manager.getColumnPhysicalName(session, system_schema, column);
				// Separators are added only before the second and later columns.
				if (group_buffer.length() != 0) {
					group_buffer.append(", ");
					clause_buffer.append(" AND ");
					order_buffer.append(", ");
				}				
				
				group_buffer.append("C." + column_name);
				clause_buffer.append("A." + column_name + " = B." + column_name);
				order_buffer.append("A." + column_name);
				//strings that only differ by trailing spaces are also told apart by their length
				if(column.getDataType().equals(IloDataType.STRING)) {
					group_buffer.append(", LENGTH(C." + column_name + ")");
					clause_buffer.append(" AND LENGTH(A." + column_name + ") = LENGTH(B." + column_name + ")");
					order_buffer.append(", LENGTH(A." + column_name + ")");
				}
			}

			String deleted_column_name = schema_manager.getColumnPhysicalName(session, system_schema, system_schema.getColumn("__DELETED"));	
			String eov_column_name = schema_manager.getColumnPhysicalName(session, system_schema, system_schema.getColumn("__EOV"));
			stmt_buffer.append(group_buffer);
			// Only current rows count: __EOV is null and __DELETED equals the bound value.
			stmt_buffer.append(" FROM " + table_name + " C WHERE C." + eov_column_name + " IS NULL");
			stmt_buffer.append(" AND C." + deleted_column_name + "=? GROUP BY ");
			stmt_buffer.append(group_buffer);
			// HAVING COUNT(*) > 1 keeps keys that have at least two rows. The outer join then
			// returns every row of such a key, so a key held by three rows yields three ids.
			stmt_buffer.append(" HAVING COUNT(*) > 1) B, " + table_name + " A WHERE ");
			stmt_buffer.append(clause_buffer + " AND A." + eov_column_name + " IS NULL");
			stmt_buffer.append(" AND A." + deleted_column_name + "=?");
			// Ordering by the key puts rows that share a key next to each other in the result.
			stmt_buffer.append(" ORDER BY ");
			stmt_buffer.append(order_buffer);

			PreparedStatement pstmt = createPreparedStatement(session, stmt_buffer.toString());
			try {
				// Parameters
				pstmt.setInt(1, 0);
				pstmt.setInt(2, 0);
				
				ResultSet rs = pstmt.executeQuery();
				try {			
					List<Long> result = new ArrayList<Long>();
					while(rs.next()) {	
						result.add(Long.valueOf(rs.getLong(1)));
					}
					// The list is empty when no key is duplicated.
					return result;
				} finally {
					rs.close();
				}
			} finally {
				pstmt.close();
			}
		} catch (SQLException e) {
			throw getDataException(session, e);
		}
	}
}
