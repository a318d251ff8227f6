/*
 * Deprecated abstract client packet that adds nothing to ITBaseClientPacket.
 */
package quasafen.packet;

import com.dorvinia.cylavik.quasafen.network.ITBaseClientPacket;

@Deprecated()
abstract public class RequestPacket extends ITBaseClientPacket {

}
