package ilog.odm.studio.extensions;

import java.util.ArrayList;
import java.util.List;

/**
 * A point the studio can be extended at: the class of its
 * default implementation, and the extensions added to it.
 */
public class IloExtensionPoint {

  private final String _extensionClassname;
  private final List<IloExtension> _extensions = new ArrayList<IloExtension>();

  public IloExtensionPoint(String extensionClassname) {
    _extensionClassname = extensionClassname;
  }

  /**
   * @return the name of the default implementation class.
   */
  public String getExtensionClassname() {
    return _extensionClassname;
  }

  public List<IloExtension> getExtensions() {
    return _extensions;
  }

  public void addExtension(IloExtension extension) {
    _extensions.add(extension);
  }

  public boolean removeExtension(IloExtension extension) {
    return _extensions.remove(extension);
  }
}
