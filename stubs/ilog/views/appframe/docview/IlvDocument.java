/*
 * Stand-in for the application framework's document (the framework is not served anywhere): the
 * data a view shows.
 */
package ilog.views.appframe.docview;

public class IlvDocument {
}
