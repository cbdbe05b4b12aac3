package ilog.odm.config.extensions;

import java.util.Properties;

/**
 * The definition of one extension: the settings a configurable extension reads.
 */
public class IloExtensionDefinition {

  private final Properties _properties = new Properties();

  public Properties getProperties() {
    return _properties;
  }
}
