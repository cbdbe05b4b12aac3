package ilog.odm.service;

/**
 * Base class of the hooks that act on what the program is about to do. A subclass registered
 * in the hook service takes the place of the default one.
 */
public class IloHookableAction {
}
