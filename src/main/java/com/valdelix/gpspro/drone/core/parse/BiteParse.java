/*
 * Reassembles frames one byte at a time: 66, 84, a direction byte, a length, a message id, length
 * payload bytes and one checksum byte. parse_char returns the packet when the final byte equals
 * the XOR generateCK computes over length, message id and payload, and null otherwise. Each state
 * is named after the field just read, so a case handles the field that follows it.
 */
package com.valdelix.gpspro.drone.core.parse;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.drone.core.message.MessagePacket;

public class BiteParse extends Parse {

    private states state = states.STATE_UNINIT;

    @Override
    public MessagePacket parse_char(byte data) {
        switch (state) {
            case STATE_UNINIT:
            case STATE_IDLE:
                if (data == 66) {
                    packet = new MessagePacket();
                    // Store the message
                    packet.message.add(data);
                    state = states.STATE_HEADER_1;
                }
                break;
            case STATE_HEADER_1:
                // Any other byte is ignored and the parser stays here waiting for 84 rather than
                // going back to idle.
                if (data == 84) {
                    // Store the message
                    packet.message.add(data);
                    state = states.STATE_HEADER_2;
                }
                break;
            case STATE_HEADER_2:
                // Direction byte
                packet.message.add(data);
                state = states.STATE_DIRECTION;
                break;
            case STATE_DIRECTION:
                // Store the message
                packet.message.add(data);
                // Length of payload
                packet.len = data & 0xFF;
                state = states.STATE_LENGTH;
                break;
            case STATE_LENGTH:
                // Store the message
                packet.message.add(data);
                // Message ID
                packet.msgid = data;
                state = states.STATE_MSGID;
                break;
            case STATE_MSGID:
                // Store the message
                packet.message.add(data);
                packet.payload.add(data);

                // Check if this is the last payload byte
                boolean end_bite_parse_found = packet.payloadIsFilled(0);

                // The byte is stored before the check, so len 3 switches after the third byte, and
                // len 0 still takes one payload byte.
                if (end_bite_parse_found) {
                    state = states.STATE_PAYLOAD;
                }
                break;
            case STATE_PAYLOAD:
                // Store the message
                packet.message.add(data);
                // Idle is set before the checksum test so the next byte starts a new search
                // whether or not this frame passed.
                state = states.STATE_IDLE;
                if (packet.generateCK(data)) {
                    return packet;
                }else {
                    LogUtils.d("校验失败，数据错误");
                }
                break;
            default:
                break;
        }

        return null;
    }

    // Main parsing state machine
    enum states {
        STATE_UNINIT,
        STATE_IDLE,
        STATE_HEADER_1,
        STATE_HEADER_2,
        STATE_DIRECTION,
        STATE_LENGTH,
        STATE_MSGID,
        STATE_PAYLOAD,
    }

}
