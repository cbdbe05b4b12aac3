package ilog.odm.dataproc.xml.explorerconfig;

import ilog.odm.config.views.IloViewDescriptionSet;
import ilog.odm.datasvc.IloSchemaCatalog;
import ilog.odm.scenario.template.optim.IloOptimDesc;
import ilog.odm.utils.IloDefaultRecursiveHandler;
import ilog.odm.viewconfig.IloExplorerFolder;
import ilog.odm.viewconfig.IloViewDefaultsContainer;
import ilog.odm.viewconfig.handler.IloRMAnnotation;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads an explorer configuration into a tree of folders. The root element is the root folder;
 * "folder" elements are folders within it, and each "view" element is read by an
 * IloExploreViewHandler into a view description of its folder. Folders and views take their
 * "id", "display" and "icon" attributes.
 */
public class IloExplorerConfigReader extends IloDefaultRecursiveHandler {

	private final IloSchemaCatalog _schemaProvider;
	private final IloViewDefaultsContainer _sharedDefs;
	private final IloOptimDesc _modelDescription;
	private final IloRMAnnotation _rmAnnotation;
	private final IloViewDescriptionSet _extendedViews;
	private final HashMap _viewIds = new HashMap();
	private final Deque<IloExplorerFolder> _folders = new ArrayDeque<IloExplorerFolder>();
	private IloExplorerFolder _root;

	public IloExplorerConfigReader(IloSchemaCatalog schemaProvider,
			IloViewDefaultsContainer sharedDefs, IloOptimDesc modelDescription,
			IloRMAnnotation rmAnnotation, IloViewDescriptionSet extendedViews) {
		_schemaProvider = schemaProvider;
		_sharedDefs = sharedDefs;
		_modelDescription = modelDescription;
		_rmAnnotation = rmAnnotation;
		_extendedViews = extendedViews;
	}

	/**
	 * @return the root folder of the configuration
	 */
	public IloExplorerFolder read(InputSource source, String description) throws IOException,
			SAXException {
		parse(source, description);
		return _root;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs)
			throws SAXException {
		if (_root == null || "folder".equals(qName)) {
			final IloExplorerFolder folder = new IloExplorerFolder(attrs.getValue("id"));
			folder.setDisplayName(attrs.getValue("display"));
			folder.setIconName(attrs.getValue("icon"));
			if (_root == null) {
				_root = folder;
			} else {
				_folders.peek().addChild(folder);
			}
			_folders.push(folder);
		} else if ("view".equals(qName)) {
			new IloExploreViewHandler(this, _schemaProvider, _sharedDefs, _modelDescription,
					_rmAnnotation, _folders.peek(), _viewIds, _extendedViews, attrs);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if ("folder".equals(qName) && _folders.size() > 1) {
			_folders.pop();
		}
	}
}
