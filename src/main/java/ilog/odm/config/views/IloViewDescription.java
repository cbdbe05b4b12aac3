package ilog.odm.config.views;

import java.io.Serializable;

/**
 * A view description of the extended view configuration, found by its UUID. A view of the
 * explorer that needs one names it with its "uuid" attribute.
 */
public class IloViewDescription implements Serializable {

	private static final long serialVersionUID = 1L;
}
