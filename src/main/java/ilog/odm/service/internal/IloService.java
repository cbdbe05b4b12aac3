package ilog.odm.service.internal;

/**
 * The internal name of a service; the same contract as the public one.
 */
public interface IloService extends ilog.odm.service.IloService {
}
