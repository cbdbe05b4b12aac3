/*
 * Finds the object ids of live rows that share a primary key with another live row in the same SQL
 * Server table partition. execute builds four parallel clause lists from the non-derived primary
 * key columns. It uses them to write a grouped subquery B that keeps key values occurring more
 * than once, joins B back to the table as A, binds both deleted-flag markers to 0 and returns the
 * matching OBJECT_ID values as a List of Long.
 */
package ilog.odm.datasvc.impl.persist.mssql;

import ilog.odm.datasvc.IloColumn;
import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.IloDataType;
import ilog.odm.datasvc.impl.persist.IloCheckDuplicateKeysQuery;
import ilog.odm.datasvc.persist.IloTransactionalSession;
import ilog.odm.datasvc.persist.model.IloSystemSchema;
import ilog.odm.datasvc.persist.sql.IloSchemaManagerImpl;
import ilog.odm.scenario.data.IloSchemaImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IloMSSQLCheckDuplicateKeysQuery extends IloCheckDuplicateKeysQuery {

  public static final String COPYRIGHT_NOTICE = "Copyright Example Vendor 2005,2012";

  @Override
  public Object execute(IloTransactionalSession session) throws IloDataException {
    try {
      IloSchemaManagerImpl schema_manager = (IloSchemaManagerImpl)session
          .getRepositoryManager().getSchemaManager();
      IloSystemSchema system_schema = (IloSystemSchema) ((IloSchemaImpl)_schema).getSystemSchema();
      String table_name = schema_manager.getSchemaPartitionPhysicalName(session, system_schema, dataTableId);
      StringBuffer stmt_buffer = new StringBuffer("SELECT A.OBJECT_ID");
      stmt_buffer.append(" FROM (SELECT ");
      StringBuffer select_group_buffer = new StringBuffer();
      StringBuffer group_buffer = new StringBuffer();
      StringBuffer clause_buffer = new StringBuffer();
      StringBuffer order_buffer = new StringBuffer();
      // Each non-derived key column is appended to all four buffers at once, so the select, group,
      // join and order lists stay aligned. Derived columns are left out of grouping and matching.
      List<IloColumn> columns = system_schema.getPrimaryKeyColumns();
      for (int i = 0; i < columns.size(); i++) {
        ilog.odm.datasvc.internal.IloColumn column = (ilog.odm.datasvc.internal.IloColumn) columns.get(i);
        if (!column.isDerived()) {
          String column_name = schema_manager.getColumnPhysicalName(session, system_schema, column);
          // group_buffer is empty only before the first kept column, so separators are added from
          // the second column on.
          if (group_buffer.length() != 0) {
            select_group_buffer.append(", ");
            group_buffer.append(", ");
            clause_buffer.append(" AND ");
            order_buffer.append(", ");
          }
          select_group_buffer.append("C." + column_name);
          group_buffer.append("C." + column_name);
          clause_buffer.append("A." + column_name + " = B." + column_name);
          order_buffer.append("A." + column_name);
          // DATALENGTH counts trailing blanks, so 'a' and 'a ' land in separate groups. The alias
          // gives the computed column a name, which a derived table requires. i is the column's
          // index in the full key list, so a string key at index 0 yields LENGTH_0.
          if (column.getDataType().equals(IloDataType.STRING)) {
            select_group_buffer.append(", DATALENGTH(C." + column_name + ") LENGTH_" + i);
            group_buffer.append(", DATALENGTH(C." + column_name + ") ");
            clause_buffer.append(" AND DATALENGTH(A." + column_name + ") = DATALENGTH(B." + column_name + ")");
            order_buffer.append(", DATALENGTH(A." + column_name + ")");
          }
        }
      }
      String deleted_column_name = schema_manager.getColumnPhysicalName(
          session, system_schema, system_schema.getColumn("__DELETED"));
      String eov_column_name = schema_manager.getColumnPhysicalName(
          session, system_schema, system_schema.getColumn("__EOV"));
      stmt_buffer.append(select_group_buffer);
      stmt_buffer.append(" FROM " + table_name + " C WHERE C." + eov_column_name + " IS NULL");
      stmt_buffer.append(" AND C." + deleted_column_name +"=? GROUP BY ");
      stmt_buffer.append(group_buffer);
      // Groups with COUNT(*) > 1 hold the duplicated keys. Joining them back to A yields every row
      // in such a group, not just one row per key.
      stmt_buffer.append(" HAVING COUNT(*) > 1) B, " + table_name + " A WHERE ");
      stmt_buffer.append(clause_buffer + " AND A." + eov_column_name + " IS NULL");
      stmt_buffer.append(" AND A." + deleted_column_name +"=?");
      // Ordering by the key places rows with equal keys next to each other in the returned list.
      stmt_buffer.append(" ORDER BY ");
      stmt_buffer.append(order_buffer);
      PreparedStatement pstmt = createPreparedStatement(session, stmt_buffer.toString());
      try {
        // Marker 1 is the deleted flag inside subquery C, and marker 2 is the one on A; both take
        // 0.
        pstmt.setInt(1, 0);
        pstmt.setInt(2, 0);
        ResultSet rs = pstmt.executeQuery();
        try {
          List<Long> result = new ArrayList<Long>();
          while (rs.next()) {
            result.add(rs.getLong(1));
          }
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
