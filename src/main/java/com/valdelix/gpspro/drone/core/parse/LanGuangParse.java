/*
 * Reassembles frames one byte at a time: 88, a message id, a length, length payload bytes and a
 * checksum byte. parse_char returns the packet when the checksum byte equals the XOR generateCK
 * computes over length, message id and payload, and null for every other byte.
 */
package com.valdelix.gpspro.drone.core.parse;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.drone.core.message.MessagePacket;

public class LanGuangParse extends Parse {

    private states state = states.STATE_UNINIT;

    @Override
    public MessagePacket parse_char(byte data) {
        switch (state) {
            case STATE_UNINIT:
            case STATE_IDLE:
                if (data == 88) {
                    packet = new MessagePacket();
                    // Store the message
                    packet.message.add(data);
                    state = states.STATE_HEADER;
                }
                break;
            case STATE_HEADER:
                // Store the message
                packet.message.add(data);
                // Message ID
                packet.msgid = data & 0xFF;
                state = states.STATE_MSGID;
                break;
            case STATE_MSGID:
                // Store the message
                packet.message.add(data);
                // Length of payload
                packet.len = data & 0xFF;
                state = states.STATE_LENGTH;
                break;
            case STATE_LENGTH:
                // Store the message
                packet.message.add(data);
                packet.payload.add(data);

                // Check if this is the last payload byte
                boolean paylod_end_found = packet.payloadIsFilled(0);

                // Checked after storing, so len 3 ends after the third byte and len 0 still takes
                // one.
                if (paylod_end_found) {
                    state = states.STATE_PAYLOAD;
                }
                break;
            case STATE_PAYLOAD:
                // Store the message
                packet.message.add(data);
                // Idle is set first so a failed frame also lets the next byte begin a new search.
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
        STATE_HEADER,
        STATE_LENGTH,
        STATE_MSGID,
        STATE_PAYLOAD,
    }

}
