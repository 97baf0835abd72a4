/*
 * Holds one integer field, reqId, guarded by a presence flag, and converts it to and from a
 * tag-length-value stream as tag 1 followed by end tag 255. encode() throws when reqId is unset,
 * and decode() reads tags until 255 without checking that tag 1 appeared.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class RequestMessagesStateResp implements PDU{
    int seqNum;
    Connection connection;
    int reqId;
    boolean reqIdFlag = false;

    public RequestMessagesStateResp() {
    }

    public RequestMessagesStateResp(int seqNum, int reqId) {
        this.seqNum = seqNum;
        this.reqId = reqId;
        this.reqIdFlag = true;
    }

    public int getTag() {
        return 44;
    }

    public void clear() {
        reqIdFlag = false;
    }

    public void debug(StringBuilder sb) {
        // reqId, the only field, gets no trailing ';'; with its flag down the text ends at
        // seqNum's ';'.
        sb.append("seqNum=").append(seqNum).append(';');
        if (reqIdFlag)
            sb.append("reqId=").append(reqId);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("RequestMessagesStateResp:");
        debug(sb);
        return sb.toString();
    }

    /**
     * returns the PDU sequence number.
     */
    public int getSeqNum() {
        return seqNum;
    }

    /**
     * sets the PDU sequence number.
     */
    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * method {@code assignSeqNum} gets a new sequence number and sets it to the PDU.
     * @return new sequence number.
     */
    public int assignSeqNum() {
        // Replaces any earlier seqNum with the value seqGenerator.incrementAndGet() returns.
        seqNum = seqGenerator.incrementAndGet();
        return seqNum;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection con) {
        connection = con;
    }

    public int getReqId() throws AccessToUndefinedFieldException {
        if (!reqIdFlag)
            throw new AccessToUndefinedFieldException("reqId");
        return reqId;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
        reqIdFlag = true;
    }

    public boolean hasReqId() {
        return reqIdFlag;
    }

    public void encode(BufferWriter writer) throws IOException{
        // The check comes before any write, so an unset reqId leaves the writer untouched.
        if (reqIdFlag){
            writer.writeTag(1);
            writer.writeIntLV(reqId);
            writer.writeTag(255);
            return;
        }
        throw new MissingMandatoryFieldException("reqId");
    }

    /**
     * Tag 1 may appear several times, and the last value wins; a stream holding only 255 returns
     * with reqIdFlag as it was.
     */
    public void decode(BufferReader reader) throws IOException{
        while(true){
            int tag = reader.readTag();
            switch (tag){
                case 255:
                    return;
                case 1:
                    reqId = reader.readIntLV();
                    reqIdFlag = true;
                    break;
                default:
                    // Any tag other than 1 or 255 stops decoding with the tag and seqNum in the
                    // message.
                    throw new IOException("unknown tagId: "+tag+" seqnum: " + seqNum+" msg: " + RequestMessagesStateResp.class.getName());
            }
        }
    }
}
