/*
 * Reassembles frames one byte at a time: 90, 96, a length, a message id, length minus 1 payload
 * bytes and a checksum byte. parse_char returns the packet when the checksum byte equals the XOR
 * generateCK computes over length, message id and payload, and null otherwise; the frame's bytes
 * are also copied into packet.message.
 */
package com.valdelix.gpspro.drone.core.parse;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.drone.core.message.MessagePacket;

public class LiHuangParse extends Parse {

    private states state = states.STATE_UNINIT;

    @Override
    public MessagePacket parse_char(byte data) {
        switch (state) {
            case STATE_UNINIT:
            case STATE_IDLE:
                if (data == 90) {
                    packet = new MessagePacket();
                    // Store the message
                    packet.message.add(data);
                    state = states.STATE_HEADER_1;
                }
                break;
            case STATE_HEADER_1:
                // Any other byte is ignored and the parser keeps waiting here for 96 instead of
                // returning to idle.
                if (data == 96) {
                    // Store the message
                    packet.message.add(data);
                    state = states.STATE_HEADER_2;
                }
                break;
            case STATE_HEADER_2:
                // Store the message
                packet.message.add(data);
                // Length of payload
                packet.len = data & 0xFF;
                state = states.STATE_LENGTH;
                break;
            // This byte is the message id, kept signed, so 0x90 gives -112.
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
                boolean paylod_end_found = packet.payloadIsFilled(1);

                // payloadIsFilled(1) stops at len minus 1 bytes, e.g. len 5 gives 4; because the
                // byte is stored first, len 0 or 1 still takes one.
                if (paylod_end_found) {
                    state = states.STATE_PAYLOAD;
                }
                break;
            case STATE_PAYLOAD:
                // Store the message
                packet.message.add(data);
                // Back to idle before the checksum test, so a failed frame is simply dropped.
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
        STATE_LENGTH,
        STATE_MSGID,
        STATE_PAYLOAD,
    }

}
