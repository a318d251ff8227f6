/*
 * Marker type with no members; AliPayWay implements it and PayRegistry holds one in payWay.
 */
package pay.query;

public interface AliPayChannel {
}
