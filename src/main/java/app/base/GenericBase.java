/*
 * Declares an empty abstract class with one type parameter and no members.
 */
package app.base;

public abstract class GenericBase<T> {
}
