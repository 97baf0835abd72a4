/*
 * Represents a PDU with message tag 2 that reports a failure as an integer status plus a text
 * message, and converts it to and from a tag-value stream. encode() requires both fields and
 * writes status as tag 1, the text as tag 2, then tag 255; decode() accepts the two fields in
 * either order. The argument constructor, the setters and decode() raise a flag that marks each
 * field present, and getters throw while a flag is down.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class FailResponse implements PDU {
    
    int seqNum;
    Connection connection;
    int status;
    boolean statusFlag = false;
    String statusMessage;
    boolean statusMessageFlag = false;

    public FailResponse() {
    }

    /**
     * Gives a response ready to encode; seqNum is stored as passed and is not part of the encoded
     * body.
     */
    public FailResponse(int seqNum, int status, String statusMessage) {
        this.seqNum = seqNum;
        this.status = status;
        this.statusFlag = true;
        this.statusMessage = statusMessage;
        this.statusMessageFlag = true;
    }

    public int getTag() {
        return 2;
    }

    
    public void clear() {
        statusFlag = false;
        statusMessageFlag = false;
    }

    
    /**
     * With seqNum 5, status 3 and text 'busy' set, the output reads
     * 'seqNum=5;status=3;statusMessage=busy'.
     */
    public void debug(StringBuilder sb) {
        sb.append("seqNum=").append(seqNum).append(';');
        if (statusFlag) {
            sb.append("status=").append(status).append(';');
        }
        if (statusMessageFlag) {
            sb.append("statusMessage=").append(statusMessage);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("FailResponse:");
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

        public int getStatus() throws AccessToUndefinedFieldException {
        if (!statusFlag) {
            throw new AccessToUndefinedFieldException("status");
        }
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        this.statusFlag = true;
    }

    public boolean hasStatus() {
        return statusFlag;
    }

        public String getStatusMessage() throws AccessToUndefinedFieldException {
        if (!statusMessageFlag) {
            throw new AccessToUndefinedFieldException("statusMessage");
        }
        return statusMessage;
    }

    /**
     * A null argument still sets the flag, so hasStatusMessage() returns true while
     * getStatusMessage() returns null.
     */
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        this.statusMessageFlag = true;
    }

    public boolean hasStatusMessage() {
        return statusMessageFlag;
    }

    
    public void encode(BufferWriter writer) throws IOException {
        if (!statusFlag) {
            throw new MissingMandatoryFieldException("status");
        }
        writer.writeTag(1);
        writer.writeIntLV(status);
        if (!statusMessageFlag) {
            throw new MissingMandatoryFieldException("statusMessage");
        }
        writer.writeTag(2);
        writer.writeStringLV(statusMessage);
        writer.writeTag(255);
    }

    
    /**
     * Decoding does not require both fields: a stream holding only tag 1 and tag 255 leaves
     * statusMessageFlag unchanged. The unknown-tag error quotes seqNum, which decoding itself
     * never sets.
     */
    public void decode(BufferReader reader) throws IOException {
        for (;;) {
            int tag = reader.readTag();
            switch (tag) {
                case 255: return;
                case 1: status = reader.readIntLV(); statusFlag = true; continue;
                case 2: statusMessage = reader.readStringLV(); statusMessageFlag = true; continue;
                default: throw new IOException("unknown tagId: " + tag + " seqnum: " + seqNum + " msg: " + FailResponse.class.getName());
            }
        }
    }

}
