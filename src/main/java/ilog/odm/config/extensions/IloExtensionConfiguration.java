package ilog.odm.config.extensions;

import java.util.ArrayList;
import java.util.List;

/**
 * The extensions part of a configuration: one node per extension point.
 */
public class IloExtensionConfiguration {

  private final List<IloExtensionNode> _nodes = new ArrayList<IloExtensionNode>();

  public List<IloExtensionNode> getExtensionNodes() {
    return _nodes;
  }
}
