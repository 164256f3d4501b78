package com.valdelix.gpspro.drone.core.message;

public class MessagePacket {
    /**
     * Length field
     */
    public int len;

    public int msgid;

    /**
     * Payload of the message, limited length
     */
    public MessagePayload payload = new MessagePayload();

    /**
     * Whole message data
     */
    public Message message = new Message();

    /**
     * Checksum data of the message
     */
    public CK ck;

    /**
     * ckSize counts the bytes in len that are not payload: len 10 with ckSize 2 fills at 8 bytes.
     */
    public boolean payloadIsFilled(int ckSize) {
        return payload.size() >= len -ckSize;
    }

    /**
     * Sums the low bytes of len and msgid and every payload byte, and rewinds the payload read index.
     */
    public boolean generateCK(byte ck) {
        if (this.ck == null){
            this.ck = new CK();
        }else {
            this.ck.start_checksum();
        }
        this.ck.update_checksum((byte) len);
        this.ck.update_checksum((byte) msgid);
        payload.resetIndex();
        for (int i = 0; i < payload.size(); i++) {
            this.ck.update_checksum(payload.getByte());
        }
        return this.ck.finish_checksum(ck);
    }
}
