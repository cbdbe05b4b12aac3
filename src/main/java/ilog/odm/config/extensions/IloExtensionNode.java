package ilog.odm.config.extensions;

import java.util.ArrayList;
import java.util.List;

/**
 * The extensions defined for one extension point, named by its extension interface.
 */
public class IloExtensionNode {

  private final String _extensionClass;
  private final List<IloExtensionDefinition> _extensions = new ArrayList<IloExtensionDefinition>();

  public IloExtensionNode(String extensionClass) {
    _extensionClass = extensionClass;
  }

  public String getExtensionClass() {
    return _extensionClass;
  }

  public List<IloExtensionDefinition> getExtensions() {
    return _extensions;
  }
}
