/*
 * Represents a PDU with message tag 37 that names a delivery and an array of long message ids, and
 * converts it to and from a tag-value stream. encode() requires both fields. The id array is
 * written as one length-prefixed block of raw longs, with the length patched in after the values
 * are appended, and decode() rebuilds the array from that length. seqNum and connection stay
 * outside the encoded body.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class DropDeliveryMessages implements PDU {
    
    int seqNum;
    Connection connection;
    int deliveryId;
    boolean deliveryIdFlag = false;
    /**
     * The constructor, setter and getter all pass the array by reference, so later changes a
     * caller makes to it are seen here and in encode().
     */
    long[] messageIds;
    boolean messageIdsFlag = false;

    public DropDeliveryMessages() {
    }

    public DropDeliveryMessages(int seqNum, int deliveryId, long[] messageIds) {
        this.seqNum = seqNum;
        this.deliveryId = deliveryId;
        this.deliveryIdFlag = true;
        this.messageIds = messageIds;
        this.messageIdsFlag = true;
    }

    public int getTag() {
        return 37;
    }

    
    public void clear() {
        deliveryIdFlag = false;
        messageIdsFlag = false;
    }

    
    /**
     * For ids {4, 9}, the text after the seqNum and deliveryId parts is 'messageIds[4,9]'; an
     * empty array gives 'messageIds[]'.
     */
    public void debug(StringBuilder sb) {
        sb.append("seqNum=").append(seqNum).append(';');
        if (deliveryIdFlag) {
            sb.append("deliveryId=").append(deliveryId).append(';');
        }
        if (messageIdsFlag) {
            sb.append("messageIds").append('[');
            for (long value : messageIds)  {
                sb.append(value).append(',');
            }
            // Removes the ',' left after the last id, if any.
            if (messageIds.length > 0) sb.setLength(sb.length() - 1);
            sb.append(']');
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("DropDeliveryMessages:");
        debug(sb);
        return sb.toString();
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    public int assignSeqNum() {
        this.seqNum = seqGenerator.incrementAndGet();
        return seqNum;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection con) {
        this.connection = con;
    }

        public int getDeliveryId() throws AccessToUndefinedFieldException {
        if (!deliveryIdFlag) {
            throw new AccessToUndefinedFieldException("deliveryId");
        }
        return deliveryId;
    }

    public void setDeliveryId(int deliveryId) {
        this.deliveryId = deliveryId;
        this.deliveryIdFlag = true;
    }

    public boolean hasDeliveryId() {
        return deliveryIdFlag;
    }

        public long[] getMessageIds() throws AccessToUndefinedFieldException {
        if (!messageIdsFlag) {
            throw new AccessToUndefinedFieldException("messageIds");
        }
        return messageIds;
    }

    public void setMessageIds(long[] messageIds) {
        this.messageIds = messageIds;
        this.messageIdsFlag = true;
    }

    public boolean hasMessageIds() {
        return messageIdsFlag;
    }

    
    /**
     * A missing field throws MissingMandatoryFieldException. When messageIds is the missing one,
     * tag 1 and the deliveryId have already been written.
     */
    public void encode(BufferWriter writer) throws IOException {
        if (!deliveryIdFlag) {
            throw new MissingMandatoryFieldException("deliveryId");
        }
        writer.writeTag(1);
        writer.writeIntLV(deliveryId);
        if (!messageIdsFlag) {
            throw new MissingMandatoryFieldException("messageIds");
        }
        writer.writeTag(2);
        // reserve the length slot and patch it once the values are written
        final int pos = writer.size();
        writer.writeLength(0);
        final int off = writer.size();
        for (long v : messageIds) {
            writer.appendLong(v);
        }
        // writer.size() - off counts only the bytes appended for the ids, not the length field
        // itself, and this count is written over the 0 placeholder at pos.
        writer.replaceLength(writer.size() - off, pos);
        writer.writeTag(255);
    }

    
    /**
     * Allocates a fresh array on each tag 2, so a repeated tag 2 replaces the earlier ids instead
     * of adding to them.
     */
    public void decode(BufferReader reader) throws IOException {
        for (;;) {
            int tag = reader.readTag();
            switch (tag) {
                case 255: return;
                case 1: deliveryId = reader.readIntLV(); deliveryIdFlag = true; continue;
                case 2: {
                    // The length is divided by 8, the byte size of a long, so a length of 24 gives
                    // sz = 3 and three removeLong() calls. A length of 0 gives an empty array with
                    // the flag still set.
                    final int sz = reader.readLength()/8;
                    messageIds = new long[sz];
                    for (int i=0; i<sz; ++i) {
                        messageIds[i] = reader.removeLong();
                    }
                    messageIdsFlag = true;
                    continue;
                }
                default: throw new IOException("unknown tagId: " + tag + " seqnum: " + seqNum + " msg: " + DropDeliveryMessages.class.getName());
            }
        }
    }

}
