package ilog.odm.datasvc.action;

import ilog.odm.service.IloHookable;
import ilog.odm.service.IloHookableAction;

import org.apache.axis2.client.Options;

/**
 * Hookable object to modify the options that the Axis2 client uses to
 * send requests.
 */
public class IloModifyAxis2ClientOptions extends IloHookableAction
implements
IloHookable {

	public static final String COPYRIGHT_NOTICE = "Copyright Example Vendor 2005,2012";

	/** Parameters for this object */

	public static class Parameters {
		private final Options _options;

		/**
		 * The given Options instance itself is kept, so changes made through getOptions() in
		 * invoke apply to the options the client sends with.
		 */
		public Parameters(Options options) {
			_options = options;
		}

		/** The Options object that is used by the client to send requests */
		public Options getOptions() {
			return _options;
		}
	}

	/**
	 * Invoked to 'modify' the Options object. This is a no-op by
	 * default. This method can be overridden by subclasses to
	 * change the options used by the Axis2 client to send the
	 * request.
	 * @param parameters provides access to the options to be modified
	 */
	public void invoke(Parameters parameters) {
	}
}
