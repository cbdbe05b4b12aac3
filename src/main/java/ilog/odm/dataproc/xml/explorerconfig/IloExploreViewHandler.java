/*
 * Reads one explorer view declaration from the explorer configuration XML and adds the resulting
 * view description to its parent folder. The constructor reads the view's attributes and records
 * its id in a map shared with other handlers, so that a repeated id is rejected. The first nested
 * element names the view kind: its tag is looked up in the shared defaults, and the handler class
 * found there is created by reflection, initialised and installed as the holder that parses the
 * rest of the element. When the closing "view" tag arrives, the view description is taken from
 * that handler and completed with the display, icon, editing-mode and precision values. The view
 * is then added to the parent folder, and control goes back to the previous handler.
 */
package ilog.odm.dataproc.xml.explorerconfig;

import ilog.odm.config.views.IloViewDescription;
import ilog.odm.config.views.IloViewDescriptionSet;
import ilog.odm.datasvc.IloSchemaCatalog;
import ilog.odm.scenario.template.optim.IloOptimDesc;
import ilog.odm.studio.IloStudioMessageCodes;
import ilog.odm.utils.IloBadClassTypeException;
import ilog.odm.utils.IloClassUtils;
import ilog.odm.utils.IloDefaultRecursiveHandler;
import ilog.odm.utils.IloDefaultRecursiveSandBoxHandler;
import ilog.odm.utils.IloHolderForSandBoxHandler;
import ilog.odm.utils.IloXMLLocation;
import ilog.odm.utils.IloXmlParsingException;
import ilog.odm.viewconfig.IloExplorerFolder;
import ilog.odm.viewconfig.IloStudioConfigException;
import ilog.odm.viewconfig.IloViewDefaultsContainer;
import ilog.odm.viewconfig.IloViewDescriptionHandler;
import ilog.odm.viewconfig.IloViewSharedDescription;
import ilog.odm.viewconfig.handler.IloRMAnnotation;
import ilog.oplodm.service.IloOplOdmLauncher;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class IloExploreViewHandler extends IloDefaultRecursiveSandBoxHandler {
	public static final String COPYRIGHT_NOTICE = "Copyright Example Vendor 2005,2012";

	private final IloSchemaCatalog _schemaProvider;
	private final IloViewDefaultsContainer _sharedDefs;
	private final IloExplorerFolder _parent;
	/**
	 * Shared with the other handlers: it maps each view id already declared to the location where
	 * it was declared.
	 */
	private final HashMap _viewIds;
	private final String _id;
	private String _type; // start tag of the view

	private final String _displayName;
	private final String _icon; // name
	private final String _extendedDescriptionUUID;
	private IloXMLLocation _viewTagLocation;
	/**
	 * Stays null until the first nested element arrives; once set, endElement waits for this tag
	 * to close instead of handling "view".
	 */
	private String _viewStartTag;
	private IloViewDescriptionHandler _handler;
	private double _comparisonPrecision;
	private final IloOptimDesc _modelDescription;
	private final IloRMAnnotation _rmAnnotation;
	private final IloViewDescriptionSet _extendedViews;
	/**
	 * Holds three states: null means the attribute was absent or not exactly "true" or "false",
	 * and then endElement leaves the view's default mode as it is.
	 */
	private Boolean _disableEditingMode;

	public IloExploreViewHandler(IloDefaultRecursiveHandler previous,
			IloSchemaCatalog schemaProvider,
			IloViewDefaultsContainer sharedDefs,
			IloOptimDesc modelDescription, IloRMAnnotation rmAnnotation,
			IloExplorerFolder parent, HashMap viewIds,
			IloViewDescriptionSet extendedViews, Attributes attrs)
			throws IloXmlParsingException {
		super(previous);
		_schemaProvider = schemaProvider;
		_sharedDefs = sharedDefs;
		_parent = parent;
		_viewIds = viewIds;
		_modelDescription = modelDescription;
		_rmAnnotation = rmAnnotation;
		_extendedViews = extendedViews;

		_id = attrs.getValue("id");
		_displayName = attrs.getValue("display");
		_icon = attrs.getValue("icon");

		_extendedDescriptionUUID = attrs.getValue("uuid");

		String disableEditing = attrs.getValue("disableEditing");
		// The match is exact and case-sensitive, so "TRUE" or "yes" gives null rather than a
		// boolean.
		if ("true".equals(disableEditing)) {
			_disableEditingMode = Boolean.TRUE;
		} else if ("false".equals(disableEditing)) {
			_disableEditingMode = Boolean.FALSE;
		} else {
			_disableEditingMode = null;
		}

		// In reviewer mode this overrides any attribute value, so every view read there ends up
		// NEVER_EDITABLE.
		if (IloOplOdmLauncher.ODMStudioType.ODM_REVIEWER == IloOplOdmLauncher
				.getODMStudioType()) {
			_disableEditingMode = Boolean.TRUE;
		}

		// For example, "1e-6" gives 0.000001 and a missing attribute gives 0.001; a non-numeric
		// value makes parseDouble throw NumberFormatException.
		if (attrs.getValue("comparisonPrecision") != null) {
			_comparisonPrecision = Double.parseDouble(attrs
					.getValue("comparisonPrecision"));
		} else {
			_comparisonPrecision = 0.001;
		}

		// Reject duplicate view ids:
		if (_viewIds.containsKey(_id)) {
			throw new IloXmlParsingException(this, "A view with id \"" + _id
					+ "\" has already been declared at line "
					+ _viewIds.get(_id), true);
		}
		// The id is stored only after the check, so a later duplicate reports the first
		// declaration's location. HashMap accepts a null key, so a second view with no id is
		// rejected as well.
		_viewIds.put(_id, getCurrentLocation());
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {
		super.startElement(namespaceURI, localName, qName, attrs);
		// Only the first nested element is matched against the shared definitions; this branch is
		// skipped for the elements that follow.
		if (_viewStartTag == null) {
			// See if this is the start tag for one of the view that we know:
			IloViewSharedDescription desc = _sharedDefs
					.getSharedDefinitionByStartTag(qName);
			if (desc == null) {
				throw new IloXmlParsingException(this,
						"No view has a start tag named \"" + qName + "\"", true);
			} else {
				_viewStartTag = qName;
				_viewTagLocation = getCurrentLocation();
				_type = desc.getStartTag();
				// Allocate a handler and let it parse the rest:
				Class handlerClass = null;
				try {
					// Loads the class named by the shared definition and checks it against
					// IloViewDescriptionHandler; a class of the wrong type comes back as
					// IloBadClassTypeException, reported here as a parse error.
					handlerClass = IloClassUtils.forName(desc.getHandlerClassName(),
							IloViewDescriptionHandler.class);
				} catch (ClassNotFoundException e) {
					throw new IloXmlParsingException(this, "Cannot find class "
							+ desc.getHandlerClassName(), true, e);
				} catch (IloBadClassTypeException e) {
					throw new IloXmlParsingException(this, e.getMessage(), true);
				}
				try {
					// Tries the no-argument constructor first. On NoSuchMethodException or
					// InstantiationException, _handler stays null and the one-argument constructor
					// below is tried.
					Constructor constr = handlerClass.getConstructor();
					_handler = (IloViewDescriptionHandler) constr.newInstance();
				} catch (SecurityException e) {
					throw new IloXmlParsingException(this,
							"Security problem while trying to make an instance of"
									+ handlerClass, true, e);
				} catch (NoSuchMethodException e) {
					// Ignore: no default constructor:
				} catch (IllegalArgumentException e) {
					throw new IloXmlParsingException(this,
							"Illegal argument to instanciate " + handlerClass,
							true, e);
				} catch (InstantiationException e) {
					//the handler type is not instantiable (abstract class or interface), but may still
					// support constructors with parameters
				} catch (IllegalAccessException e) {
					throw new IloXmlParsingException(this,
							"IllegalAccessException during instanciation of "
									+ handlerClass, true, e);
				} catch (InvocationTargetException e) {
					throw new IloXmlParsingException(this,
							"InvocationTargetException during instanciation of "
									+ handlerClass, true, e);
				}
				if (_handler == null) {
					try {
						Constructor constr = handlerClass
								.getConstructor(IloViewDescriptionHandler.class);
						// Wrapping null in an array passes a single null argument; a bare null
						// array would be taken as an empty argument list.
						_handler = (IloViewDescriptionHandler) constr
								.newInstance(new Object[] { null });
					} catch (SecurityException e) {
						throw new IloXmlParsingException(this,
								"Security problem while trying to make an instance of"
										+ handlerClass, true, e);
					} catch (NoSuchMethodException e) {
						throw new IloXmlParsingException(
								this,
								handlerClass
										+ " has default constructor "
										+ "nor constructor which takes as only "
										+ "argument a "
										+ IloViewDescriptionHandler.class, true,
								e);
					} catch (IllegalArgumentException e) {
						throw new IloXmlParsingException(this,
								"Illegal argument to instanciate "
										+ handlerClass, true, e);
					} catch (InstantiationException e) {
						//the handler type is not instantiable (abstract class or interface).
					} catch (IllegalAccessException e) {
						throw new IloXmlParsingException(this,
								"IllegalAccessException during instanciation of "
										+ handlerClass, true, e);
					} catch (InvocationTargetException e) {
						throw new IloXmlParsingException(this,
								"InvocationTargetException during instanciation of "
										+ handlerClass, true, e);
					}
				}
				IloViewDescription extendedDescription = null;
				// The extended description is only looked up when the handler asks for one and
				// both a uuid and a description set are present.
				if (_handler.isExtendedViewRequired()
						&& _extendedDescriptionUUID != null
						&& _extendedViews != null) {
					extendedDescription = _extendedViews
							.getViewDescriptionByUUID(_extendedDescriptionUUID);
				}

				// A missing uuid, a missing set or an unknown uuid all arrive here; a warning is
				// logged and an unchecked RuntimeException is thrown rather than a parse
				// exception.
				if (_handler.isExtendedViewRequired()
						&& extendedDescription == null) {
					IloStudioMessageCodes.CIVOC0070W_extended_view_description_not_found
							.log(_id, _extendedDescriptionUUID);
					throw new RuntimeException(
							"Extended view description not found for view "
									+ _id + " and UUID "
									+ _extendedDescriptionUUID);
				}

				_handler.init(_id, _type, _displayName, _icon,
						_comparisonPrecision, _disableEditingMode,
						_viewTagLocation, _schemaProvider, _modelDescription,
						_rmAnnotation, _sharedDefs, extendedDescription);
				// Be a nice citizen, call the handler to let it know
				// its own start tag:
				setHolder(new IloHolderForSandBoxHandler(this, _handler,
						getCurrentLocation().getSourceURL(),
						getCurrentLocation().getDescription()));
				// This start tag arrived before the holder was installed, so it is passed on by
				// hand.
				_handler.startElement(namespaceURI, localName, qName, attrs);
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		if (_viewStartTag != null) {
			// We are waiting for the end of the view element:
			if (qName.equals(_viewStartTag)) {
				// end of view element, remove handler:
				setHolder(null);
				_viewStartTag = null;
			}
		} else if (qName.equals("view")) {
			//end of view declaration:
			try {
				// Each handler value replaces the description's value only when it is non-null,
				// except comparison precision, which is always copied.
				ilog.odm.viewconfig.IloViewDescription view= _handler.getViewDescription();
				if (_handler.getDisplayName() != null) {
					view.setDisplayName(_handler.getDisplayName());
				}

				if (_handler.getIconName() != null) {
					view.setIconName(_handler.getIconName());
				}

				if (Boolean.TRUE.equals(_handler.getDisableEditingMode())) {
					view.setDefaultMode(ilog.odm.viewconfig.IloViewDescription.EditingMode.NEVER_EDITABLE);
				} else if (Boolean.FALSE
						.equals(_handler.getDisableEditingMode())) {
					view.setDefaultMode(ilog.odm.viewconfig.IloViewDescription.EditingMode.ALWAYS_EDITABLE);
				}

				view.setComparisonPrecision(_handler
						.getComparisonPrecision());

				view.setType(_handler.getViewType());
				_parent.addChild(view);

			} catch (IloStudioConfigException e) {
				throw new IloXmlParsingException(this, e.getMessage(), false, e);
			}
			// Runs only after the view has been added, and hands the following events back to the
			// handler that created this one.
			backToPreviousHandler();
		}
	}

}
