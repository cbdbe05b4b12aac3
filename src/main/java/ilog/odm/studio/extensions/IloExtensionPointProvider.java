package ilog.odm.studio.extensions;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and holds the extension points. The points file is:
 * <pre>
 * &lt;extensionPoints&gt;
 *   &lt;extensionPoint interface="extension.Interface" default="default.Implementation"/&gt;
 * &lt;/extensionPoints&gt;
 * </pre>
 */
public class IloExtensionPointProvider {

  static final String POINT_TAG = "extensionPoint";
  static final String INTERFACE_ATTR = "interface";
  static final String DEFAULT_ATTR = "default";

  /**
   * What the provider needs from the service that reads the points.
   */
  public interface ExtensionServices {

    String getString(String key);

    Class loadClass(String classname) throws Exception;

    Object createEditor(IloExtensionPoint point, Element pointElt) throws Exception;
  }

  private final Map<Class<?>, IloExtensionPoint> _points = new ConcurrentHashMap<Class<?>, IloExtensionPoint>();

  /**
   * Reads the points of a points file and adds them to those held.
   */
  public void readExtensionPoints(InputStream is, ExtensionServices services) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    NodeList elements = factory.newDocumentBuilder().parse(is).getElementsByTagName(POINT_TAG);
    for (int i = 0; i < elements.getLength(); i++) {
      Element elt = (Element) elements.item(i);
      Class<? extends IloExtension> itf = services.loadClass(elt.getAttribute(INTERFACE_ATTR));
      IloExtensionPoint point = new IloExtensionPoint(elt.getAttribute(DEFAULT_ATTR));
      _points.put(itf, point);
    }
  }

  /**
   * @return the point of the extension interface, or <code>null</code> when there is none.
   */
  public IloExtensionPoint getExtensionPoint(Class<?> extensionClass) {
    return _points.get(extensionClass);
  }
}
