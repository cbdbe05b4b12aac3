package ilog.odm.viewconfig.handler;

import java.io.Serializable;

/**
 * The annotation that the configuration gives to the views it describes; the views keep it and
 * hand it on.
 */
public class IloRMAnnotation implements Serializable {

	private static final long serialVersionUID = 1L;
}
