/*
 * Keeps the data service in memory: a list of workspaces, the schema catalog it was given, and the
 * session set at login. readScenario loads a properties file into a scenario whose two tables get
 * one row per goal, then places it under a fresh workspace made by createWorkspace. In the nested
 * item classes, each item keeps its parent folder and asks it for its workspace, and a workspace
 * answers itself, which ends that walk.
 */
package ilog.odm.datasvc.impl;

import ilog.odm.datasvc.IloRow;
import ilog.odm.datasvc.IloSchemaCatalog;
import ilog.odm.datasvc.IloScenario;
import ilog.odm.datasvc.IloScenarioLink;
import ilog.odm.datasvc.IloSession;
import ilog.odm.datasvc.IloTable;
import ilog.odm.datasvc.IloTableContainer;
import ilog.odm.datasvc.IloUser;
import ilog.odm.datasvc.IloWorkspace;
import ilog.odm.datasvc.IloWorkspaceItem;
import ilog.odm.datasvc.internal.IloDataService;
import ilog.odm.scenario.IloTableIds;
import ilog.odm.scenario.template.optim.IloGoalDesc;
import ilog.odm.scenario.template.optim.IloGoalsDesc;
import ilog.odm.security.IloPrincipal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data service held in memory: workspaces, the schema catalog and the session of the
 * logged-in user.
 */
public class IloDataServiceImpl implements IloDataService {

	private final IloSchemaCatalog _schemaCatalog;
	/**
	 * A copy-on-write list, so an iteration over getWorkspaces sees the list as it was when the
	 * iteration began, even if createWorkspace adds one meanwhile.
	 */
	private final List<IloWorkspace> _workspaces = new CopyOnWriteArrayList<IloWorkspace>();
	private IloSession _currentSession;

	public IloDataServiceImpl(IloSchemaCatalog schemaCatalog) {
		_schemaCatalog = schemaCatalog;
	}

	public IloSchemaCatalog getSchemaCatalog() {
		return _schemaCatalog;
	}

	public List<IloWorkspace> getWorkspaces() {
		return _workspaces;
	}

	public IloWorkspace createWorkspace() {
		// The name follows the count before the add: with two workspaces already held, the new one
		// is named "Workspace 3".
		final IloWorkspace workspace = new IloWorkspaceImpl("Workspace " + (_workspaces.size() + 1));
		_workspaces.add(workspace);
		return workspace;
	}

	/**
	 * Adds a workspace holding the scenario of a data file: its name, its last modifier and its
	 * goals ("goals" lists their names; for each, its display name, value format, value, active
	 * flag and weight), which give the rows of the goal values and goal settings tables.
	 * 
	 * @return the link to the scenario in the new workspace
	 */
	public IloScenarioLink readScenario(InputStream in) throws IOException {
		Properties data = new Properties();
		data.load(in);
		IloScenarioImpl scenario = new IloScenarioImpl(data.getProperty("name"),
				new IloUserImpl(data.getProperty("lastModifier"), Collections.<IloPrincipal>emptySet()));
		// Goal values table: four columns, keyed by column 0 (the goal name); only columns 0 and 3
		// (the value) are filled below.
		IloTable values = new IloTable(IloTableIds.GoalValuesId(), 4, 0);
		// Goal settings table: three columns, keyed by column 0 (the goal name), then the active
		// flag and the weight.
		IloTable settings = new IloTable(IloTableIds.GoalSettingsId(), 3, 0);
		scenario.getTables().addTable(values);
		scenario.getTables().addTable(settings);
		// The goals property is split on commas without trimming, so "a, b" yields "a" and " b",
		// and the keys read next are then " b.display" and so on; without a goals property the
		// split throws NullPointerException.
		for (String goal : data.getProperty("goals").split(",")) {
			new IloGoalDesc(null, scenario.getGoals(), goal, data.getProperty(goal + ".display"),
					data.getProperty(goal + ".format"));
			IloRow value = values.makeNewRow();
			value.setStringValue(0, goal);
			// Double.parseDouble throws NumberFormatException on a malformed value and
			// NullPointerException when the key is absent; for example a.value=12.5 stores 12.5 in
			// column 3.
			value.setDoubleValue(3, Double.parseDouble(data.getProperty(goal + ".value")));
			IloRow setting = settings.makeNewRow();
			setting.setStringValue(0, goal);
			// Boolean.parseBoolean gives false for a missing value or anything but "true" (any
			// case), so an absent active flag reads as inactive.
			setting.setBooleanValue(1, Boolean.parseBoolean(data.getProperty(goal + ".active")));
			setting.setDoubleValue(2, Double.parseDouble(data.getProperty(goal + ".weight")));
		}
		// createWorkspace runs only after every goal is read, so a file that fails to parse adds
		// no workspace; the link takes the scenario's name and the new workspace as its parent
		// folder.
		return new IloScenarioLinkImpl(createWorkspace(), scenario);
	}

	public IloSession getCurrentSession() {
		return _currentSession;
	}

	/**
	 * Opens the session of a user once the login succeeded.
	 */
	public void openSession(final IloUser user) {
		// Replaces any earlier session; the anonymous session only carries the user captured from
		// the parameter.
		_currentSession = new IloSession() {
			public IloUser getUser() {
				return user;
			}
		};
	}

	/**
	 * A user with the principals granted to it.
	 */
	public static class IloUserImpl implements IloUser {
		private final String _name;
		private final Set<IloPrincipal> _principals;

		public IloUserImpl(String name, Set<IloPrincipal> principals) {
			_name = name;
			_principals = principals;
		}

		public String getName() {
			return _name;
		}

		public Set<IloPrincipal> getPrincipals() {
			return _principals;
		}
	}

	/**
	 * A folder of a workspace; the base of the other items.
	 */
	public static class IloWorkspaceItemImpl implements IloWorkspaceItem {
		private final String _name;
		private final IloWorkspaceItem _parentFolder;

		public IloWorkspaceItemImpl(String name, IloWorkspaceItem parentFolder) {
			_name = name;
			_parentFolder = parentFolder;
		}

		public String getName() {
			return _name;
		}

		public IloWorkspace getWorkspace() {
			// Walks up the parents until a workspace answers itself; an item other than a
			// workspace that was built with a null parent throws NullPointerException here.
			return _parentFolder.getWorkspace();
		}

		public IloWorkspaceItem getParentFolder() {
			return _parentFolder;
		}
	}

	public static class IloWorkspaceImpl extends IloWorkspaceItemImpl implements IloWorkspace {
		private final String _persistentID = UUID.randomUUID().toString();

		public IloWorkspaceImpl(String name) {
			super(name, null);
		}

		public IloWorkspace getWorkspace() {
			return this;
		}

		public String getPersistentID() {
			return _persistentID;
		}
	}

	public static class IloScenarioLinkImpl extends IloWorkspaceItemImpl implements IloScenarioLink {
		private final IloScenario _scenario;

		public IloScenarioLinkImpl(IloWorkspaceItem parentFolder, IloScenario scenario) {
			super(scenario.getName(), parentFolder);
			_scenario = scenario;
		}

		public IloScenario getScenario() {
			return _scenario;
		}
	}

	public static class IloScenarioImpl implements IloScenario {
		private final String _persistentID = UUID.randomUUID().toString();
		private final String _name;
		private final IloUser _lastModifier;
		private final IloTableContainer _tables = new IloTableContainer();
		private final IloGoalsDesc _goals = new IloGoalsDesc(null);

		public IloScenarioImpl(String name, IloUser lastModifier) {
			_name = name;
			_lastModifier = lastModifier;
		}

		public String getPersistentID() {
			return _persistentID;
		}

		public String getName() {
			return _name;
		}

		public IloUser getLastModifier() {
			return _lastModifier;
		}

		public IloTableContainer getTables() {
			return _tables;
		}

		public IloGoalsDesc getGoals() {
			return _goals;
		}
	}
}
