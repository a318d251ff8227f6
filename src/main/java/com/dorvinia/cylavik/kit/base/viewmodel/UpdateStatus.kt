/*
 * Kinds of list change a view model reports to its observers.
 */
package com.dorvinia.cylavik.kit.base.viewmodel

enum class UpdateStatus(
    value: Int
) {
    REFRESH(0),
    UPDATE(1),
    ADD(2),
    INSERT(3),
    CHANGE(4),
    REMOVE(5), ;
}
