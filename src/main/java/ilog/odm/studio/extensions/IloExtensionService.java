package ilog.odm.studio.extensions;

import ilog.odm.config.extensions.IloExtensionConfiguration;
import ilog.odm.service.IloService;

import java.util.List;

/**
 * Serves the extensions of each extension point.
 */
public interface IloExtensionService extends IloService {

  <T extends IloExtension> List<T> getExtensions(Class<T> extensionClass);

  /**
   * Makes and adds the extensions that the configuration defines.
   */
  void readExtensionConfig(IloExtensionConfiguration config);

  <T extends IloExtension> void addExtension(Class<T> extensionClass, T extension);
}
