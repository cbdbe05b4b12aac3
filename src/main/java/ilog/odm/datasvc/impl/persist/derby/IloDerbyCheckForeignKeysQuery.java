/*
 * Finds the object ids of live source rows that break a foreign key, using a Derby query built at
 * run time. prepare decides whether to add a Derby hash-join hint. execute then resolves physical
 * table and column names through the session's schema manager, assembles one SELECT over source
 * table A, binds the deleted-flag markers and collects the OBJECT_ID values into a List of Long.
 * When the target data is materialized, a row is returned only if no live target row B matches all
 * of its key columns; otherwise every live source row with a non-null key column is returned.
 */
package ilog.odm.datasvc.impl.persist.derby;

import ilog.odm.datasvc.IloColumn;
import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.IloDataType;
import ilog.odm.datasvc.impl.IloSystemModel;
import ilog.odm.datasvc.impl.persist.IloCheckForeignKeysQuery;
import ilog.odm.datasvc.persist.IloTransactionalSession;
import ilog.odm.datasvc.persist.model.IloSystemSchema;
import ilog.odm.datasvc.persist.sql.IloSchemaManagerImpl;
import ilog.odm.scenario.data.IloSchemaImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class IloDerbyCheckForeignKeysQuery extends IloCheckForeignKeysQuery {

  public static final String COPYRIGHT_NOTICE = "Copyright Example Vendor 2005,2012";

  //---------- DERBY_USE_CHECK_FK_HASH ----------
  public static final String DERBY_USE_CHECK_FK_HASH = "DERBY_USE_CHECK_FK_HASH";
  public static final String DERBY_USE_CHECK_FK_HASH_DEFAULT = "true";
  /**
   * Set by prepare. It stays false if execute runs without a prior prepare, and the hint is then
   * left out.
   */
  private boolean useFkHash;

  @Override
  public void prepare(Properties properties) throws IloDataException {
    super.prepare(properties);
    // Boolean.parseBoolean yields true only for "true" in any letter case. A missing key therefore
    // falls back to the default "true", while any other value, such as "yes", turns the hint off.
    useFkHash = Boolean.parseBoolean(properties.getProperty(DERBY_USE_CHECK_FK_HASH, DERBY_USE_CHECK_FK_HASH_DEFAULT));
  }

  @Override
  public Object execute(IloTransactionalSession session) throws IloDataException {
    try {
      IloSchemaManagerImpl schema_manager = (IloSchemaManagerImpl)session
          .getRepositoryManager().getSchemaManager();
      IloSystemSchema source_system_schema = (IloSystemSchema) ((IloSchemaImpl) _fkey.getSourceTableSchema()).getSystemSchema();
      IloSystemSchema target_system_schema = (IloSystemSchema) ((IloSchemaImpl) _fkey.getTargetTableSchema()).getSystemSchema();
      String sourceTable = schema_manager.getSchemaPartitionPhysicalName(session, source_system_schema, sourceDataTableId);
      String targetTable = schema_manager.getSchemaPartitionPhysicalName(session, target_system_schema, targetDataTableId);
      StringBuffer query = new StringBuffer("SELECT A.OBJECT_ID");
      query.append(" FROM " + sourceTable + " A WHERE");
      String source_deleted_column_name = schema_manager.getColumnPhysicalName(session, source_system_schema, source_system_schema.getColumn("__DELETED"));
      String source_eov_column_name     = schema_manager.getColumnPhysicalName(session, source_system_schema, source_system_schema.getColumn("__EOV"));

      Iterator<IloColumn> sourceColumns = _fkey.getSourceColumns().iterator();

      // When the target holds no materialized data, the NOT EXISTS subquery is skipped entirely,
      // so the query carries one ? marker instead of two.
      boolean is_target_materialized = !IloSystemModel.DATA_NOT_MATERIALIZED.equals(targetDataTableTcn);
      if (is_target_materialized) {
        query.append(" NOT EXISTS (SELECT * FROM " + targetTable + " B ");
        // The hint is written as a Derby SQL comment, so it must end with the newline; without it
        // the following WHERE clause would be read as part of the comment.
        if(useFkHash){
          // Derby optimizer hint forcing a hash join on the target table
          query.append("--DERBY-PROPERTIES joinStrategy=HASH\n");
        }
        query.append(" WHERE ");

        Iterator<IloColumn> targetColumns = _fkey.getTargetColumns().iterator();
        while (sourceColumns.hasNext() && targetColumns.hasNext()) {
          String source_db_column = schema_manager.getColumnPhysicalName(session,
              source_system_schema, sourceColumns.next());
          IloColumn targetColumn = targetColumns.next();
          String target_db_column = schema_manager.getColumnPhysicalName(session,
              target_system_schema, targetColumn);

          query.append(" A." + source_db_column + "=B." + target_db_column);
          // The length match stops strings that differ only in trailing blanks, which = compares
          // as equal after padding, from satisfying the key.
          if (targetColumn.getDataType().equals(IloDataType.STRING)) {
            query.append(" AND LENGTH(A." + source_db_column + ") = LENGTH(B." + target_db_column + ")");
          }
          query.append(sourceColumns.hasNext() ? " AND " : "");
        }

        String target_deleted_column_name = schema_manager.getColumnPhysicalName(
            session, target_system_schema, target_system_schema.getColumn("__DELETED"));
        String target_eov_column_name = schema_manager.getColumnPhysicalName(
            session, target_system_schema, target_system_schema.getColumn("__EOV"));
        query.append(" AND B." + target_eov_column_name +" IS NULL");
        query.append(" AND B." + target_deleted_column_name +"=?) AND");
      }
      query.append(" A." + source_eov_column_name + " IS NULL");
      // For key columns X and Y, the loop below closes this with " A.X IS NOT NULL OR A.Y IS NOT
      // NULL)", so rows whose key columns are all null are never reported.
      query.append(" AND A." + source_deleted_column_name +"=? AND (");
      // A fresh iterator is needed because the join loop above may already have consumed the first
      // one.
      sourceColumns = _fkey.getSourceColumns().iterator();
      while (sourceColumns.hasNext()) {
        String source_db_column = schema_manager.getColumnPhysicalName(session,
            source_system_schema, sourceColumns.next());
        query.append(" A." + source_db_column + " IS NOT NULL");
        query.append(sourceColumns.hasNext() ? " OR " : ")");
      }
      PreparedStatement pstmt = createPreparedStatement(session, query.toString());
      try {
        // Markers are numbered in text order. With the subquery, marker 1 is B's deleted flag and
        // marker 2 is A's; without it, marker 1 is A's. Binding 0 selects rows whose deleted flag
        // is 0.
        pstmt.setInt(1, 0);
        if (is_target_materialized) {
          pstmt.setInt(2, 0);
        }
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
      // getDataException turns SQL failures into an IloDataException, after the finally blocks
      // have closed rs and pstmt.
      throw getDataException(session, e);
    }
  }
}
