/*
 * Carries a two-field protocol message: a boolean moreDeliveries and an int count, each guarded by
 * its own set flag. The constructor and setters raise the flags, the getters throw
 * AccessToUndefinedFieldException while a flag is down, and clear() lowers both. encode() writes
 * tag 1 with a length-prefixed boolean, then tag 2 with a length-prefixed int, then the terminator
 * 255. decode() accepts those tags in any order until 255.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class CountDeliveriesNextResp implements PDU {

    int seqNum;

    Connection connection;

    boolean moreDeliveries;
    /**
     * The flag is what tells an unset value from a real false, since the boolean field itself
     * defaults to false.
     */
    boolean moreDeliveriesFlag = false;

    int count;
    boolean countFlag = false;

    public CountDeliveriesNextResp() {
    }

    public CountDeliveriesNextResp(int seqNum,
                                   boolean moreDeliveries ,
                                   int count
                                   ) {

      this.seqNum = seqNum;

      this.moreDeliveries = moreDeliveries;
      moreDeliveriesFlag = true;

      this.count = count;
      countFlag = true;

    }

    public int getTag() {
        // This constant message tag of 61 is distinct from the field tags 1 and 2 that are used
        // inside the body.
        return 61;
    }

    /**
     * Only the flags are reset. seqNum, connection and the stored values are kept but become
     * unreadable through the getters.
     */
    public void clear() {

        moreDeliveriesFlag = false;

        countFlag = false;
    }

    /**
     * A full message prints as "seqNum=7;moreDeliveries=true;count=3". Without count, the output
     * ends in ';'.
     */
    public void debug(StringBuilder sb) {
        sb.append("seqNum=").append(seqNum).append(';');
        if(moreDeliveriesFlag) sb.append("moreDeliveries=").append(moreDeliveries).append(';');
        if(countFlag) sb.append("count=").append(count);

    }

    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("CountDeliveriesNextResp:");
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

    public boolean getMoreDeliveries() throws AccessToUndefinedFieldException {
        if (!moreDeliveriesFlag) {
            throw new AccessToUndefinedFieldException("moreDeliveries");
        }

        return moreDeliveries;
    }

    public void setMoreDeliveries(boolean moreDeliveries) {
        this.moreDeliveries = moreDeliveries;
        moreDeliveriesFlag = true;
    }

    public boolean hasMoreDeliveries() {
        return moreDeliveriesFlag;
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


    /**
     * Both fields are mandatory. If count is unset, tag 1 and its boolean have already been
     * written before MissingMandatoryFieldException is thrown.
     */
    public void encode(BufferWriter writer) throws IOException {

        if(moreDeliveriesFlag){
          writer.writeTag(1);
          writer.writeBoolLV(moreDeliveries);
        } else {
            throw new MissingMandatoryFieldException("moreDeliveries");
        }

        if(countFlag){
          writer.writeTag(2);
          writer.writeIntLV(count);
        } else {
            throw new MissingMandatoryFieldException("count");
        }
        writer.writeTag(255);
    }

    /**
     * Flags are not cleared before reading, so a reused instance keeps any field the buffer omits.
     * A repeated tag keeps the last value read.
     */
    public void decode(BufferReader buffer) throws IOException {
        do{
            int tag = buffer.readTag();
            switch(tag) {

              case 1:
                moreDeliveries=buffer.readBoolLV();
                moreDeliveriesFlag=true;
              break;

              case 2:
                count=buffer.readIntLV();
                countFlag=true;
              break;


            case 255:
                return;
            default:
                // Any tag other than 1, 2 or 255 stops decoding with an IOException that names
                // seqNum and this class.
                throw new IOException("unknown tagId: " + tag + " seqnum: " + seqNum +" msg: " + CountDeliveriesNextResp.class.getName());
            }
        } while(true);

    }

}
