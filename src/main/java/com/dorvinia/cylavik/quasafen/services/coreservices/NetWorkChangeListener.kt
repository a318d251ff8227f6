/*
 * Declares an empty interface whose only member is an empty companion marked @Keep.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices

import androidx.annotation.Keep

interface NetWorkChangeListener {

    @Keep
    companion object
}
