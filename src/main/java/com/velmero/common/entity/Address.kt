package com.velmero.common.entity

data class Address(var name: String, var city: Array<City>) {
    /**
     * Prints the city array's elements, not its identity.
     */
    override fun toString(): String {
        return "Address(name=" + this.name + ", city=" + java.util.Arrays.toString(this.city) + ")"
    }
}
