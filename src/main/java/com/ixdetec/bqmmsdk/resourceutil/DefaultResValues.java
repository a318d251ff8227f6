package com.ixdetec.bqmmsdk.resourceutil;

/**
 * Default colors, read by name (DEFAULT_COLOR_ + upper-case name) when the app defines none.
 * None are defined yet, so such a lookup gives 0.
 */
public class DefaultResValues {
}
