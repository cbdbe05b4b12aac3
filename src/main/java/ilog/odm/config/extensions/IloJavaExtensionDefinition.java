package ilog.odm.config.extensions;

/**
 * The definition of an extension written in Java, which may name its implementation class.
 */
public class IloJavaExtensionDefinition extends IloExtensionDefinition {

  private final String _implementationClass;

  /**
   * @param implementationClass
   *          the implementation class, or <code>null</code> for the point's default one.
   */
  public IloJavaExtensionDefinition(String implementationClass) {
    _implementationClass = implementationClass;
  }

  public String getImplementationClass() {
    return _implementationClass;
  }
}
