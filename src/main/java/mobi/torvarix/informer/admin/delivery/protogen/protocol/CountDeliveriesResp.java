/*
 * Carries a one-field protocol message holding reqId, with reqIdFlag recording whether it was set.
 * The getter throws AccessToUndefinedFieldException until the constructor or setReqId raises the
 * flag, and clear() lowers it again. encode() writes reqId as a length-prefixed int under field
 * tag 2 and closes with 255, and decode() accepts only those two tags.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class CountDeliveriesResp implements PDU {

    int seqNum;

    Connection connection;

    int reqId;
    boolean reqIdFlag = false;

    public CountDeliveriesResp() {
    }

    public CountDeliveriesResp(int seqNum,
                               int reqId
                               ) {

      this.seqNum = seqNum;

      this.reqId = reqId;
      reqIdFlag = true;

    }

    public int getTag() {
        // This constant message tag of 55 is separate from the field tag 2 that is used in the
        // body.
        return 55;
    }

    /**
     * The stored reqId, seqNum and connection survive; only the flag goes down.
     */
    public void clear() {

        reqIdFlag = false;
    }

    /**
     * A set reqId prints as "seqNum=4;reqId=9". An unset one leaves the output ending in ';'.
     */
    public void debug(StringBuilder sb) {
        sb.append("seqNum=").append(seqNum).append(';');
        if(reqIdFlag) sb.append("reqId=").append(reqId);

    }

    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("CountDeliveriesResp:");
        debug(sb);
        return sb.toString();
    }


    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int n) {
        this.seqNum = n;
    }

    public int assignSeqNum() {
        this.seqNum = seqGenerator.incrementAndGet();
        return seqNum;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection( Connection con ) {
        this.connection = con;
    }

    public int getReqId() throws AccessToUndefinedFieldException {
        if (!reqIdFlag) {
            throw new AccessToUndefinedFieldException("reqId");
        }

        return reqId;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
        reqIdFlag = true;
    }

    public boolean hasReqId() {
        return reqIdFlag;
    }


    /**
     * reqId is written under field tag 2, not 1, and decode() matches on the same number, so the
     * two must change together. If reqId is unset, MissingMandatoryFieldException is thrown before
     * anything is written.
     */
    public void encode(BufferWriter writer) throws IOException {

        if(reqIdFlag){
          writer.writeTag(2);
          writer.writeIntLV(reqId);
        } else {
            throw new MissingMandatoryFieldException("reqId");
        }
        writer.writeTag(255);
    }

    /**
     * The flag is never lowered here, so a reused instance that was not cleared keeps an old reqId
     * when the buffer has none.
     */
    public void decode(BufferReader buffer) throws IOException {
        do{
            int tag = buffer.readTag();
            switch(tag) {

              case 2:
                reqId=buffer.readIntLV();
                reqIdFlag=true;
              break;


            case 255:
                return;
            default:
                // Every tag except 2 and 255, including 1, aborts decoding with an IOException
                // that carries seqNum and the class name.
                throw new IOException("unknown tagId: " + tag + " seqnum: " + seqNum +" msg: " + CountDeliveriesResp.class.getName());
            }
        } while(true);

    }

}
