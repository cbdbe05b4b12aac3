package ilog.odms.optimserver.job.ra.outbound.odm.command;

/**
 * A command exchanged with a child process. Commands are Java beans: a public constructor without
 * arguments and properties with getters and setters, so that XMLEncoder writes them and XMLDecoder
 * reads them back.
 */
public class IloCommand {

	public String toString() {
		return getClass().getSimpleName();
	}
}
