/*
 * Reassembles frames one byte at a time: -91, one byte kept only in packet.message, a message id,
 * a length, length minus 2 payload bytes, a checksum byte and an end byte of 90. The checksum is
 * the XOR generateCK computes over length, message id and payload; a mismatch drops the frame at
 * once, and a passing frame is returned only if the end byte is 90, otherwise null.
 */
package com.valdelix.gpspro.drone.core.parse;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.drone.core.message.MessagePacket;

public class FeiShaParse extends Parse {

    private states state = states.STATE_UNINIT;

    @Override
    public MessagePacket parse_char(byte data) {
        switch (state) {
            case STATE_UNINIT:
            case STATE_IDLE:
                if (data == -91) {
                    packet = new MessagePacket();
                    packet.message.add(data);
                    state = states.STATE_START;
                }
                break;
            case STATE_START:
                // Store the message
                packet.message.add(data);
                state = states.STATE_SUM_LENGTH;
                break;
            // This byte is the message id, kept signed; the length follows it.
            case STATE_SUM_LENGTH:
                packet.message.add(data);
                packet.msgid = data;
                state = states.STATE_MSGID;
                break;
            case STATE_MSGID:
                packet.message.add(data);
                packet.len = data & 0xFF;
                state = states.STATE_LENGTH;
                break;
            case STATE_LENGTH:
                // Store the message
                packet.message.add(data);
                packet.payload.add(data);

                // Check if this is the last payload byte
                boolean paylod_end_found = packet.payloadIsFilled(2);

                // payloadIsFilled(2) ends the payload at len minus 2 bytes, e.g. len 6 gives 4;
                // since the byte is stored first, len 2 or less still takes one.
                if (paylod_end_found) {
                    state = states.STATE_PAYLOAD;
                }
                break;
            case STATE_PAYLOAD:
                packet.message.add(data);
                if (packet.generateCK(data)) {
                    state = states.STATE_END;
                }else {
                    state = states.STATE_IDLE;
                    LogUtils.d("校验失败，数据错误");
                }
                break;
            case STATE_END:
                packet.message.add(data);
                state = states.STATE_IDLE;
                // Any other end byte discards the checked frame, and the parser is already back at
                // idle.
                if (data == 90){
                    return packet;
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
        STATE_START,
        STATE_SUM_LENGTH,
        STATE_MSGID,
        STATE_LENGTH,
        STATE_PAYLOAD,
        STATE_END,
    }

}
