/*
 * IOException whose message is the domain, a colon and a space, then message.
 */
package com.dorvinia.cylavik.quasafen.resolve.dns

import java.io.IOException

open class DnsException(domain: String, message: String?) : IOException(domain +": "+message) {

}
