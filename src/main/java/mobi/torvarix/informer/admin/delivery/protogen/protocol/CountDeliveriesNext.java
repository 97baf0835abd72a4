/*
 * Carries one protocol message with three integer fields, reqId, count and timeout, each paired
 * with a flag that records whether it has been set. The full constructor and the setters raise the
 * flags, the getters throw AccessToUndefinedFieldException for an unset field, and clear() lowers
 * every flag. encode() writes each field as a numbered tag followed by a length-prefixed int and
 * closes the body with tag 255. decode() reads those tags back in any order until it meets 255.
 * seqNum and connection sit outside the flagged fields, so they are never encoded and clear()
 * never resets them.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class CountDeliveriesNext implements PDU {

    int seqNum;

    Connection connection;

    int reqId;
    /**
     * Each flag is the only record of whether its value was set, because the int itself defaults
     * to 0 and a 0 cannot tell set from unset.
     */
    boolean reqIdFlag = false;

    int count;
    boolean countFlag = false;

    int timeout;
    boolean timeoutFlag = false;

    public CountDeliveriesNext() {
    }

    public CountDeliveriesNext(int seqNum,
                               int reqId ,
                               int count ,
                               int timeout
                               ) {

      this.seqNum = seqNum;

      this.reqId = reqId;
      reqIdFlag = true;

      this.count = count;
      countFlag = true;

      this.timeout = timeout;
      timeoutFlag = true;

    }

    public int getTag() {
        // This constant message tag of 60 is separate from the field tags 1 to 3 that are written
        // inside the encoded body.
        return 60;
    }

    /**
     * Only the flags are lowered. The old values stay in the fields but can no longer be read
     * through the getters, and seqNum and connection are left as they are.
     */
    public void clear() {

        reqIdFlag = false;

        countFlag = false;

        timeoutFlag = false;
    }

    /**
     * Only set fields are appended, each followed by ';' except timeout. A full message gives
     * "seqNum=5;reqId=1;count=10;timeout=30", while one without a timeout ends in ';'.
     */
    public void debug(StringBuilder sb) {
        sb.append("seqNum=").append(seqNum).append(';');
        if(reqIdFlag) sb.append("reqId=").append(reqId).append(';');
        if(countFlag) sb.append("count=").append(count).append(';');
        if(timeoutFlag) sb.append("timeout=").append(timeout);

    }

    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("CountDeliveriesNext:");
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
        // Each call takes the next value from the shared seqGenerator and overwrites any number
        // that was assigned or set earlier.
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

    public int getCount() throws AccessToUndefinedFieldException {
        if (!countFlag) {
            throw new AccessToUndefinedFieldException("count");
        }

        return count;
    }

    public void setCount(int count) {
        this.count = count;
        countFlag = true;
    }

    public boolean hasCount() {
        return countFlag;
    }

    public int getTimeout() throws AccessToUndefinedFieldException {
        if (!timeoutFlag) {
            throw new AccessToUndefinedFieldException("timeout");
        }

        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
        timeoutFlag = true;
    }

    public boolean hasTimeout() {
        return timeoutFlag;
    }


    /**
     * All three fields are mandatory and are written in tag order 1, 2, 3. A missing field throws
     * MissingMandatoryFieldException after any earlier fields have already gone into the writer.
     */
    public void encode(BufferWriter writer) throws IOException {

        if(reqIdFlag){
          writer.writeTag(1);
          writer.writeIntLV(reqId);
        } else {
            throw new MissingMandatoryFieldException("reqId");
        }

        if(countFlag){
          writer.writeTag(2);
          writer.writeIntLV(count);
        } else {
            throw new MissingMandatoryFieldException("count");
        }

        if(timeoutFlag){
          writer.writeTag(3);
          writer.writeIntLV(timeout);
        } else {
            throw new MissingMandatoryFieldException("timeout");
        }
        // Tag 255 ends the body, and decode() stops only when it reads this tag.
        writer.writeTag(255);
    }

    /**
     * No flag is lowered here, so fields left from earlier use stay set unless clear() is called
     * first. A repeated tag overwrites the earlier value, and absent mandatory fields are not
     * detected.
     */
    public void decode(BufferReader buffer) throws IOException {
        do{
            int tag = buffer.readTag();
            switch(tag) {

              case 1:
                reqId=buffer.readIntLV();
                reqIdFlag=true;
              break;

              case 2:
                count=buffer.readIntLV();
                countFlag=true;
              break;

              case 3:
                timeout=buffer.readIntLV();
                timeoutFlag=true;
              break;


            case 255:
                return;
            default:
                // Any tag other than 1, 2, 3 or 255 aborts decoding. The exception text includes
                // seqNum and the class name to locate the bad message.
                throw new IOException("unknown tagId: " + tag + " seqnum: " + seqNum +" msg: " + CountDeliveriesNext.class.getName());
            }
        } while(true);

    }

}
