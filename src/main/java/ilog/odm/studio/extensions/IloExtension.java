package ilog.odm.studio.extensions;

/**
 * An extension of the studio, served by the extension service for its extension point.
 */
public interface IloExtension {
}
