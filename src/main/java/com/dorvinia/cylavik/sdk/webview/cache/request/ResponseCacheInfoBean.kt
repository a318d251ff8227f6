/*
 * Models the reply from the resource-group fetch: a status code, an optional payload and error
 * fields. The payload holds a last-modified token and named groups of resource URLs with
 * priorities. Property defaults leave an empty string or list, or -1 for priority, when a field is
 * missing from the JSON. CacheResource converts itself into a ResourceEntry for the cache core.
 */
package com.dorvinia.cylavik.sdk.webview.cache.request

import webview.cache.core.ResourceEntry
import java.io.Serializable

class ResponseCacheInfoBean {
    var rcode: Int? = null
    var data: CacheInfoData? = null
    var msg: String = ""
    var status : Int? = null
    var error : String? = ""

    class CacheInfoData {
        var lastModified: String = ""
        var resourceGroups: List<ResourceGroup> = emptyList()

        override fun toString(): String {
            return "CacheInfoData(lastModified='$lastModified', resourceGroups=$resourceGroups)"
        }
    }

    class ResourceGroup {
        var name: String = ""
        var resources: List<CacheResource> = emptyList()

        override fun toString(): String {
            return "ResourceGroup(name='$name', resources=$resources)"
        }
    }

    /**
     * priority缓存优先级
     */
    class CacheResource : Serializable {
        var url: String = ""
        var priority: Int = -1

        /**
         * Equal only when both url and priority match, so the same URL at two priorities counts as
         * two resources.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CacheResource

            if (url != other.url) return false
            if (priority != other.priority) return false

            return true
        }

        /**
         * Uses the same two fields as equals. For example, url hash h and priority 2 give 31*h +
         * 2.
         */
        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + priority
            return result
        }


        /**
         * Carries url and priority unchanged into a ResourceEntry. Being internal, it is callable
         * only within this module.
         */
        internal fun toCacheFileTask(): ResourceEntry {
            return ResourceEntry(url, priority)
        }

        override fun toString(): String {
            return "CacheResource(url='$url', priority=$priority)"
        }
    }

    override fun toString(): String {
        return "ResponseCacheInfoBean(rcode=$rcode, data=$data, msg='$msg', status=$status, error='$error')"
    }


}
