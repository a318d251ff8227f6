/*
 * Holds one DNS record's name, type, TTL and expiry time, with value equality over all four.
 */
package app.net.dns

class DnsRecord(val name: String, val type: Int, ttl: Int, val expireTime: Long) {
    /**
     * TTL has a floor of 600: 30 becomes 600 and 900 stays 900; equals and hashCode use this
     * clamped value, so records given TTLs 30 and 120 compare equal.
     */
    val ttl = if (ttl < 600) 600 else ttl
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DnsRecord) return false

        if (name != other.name) return false
        if (type != other.type) return false
        if (ttl != other.ttl) return false
        if (expireTime != other.expireTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + type
        result = 31 * result + ttl
        result = 31 * result + expireTime.hashCode()
        return result
    }
}
