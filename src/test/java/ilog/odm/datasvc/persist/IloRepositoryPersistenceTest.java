/*
 * Builds the tables once in a temporary Derby database, then compares the row ids that
 * duplicate-key and foreign-key checks return with ids traced from those rows. createTables fills
 * two partitions of Item and one of _Ref. derby and mssql open managers on the same URL, and
 * duplicates and danglingKeys create a check by its generic class name, run it in a new session
 * and sort the ids. The static tables are shared by all tests, so their data must stay as created;
 * the reserved-word test adds its own tables. The last tests look at the SQL Server factory alone.
 */
package ilog.odm.datasvc.persist;

import static org.junit.jupiter.api.Assertions.*;

import ilog.odm.datasvc.IloColumn;
import ilog.odm.datasvc.IloDataException;
import ilog.odm.datasvc.IloDataType;
import ilog.odm.datasvc.IloForeignKey;
import ilog.odm.datasvc.impl.IloLibraryNotFoundException;
import ilog.odm.datasvc.impl.IloSystemModel;
import ilog.odm.datasvc.impl.persist.IloCheckDuplicateKeysQuery;
import ilog.odm.datasvc.impl.persist.IloCheckForeignKeysQuery;
import ilog.odm.datasvc.impl.persist.derby.IloDerbyCheckForeignKeysQuery;
import ilog.odm.datasvc.impl.persist.mssql.IloMSSQLCheckDuplicateKeysQuery;
import ilog.odm.datasvc.impl.persist.mssql.IloMSSQLCheckForeignKeysQuery;
import ilog.odm.datasvc.persist.derby.IloDerbyRepositoryManagerFactory;
import ilog.odm.datasvc.persist.mssql.IloMSSQLRepositoryManagerFactory;
import ilog.odm.datasvc.persist.model.IloSystemSchema;
import ilog.odm.datasvc.persist.sql.IloSchemaManagerImpl;
import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.scenario.data.IloColumnImpl;
import ilog.odm.scenario.data.IloSchemaImpl;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sqlserver.IloDerbySqlServerConnectionFactory;

/**
 * The data checks on embedded Derby, through repository managers made by the factories; the
 * SQL Server queries run there through the SQL Server stand-in.
 */
class IloRepositoryPersistenceTest {

	/**
	 * JUnit fills this static directory before the BeforeAll method runs.
	 */
	@TempDir
	static File dir;
	static String url;

	// Item key: a derived column D first, then NAME. Ref.ITEM_NAME refers to Item.NAME.
	static final IloColumn D = new IloColumnImpl("D", IloDataType.INTEGER, true);
	static final IloColumn NAME = new IloColumnImpl("NAME", IloDataType.STRING, false);
	static final IloColumn ITEM_NAME = new IloColumnImpl("ITEM_NAME", IloDataType.STRING, false);
	static final IloSchemaImpl ITEM = new IloSchemaImpl("Item", Arrays.asList(D, NAME), Arrays.asList(D, NAME));
	static final IloSchemaImpl REF = new IloSchemaImpl("_Ref", Arrays.asList(ITEM_NAME), Arrays.asList(ITEM_NAME));
	static final IloForeignKey FKEY = new IloForeignKey(REF, Arrays.asList(ITEM_NAME), ITEM, Arrays.asList(NAME));

	@BeforeAll
	static void createTables() throws Exception {
		// Derby reads this property when it boots, so it is set before the first connection; the
		// log then goes to the temporary directory.
		System.setProperty("derby.stream.error.file", new File(dir, "derby.log").getPath());
		// create=true makes the database on the first connection; later connections reuse it, for
		// Derby and SQL Server managers alike.
		url = "jdbc:derby:" + new File(dir, "db").getPath() + ";create=true";
		// In Item partition 1, rows 1 and 2 share the name a with differing D, and row 3 is a with
		// a trailing blank. The b of row 5 and the x of row 8 are deleted, and the c of row 6 has
		// an __EOV value while row 7 is a live c.
		IloTransactionalSession session = derby(null).openSession();
		// rows: OBJECT_ID, __DELETED, __EOV, then the schema's columns
		create(session, ITEM, 1, new Object[][] { { 1, 0, null, 1, "a" }, { 2, 0, null, 2, "a" },
				{ 3, 0, null, 3, "a " }, { 4, 0, null, 4, "b" }, { 5, 1, null, 5, "b" },
				{ 6, 0, 9, 6, "c" }, { 7, 0, null, 7, "c" }, { 8, 1, null, 8, "x" } });
		// Partition 2 has the same D in both rows but different names.
		create(session, ITEM, 2, new Object[][] { { 1, 0, null, 1, "a" }, { 2, 0, null, 1, "b" } });
		// In _Ref partition 1, rows 10 and 17 name live items, 11 is b with a trailing blank, 12
		// names no item and 16 names only the deleted x. Row 13 is null, 14 is deleted and 15 has
		// an __EOV value.
		create(session, REF, 1, new Object[][] { { 10, 0, null, "a" }, { 11, 0, null, "b " },
				{ 12, 0, null, "z" }, { 13, 0, null, null }, { 14, 1, null, "z" }, { 15, 0, 9, "z" },
				{ 16, 0, null, "x" }, { 17, 0, null, "c" } });
	}

	/**
	 * With useHash null the property is left unset; otherwise its text is passed to the factory as
	 * given.
	 */
	static IloRepositoryManager derby(String useHash) throws IloDataException {
		IloDerbyRepositoryManagerFactory factory = new IloDerbyRepositoryManagerFactory();
		factory.setJdbcUrl(url);
		if (useHash != null) {
			factory.setProperty(IloDerbyCheckForeignKeysQuery.DERBY_USE_CHECK_FK_HASH, useHash);
		}
		return factory.createRepositoryManager();
	}

	static IloRepositoryManager mssql() throws IloDataException {
		IloMSSQLRepositoryManagerFactory factory = new IloMSSQLRepositoryManagerFactory();
		// The SQL Server manager points at the same Derby URL, with its connections made by
		// IloDerbySqlServerConnectionFactory.
		factory.setProperty("DATABASE_URL", url);
		factory.setProperty("CONNECTION_FACTORY_IMPL", IloDerbySqlServerConnectionFactory.class.getName());
		return factory.createRepositoryManager();
	}

	/**
	 * Each row must give a value for every column, in the order built below, with the system
	 * columns first.
	 */
	static void create(IloTransactionalSession session, IloSchemaImpl schema, long tableId, Object[][] rows)
			throws Exception {
		IloSchemaManagerImpl manager = (IloSchemaManagerImpl) session.getRepositoryManager().getSchemaManager();
		IloSystemSchema system = (IloSystemSchema) schema.getSystemSchema();
		List<IloColumn> columns = new ArrayList<IloColumn>(system.getColumnsList());
		columns.add(0, columns.remove(columns.size() - 3)); // OBJECT_ID, __DELETED, __EOV first
		// Assuming the system columns are the last three, D, NAME, OBJECT_ID, __DELETED, __EOV
		// becomes OBJECT_ID, D, NAME, __DELETED, __EOV. It then becomes OBJECT_ID, __DELETED, D,
		// NAME, __EOV, and the next move puts __EOV third.
		columns.add(1, columns.remove(columns.size() - 2));
		columns.add(2, columns.remove(columns.size() - 1));
		StringBuilder ddl = new StringBuilder();
		for (IloColumn column : columns) {
			// Physical names come from the schema manager, so the tables carry the names the
			// queries use, even for reserved words such as Group; strings are VARCHAR(20) and
			// everything else is BIGINT.
			ddl.append(ddl.length() == 0 ? "" : ", ").append(manager.getColumnPhysicalName(session, system, column))
					.append(column.getDataType() == IloDataType.STRING ? " VARCHAR(20)" : " BIGINT");
		}
		// Each table id is its own physical table, so Item partitions 1 and 2 do not mix.
		String table = manager.getSchemaPartitionPhysicalName(session, system, tableId);
		try (Statement stmt = session.getConnection().createStatement()) {
			stmt.execute("CREATE TABLE " + table + " (" + ddl + ")");
		}
		// There is one marker per column.
		String marks = String.join(", ", Collections.nCopies(columns.size(), "?"));
		try (PreparedStatement insert = session.getConnection()
				.prepareStatement("INSERT INTO " + table + " VALUES (" + marks + ")")) {
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					insert.setObject(i + 1, row[i]);
				}
				insert.executeUpdate();
			}
		}
	}

	/**
	 * The manager gives its own implementation for the generic name, and each call opens a new
	 * session.
	 */
	static List<Long> duplicates(IloRepositoryManager manager, IloSchemaImpl schema, long tableId) throws Exception {
		IloCheckDuplicateKeysQuery query = (IloCheckDuplicateKeysQuery) manager.getQueryManager()
				.createQuery(IloCheckDuplicateKeysQuery.class.getName());
		query.setSchema(schema);
		query.setDataTableId(tableId);
		return sorted(query.execute(manager.openSession()));
	}

	/**
	 * Source and target are both partition 1; targetTcn is passed through unchanged.
	 */
	static List<Long> danglingKeys(IloRepositoryManager manager, IloForeignKey fkey, Long targetTcn) throws Exception {
		IloCheckForeignKeysQuery query = (IloCheckForeignKeysQuery) manager.getQueryManager()
				.createQuery(IloCheckForeignKeysQuery.class.getName());
		query.setForeignKey(fkey);
		query.setSourceDataTableId(1L);
		query.setTargetDataTableId(1L);
		query.setTargetDataTableTcn(targetTcn);
		return sorted(query.execute(manager.openSession()));
	}

	/**
	 * The list is sorted in place, so the query must return a mutable list of Long.
	 */
	@SuppressWarnings("unchecked")
	static List<Long> sorted(Object ids) {
		Collections.sort((List<Long>) ids);
		return (List<Long>) ids;
	}

	/**
	 * These are the live rows of _Ref that have a key: 13 has a null key, 14 is deleted and 15 has
	 * an __EOV value.
	 */
	static final List<Long> ALL_LIVE_KEYS = Arrays.asList(10L, 11L, 12L, 16L, 17L);

	@Test
	void duplicateKeysIgnoreDerivedColumnsAndTellTrailingBlanksApart() throws Exception {
		for (IloRepositoryManager manager : Arrays.asList(derby(null), mssql())) {
			// Only 1 and 2 clash on a. D is left out of the key, and row 3's trailing blank keeps
			// it apart. Rows 5 and 6 would match 4 and 7, but they are deleted or have an __EOV
			// value.
			assertEquals(Arrays.asList(1L, 2L), duplicates(manager, ITEM, 1));
			// Partition 2 is checked alone: its rows have the same D and different names.
			assertEquals(Collections.emptyList(), duplicates(manager, ITEM, 2));
		}
	}

	@Test
	void checksFindRowsOfKeyColumnsNamedWithReservedWords() throws Exception {
		// Group and Order are reserved words in SQL.
		IloColumn group = new IloColumnImpl("Group", IloDataType.STRING, false);
		IloColumn order = new IloColumnImpl("Order", IloDataType.STRING, false);
		IloSchemaImpl groups = new IloSchemaImpl("Groups", Arrays.asList(group), Arrays.asList(group));
		IloSchemaImpl orders = new IloSchemaImpl("Orders", Arrays.asList(order), Arrays.asList(order));
		IloTransactionalSession session = derby(null).openSession();
		create(session, groups, 1, new Object[][] { { 1, 0, null, "g" }, { 2, 0, null, "g" } });
		create(session, orders, 1, new Object[][] { { 3, 0, null, "g" }, { 4, 0, null, "h" } });
		IloForeignKey fkey = new IloForeignKey(orders, Arrays.asList(order), groups, Arrays.asList(group));
		for (IloRepositoryManager manager : Arrays.asList(derby(null), mssql())) {
			// Both g rows clash, and the h of order 4 has no group.
			assertEquals(Arrays.asList(1L, 2L), duplicates(manager, groups, 1));
			assertEquals(Arrays.asList(4L), danglingKeys(manager, fkey, 1L));
		}
	}

	@Test
	void foreignKeysOnDerbyFollowTheHashHintAndMaterialization() throws Exception {
		// "true" asks for the hash join hint and "FALSE" does not.
		for (String useHash : Arrays.asList("true", "FALSE")) {
			IloRepositoryManager manager = derby(useHash);
			IloTransactionalSession session = manager.openSession();
			try (Statement stmt = session.getConnection().createStatement()) {
				// Runtime statistics make the text of the last statement on this connection
				// readable below.
				stmt.execute("CALL SYSCS_UTIL.SYSCS_SET_RUNTIMESTATISTICS(1)");
				IloCheckForeignKeysQuery query = (IloCheckForeignKeysQuery) manager.getQueryManager()
						.createQuery(IloCheckForeignKeysQuery.class.getName());
				assertInstanceOf(IloDerbyCheckForeignKeysQuery.class, query);
				query.setForeignKey(FKEY);
				query.setSourceDataTableId(1L);
				query.setTargetDataTableId(1L);
				// 11 differs from b by its trailing blank, 12 names nothing and 16 names a deleted
				// item; 10 and 17 find live items.
				assertEquals(Arrays.asList(11L, 12L, 16L), sorted(query.execute(session)));
				ResultSet stats = stmt.executeQuery("VALUES SYSCS_UTIL.SYSCS_GET_RUNTIMESTATISTICS()");
				stats.next();
				// The statement text carries the Derby hash join hint only when it was asked for.
				assertEquals(useHash.equals("true"), stats.getString(1).contains("--DERBY-PROPERTIES joinStrategy=HASH"), stats.getString(1));
			}
			// With the target not materialized, every live non-null key is reported, whatever the
			// hint.
			assertEquals(ALL_LIVE_KEYS, danglingKeys(manager, FKEY, IloSystemModel.DATA_NOT_MATERIALIZED));
		}
	}

	@Test
	void sqlServerFactoryGivesItsQueriesForTheGenericNames() throws Exception {
		IloRepositoryManager manager = mssql();
		assertInstanceOf(IloMSSQLCheckDuplicateKeysQuery.class,
				manager.getQueryManager().createQuery(IloCheckDuplicateKeysQuery.class.getName()));
		assertInstanceOf(IloMSSQLCheckForeignKeysQuery.class,
				manager.getQueryManager().createQuery(IloCheckForeignKeysQuery.class.getName()));
		// With a target tcn of 3, the result matches the Derby check.
		assertEquals(Arrays.asList(11L, 12L, 16L), danglingKeys(manager, FKEY, 3L));
		assertEquals(ALL_LIVE_KEYS, danglingKeys(manager, FKEY, IloSystemModel.DATA_NOT_MATERIALIZED));
		// A name with no query behind it throws.
		assertThrows(IloDataException.class, () -> manager.getQueryManager().createQuery("NoSuchQuery"));
	}

	@Test
	void sqlServerUrlRules() {
		IloMSSQLRepositoryManagerFactory factory = new IloMSSQLRepositoryManagerFactory();
		// With no URL set, the default points at local port 1433 and the database ODM.
		assertEquals("jdbc:sqlserver://localhost:1433;databaseName=ODM", factory.getJdbcUrl());
		assertThrows(IllegalArgumentException.class, () -> factory.setJdbcUrl("jdbc:derby:ODM"));
		// A URL that is not for SQL Server was just refused. This one yields the host, the port
		// and the database name, which also serves as the instance name.
		factory.setJdbcUrl("jdbc:sqlserver://db.example:1500;databaseName=Plans;user=u");
		assertEquals("Plans", factory.getProperties().getProperty("MSSQL_DATABASE_NAME"));
		assertEquals("db.example", factory.getHostName());
		assertEquals(1500, factory.getPort());
		assertEquals("Plans", factory.getInstanceName());
		// The order of the properties after the host does not change the parsing.
		factory.setJdbcUrl("jdbc:sqlserver://db.example:1500;user=u;databaseName=Plans");
		assertEquals(1500, factory.getPort());
		// Without a port, getPort throws.
		factory.setJdbcUrl("jdbc:sqlserver://db.example;databaseName=Plans");
		assertThrows(IllegalArgumentException.class, factory::getPort);
	}

	@Test
	void missingSqlServerDriverIsReported() {
		// The driver class name cannot be loaded, so creating the manager fails.
		IloMSSQLRepositoryManagerFactory factory = new IloMSSQLRepositoryManagerFactory("no.such.Driver", url) {
		};
		IloLibraryNotFoundException e = assertThrows(IloLibraryNotFoundException.class,
				factory::createRepositoryManager);
		assertEquals(IloOdmResourceProvider.getResourceProvider()
				.getString("ilog.odm.datasvc.MSSQLInstallJdbcDriver"), e.getMessage());
		// The message is the resolved resource text, not the bare key.
		assertNotEquals("ilog.odm.datasvc.MSSQLInstallJdbcDriver", e.getMessage());
	}
}
