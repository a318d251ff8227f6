/*
 * Empty type; constructors taking it ignore the argument and delegate.
 */
package com.valnezo.sdk.overlay;

public class ConstructorMarker {
}
