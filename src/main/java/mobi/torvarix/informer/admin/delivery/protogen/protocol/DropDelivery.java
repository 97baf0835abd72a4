/*
 * Represents a PDU with message tag 33 that names a delivery by integer id and can also say
 * whether to move it to the archive, and converts it to and from a tag-value stream. Each payload
 * field has a flag that is set by the argument constructor or its setter and lowered by clear();
 * getters throw while a flag is down. seqNum and connection are carried on the object, but
 * encode() does not write them and decode() does not read them. seqNum appears in debug output and
 * decode errors.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class DropDelivery implements PDU {
    
    /**
     * Not part of the encoded body; it is set directly, through the constructor, or by
     * assignSeqNum().
     */
    int seqNum;
    Connection connection;
    int deliveryId;
    boolean deliveryIdFlag = false;
    boolean moveToArchive;
    boolean moveToArchiveFlag = false;

    public DropDelivery() {
    }

    public DropDelivery(int seqNum, int deliveryId, boolean moveToArchive) {
        this.seqNum = seqNum;
        this.deliveryId = deliveryId;
        this.deliveryIdFlag = true;
        this.moveToArchive = moveToArchive;
        this.moveToArchiveFlag = true;
    }

    public int getTag() {
        return 33;
    }

    
    /**
     * Lowers only the payload flags; seqNum and connection stay as they were.
     */
    public void clear() {
        deliveryIdFlag = false;
        moveToArchiveFlag = false;
    }

    
    public void debug(StringBuilder sb) {
        sb.append("seqNum=").append(seqNum).append(';');
        if (deliveryIdFlag) {
            sb.append("deliveryId=").append(deliveryId).append(';');
        }
        if (moveToArchiveFlag) {
            sb.append("moveToArchive=").append(moveToArchive);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("DropDelivery:");
        debug(sb);
        return sb.toString();
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * Replaces seqNum with the value returned by seqGenerator.incrementAndGet() and returns that
     * same value.
     */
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

        public boolean getMoveToArchive() throws AccessToUndefinedFieldException {
        if (!moveToArchiveFlag) {
            throw new AccessToUndefinedFieldException("moveToArchive");
        }
        return moveToArchive;
    }

    public void setMoveToArchive(boolean moveToArchive) {
        this.moveToArchive = moveToArchive;
        this.moveToArchiveFlag = true;
    }

    public boolean hasMoveToArchive() {
        return moveToArchiveFlag;
    }

    
    /**
     * deliveryId (tag 1) is mandatory, and moveToArchive (tag 2) is written only when its flag is
     * set. A message built with the no-argument constructor plus setDeliveryId(7) encodes as tag
     * 1, the int 7, then tag 255.
     */
    public void encode(BufferWriter writer) throws IOException {
        if (!deliveryIdFlag) {
            throw new MissingMandatoryFieldException("deliveryId");
        }
        writer.writeTag(1);
        writer.writeIntLV(deliveryId);
        if (moveToArchiveFlag) {
            writer.writeTag(2);
            writer.writeBoolLV(moveToArchive);
        }
        writer.writeTag(255);
    }

    
    /**
     * Loops until tag 255. When tag 2 is absent, moveToArchiveFlag keeps its earlier state, so
     * hasMoveToArchive() separates a missing value from false.
     */
    public void decode(BufferReader reader) throws IOException {
        for (;;) {
            int tag = reader.readTag();
            switch (tag) {
                case 255: return;
                case 1: deliveryId = reader.readIntLV(); deliveryIdFlag = true; continue;
                case 2: moveToArchive = reader.readBoolLV(); moveToArchiveFlag = true; continue;
                default: throw new IOException("unknown tagId: " + tag + " seqnum: " + seqNum + " msg: " + DropDelivery.class.getName());
            }
        }
    }

}
