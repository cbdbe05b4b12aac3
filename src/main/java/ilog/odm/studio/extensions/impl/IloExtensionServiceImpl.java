/*
 * Reads extension point definitions from a URL at construction and keeps them in one provider that
 * all other methods use. readExtensionConfig fills those points: for each node it loads the
 * extension class and finds its point. For each definition it then picks an implementation class,
 * instantiates it, configures it if it can be configured, and adds it to the point. Each failure
 * is logged through handleException and skipped, so one bad node or definition does not stop the
 * rest. Extensions can also be looked up, added or removed by extension class.
 */
package ilog.odm.studio.extensions.impl;

import ilog.odm.config.extensions.IloExtensionConfiguration;
import ilog.odm.config.extensions.IloExtensionDefinition;
import ilog.odm.config.extensions.IloExtensionNode;
import ilog.odm.config.extensions.IloJavaExtensionDefinition;
import ilog.odm.resource.IloOdmResourceProvider;
import ilog.odm.service.IloApplicationContext;
import ilog.odm.studio.IloStudioMessageCodes;
import ilog.odm.studio.extensions.IloConfigurableExtension;
import ilog.odm.studio.extensions.IloExtension;
import ilog.odm.studio.extensions.IloExtensionPoint;
import ilog.odm.studio.extensions.IloExtensionPointProvider;
import ilog.odm.studio.extensions.IloExtensionService;
import ilog.odm.utils.IloClassUtils;
import ilog.odm.utils.IloLogger;
import ilog.oplodm.util.IloOdmMessageCode;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

/**
 * Default implementation of the {@link IloExtensionService} interface.
 */
public class IloExtensionServiceImpl
  implements IloExtensionService{

  private final IloApplicationContext _applicationContext;
  /**
   * Maps extension classes to extension points; it is filled once, from the constructor.
   */
  private final IloExtensionPointProvider _pointProvider = new IloExtensionPointProvider();

  private static Logger logger = Logger.getLogger(IloExtensionServiceImpl.class.getName());

  /**
   * @param ctx
   *          The application context
   * @param pointsURL
   *          URL pointing to a file describing the extension points handled by
   *          this service.
   */
  public IloExtensionServiceImpl(IloApplicationContext ctx, URL pointsURL) {
    _applicationContext = ctx;
    initializeExtensionPoints(pointsURL);
  }

  /**
   * Initialize the extension points (by reading them from {@code pointsURL}).
   *
   * @param pointsURL
   */
  private void initializeExtensionPoints(URL pointsURL) {

    // The stream is closed by try-with-resources. Any failure is logged, not thrown, so the
    // constructor still completes.
    try (InputStream is = pointsURL.openStream()) {
      _pointProvider.readExtensionPoints(is, new IloExtensionPointProvider.ExtensionServices() {

        @Override
        public String getString(String key) {
          return IloOdmResourceProvider.getResourceProvider().getString(key);
        }

        @Override
        public Class loadClass(String classname) throws Exception {
          return IloClassUtils.forName(classname);
        }

        @Override
        public Object createEditor(IloExtensionPoint point, Element pointElt) throws Exception {
          // This service creates no editors for extension points.
          return null;
        }

      });
    } catch (Exception e) {
      handleException(IloStudioMessageCodes.CIVOC0076W_EXTENSION_POINT_INITIALIZATION_ERROR,
                      pointsURL.getPath(), e.getMessage(), e);
    }
  }

  @Override
  public <T extends IloExtension> List<T> getExtensions(Class<T> extensionClass) {
    IloExtensionPoint point = null;
    // An unchecked cast of the point's list. A class with no point gets a new empty list rather
    // than an error, unlike addExtension and removeExtension.
    return (point = _pointProvider.getExtensionPoint(extensionClass)) != null ? (List<T>)(List)point.getExtensions() : new ArrayList<T>();
  }

  @Override
  public void readExtensionConfig(IloExtensionConfiguration config) {
    for (IloExtensionNode node :config.getExtensionNodes()) {
      Class<? extends IloExtension> extClass;
      try {
        // Goes through the overridable loadClass, so subclasses can change how both extension and
        // implementation classes are resolved.
        extClass = loadClass(node.getExtensionClass());
      } catch (Exception e) {
        handleException(IloStudioMessageCodes.CIVOC0075W_EXTENSION_POINT_CLASS_ERROR, node.getExtensionClass(),
                        e.getMessage(), e);
        continue;
      }
      IloExtensionPoint point = _pointProvider.getExtensionPoint(extClass);
      if (point == null) {
        // Logged with no exception, so handleException takes its code.log(name, msg) branch.
        handleException(IloStudioMessageCodes.CIVOC0074W_EXTENSION_POINT_NOT_RECOGNIZED_ERROR,
                        node.getExtensionClass(), "", null);
        continue;
      }
      // Declared outside the try so that the catch block can name the class being instantiated.
      String classname = null;
      for (IloExtensionDefinition def: node.getExtensions()) {
        try {
          if (def instanceof IloJavaExtensionDefinition) {
            classname = ((IloJavaExtensionDefinition)def).getImplementationClass();
            // A Java definition without its own implementation class falls back to the point's
            // default class.
            if (classname == null) {
              classname = point.getExtensionClassname();
            }
          } else {
            classname = point.getExtensionClassname();
          }
          Class<? extends IloExtension> impClass = loadClass(classname);
          // newInstance needs an accessible no-argument constructor; if it is missing, the error
          // is logged and the next definition is still processed.
          IloExtension extension = impClass.newInstance();
          // Configuration is read before addExtension, so the extension is configured before it
          // joins the point.
          if (extension instanceof IloConfigurableExtension) {
            ((IloConfigurableExtension)extension).readConfiguration(def);
          }
          point.addExtension(extension);
        } catch (Exception e) {
          handleException(IloStudioMessageCodes.CIVOC0073W_EXTENSION_INITIALIZATION_ERROR, classname,
                          e.getMessage(), e);
        }
      }
    }
  }

  public IloApplicationContext getApplicationContext() {
    return _applicationContext;
  }

  @Override
  public void initialize() throws Exception {
    // Only logs, because the extension points were already read in the constructor.
    IloLogger.getDesktopStudioLogger().log(Level.INFO, "Extension service initialized");
  }

  @Override
  public void dispose() { // Nothing to dispose
  }

  @Override
  public <T extends IloExtension> void addExtension(Class<T> extensionClass, T extension) {
    IloExtensionPoint point = _pointProvider.getExtensionPoint(extensionClass);
    if (point != null) {
      point.addExtension(extension);
    } else {
      // Adding to a class with no extension point is rejected rather than ignored.
      throw new IllegalArgumentException(
          "No extension point defined for class " + extensionClass.getName()); //$NON-NLS-1$
    }
  }

  public <T extends IloExtension> boolean removeExtension(Class<T> extensionClass, T extension) {
    IloExtensionPoint point = _pointProvider.getExtensionPoint(extensionClass);
    if (point != null) {
      // Returns the point's own result for whether the extension was removed.
      return point.removeExtension(extension);
    } else {
      throw new IllegalArgumentException(
          "No extension point defined for class " + extensionClass.getName()); //$NON-NLS-1$
    }
  }

  /**
   * Load an extension class.
   *
   * @param classname
   * @return The class loaded
   * @throws Exception
   */
  protected Class loadClass(String classname) throws Exception {
    // Protected so that subclasses can replace class resolution; readExtensionConfig uses it for
    // both kinds of class.
    return IloClassUtils.forName(classname);
  }

  private void handleException(IloOdmMessageCode code, String name, String msg, Exception error) {
    // Logs through the message code, with the exception when there is one. It then logs at SEVERE
    // to the class logger with the message, or the exception's text when the message is null, or
    // "NPE" when both are null.
    if (error != null) {
      code.log(error, new Object[]{name, msg});
    } else {
      code.log(name, msg);
    }
    logger.log(Level.SEVERE, msg != null ? msg : (error == null ? "NPE" : error.toString() ), error); //$NON-NLS-1$
  }

}
