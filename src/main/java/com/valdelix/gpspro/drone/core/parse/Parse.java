/*
 * Base for byte-at-a-time frame parsers; packet is the frame being assembled.
 */
package com.valdelix.gpspro.drone.core.parse;

import com.valdelix.gpspro.drone.core.message.MessagePacket;

public abstract class Parse {
    public MessagePacket packet;
    public abstract MessagePacket parse_char(byte data);
}
