package ilog.odms;

/**
 * Base of the classes that give a product's version and release information.
 */
public abstract class IloProduct {

	protected IloProduct() {
	}
}
