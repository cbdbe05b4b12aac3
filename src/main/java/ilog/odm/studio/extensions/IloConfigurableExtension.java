package ilog.odm.studio.extensions;

import ilog.odm.config.extensions.IloExtensionDefinition;

/**
 * An extension that reads its settings from the definition it is made from.
 */
public interface IloConfigurableExtension extends IloExtension {

  void readConfiguration(IloExtensionDefinition definition) throws Exception;
}
