package ilog.odm.service;

/**
 * Marks an object that the hook service may replace by a registered one.
 */
public interface IloHookable {
}
