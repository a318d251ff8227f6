/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package app.record.core.stub;

public class Reserved {
}
