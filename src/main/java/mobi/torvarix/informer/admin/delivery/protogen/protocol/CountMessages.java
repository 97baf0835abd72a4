/*
 * Carries one protocol message with a mandatory deliveryId, startDate and endDate, plus three
 * optional filter arrays of DeliveryMessageState values, strings and ints. Each field has a set
 * flag that the getters check and that clear() lowers. encode() writes the fields in tag order 1,
 * 2, 7, 8, 4, 5 and ends with 255. Each array goes out as one tag followed by a byte length that
 * is patched in after its elements are written. decode() reads the tags in any order and rebuilds
 * each array from that length, so encode() and decode() must agree on every element width.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;
import java.util.ArrayList;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class CountMessages implements PDU {

    int seqNum;

    Connection connection;

    int deliveryId;
    boolean deliveryIdFlag = false;

    /**
     * The three arrays are stored as the references passed in. A flag set with a null array makes
     * encode() and debug() throw NullPointerException when they iterate it.
     */
    DeliveryMessageState[] states;
    boolean statesFlag = false;

    String[] msisdnFilter;
    boolean msisdnFilterFlag = false;

    int[] codeFilter;
    boolean codeFilterFlag = false;

    /**
     * startDate and endDate are kept and sent as plain strings, and no date format is checked in
     * this code.
     */
    String startDate;
    boolean startDateFlag = false;

    String endDate;
    boolean endDateFlag = false;

    public CountMessages() {
    }

    public CountMessages(int seqNum,
                         int deliveryId ,
                         DeliveryMessageState[] states ,
                         String[] msisdnFilter ,
                         int[] codeFilter ,
                         String startDate ,
                         String endDate
                         ) {

      this.seqNum = seqNum;

      this.deliveryId = deliveryId;
      deliveryIdFlag = true;

      this.states = states;
      statesFlag = true;

      this.msisdnFilter = msisdnFilter;
      msisdnFilterFlag = true;

      this.codeFilter = codeFilter;
      codeFilterFlag = true;

      this.startDate = startDate;
      startDateFlag = true;

      this.endDate = endDate;
      endDateFlag = true;

    }

    public int getTag() {
        // This constant message tag of 56 is separate from the field tags 1, 2, 4, 5, 7 and 8 that
        // are used inside the body.
        return 56;
    }

    /**
     * Only the flags are lowered. The arrays and strings stay referenced, as do seqNum and
     * connection.
     */
    public void clear() {

        deliveryIdFlag = false;

        statesFlag = false;

        msisdnFilterFlag = false;

        codeFilterFlag = false;

        startDateFlag = false;

        endDateFlag = false;
    }

    /**
     * Arrays print as a bracketed comma list. For example, codeFilter {3,7} gives
     * "codeFilter[3,7];" and an empty array gives "codeFilter[];".
     */
    public void debug(StringBuilder sb) {
        sb.append("seqNum=").append(seqNum).append(';');
        if(deliveryIdFlag) sb.append("deliveryId=").append(deliveryId).append(';');
        if(statesFlag){
           sb.append("states").append('[');
           for(DeliveryMessageState value : states){
              sb.append(value.toString()).append(',');
           }
           // This drops the trailing ',' left by the loop. It is skipped for an empty array, where
           // no comma was added and removing a character would delete the '['.
           if(states.length > 0) sb.setLength(sb.length()-1);
           sb.append(']').append(';');
        }
        if(msisdnFilterFlag){
           sb.append("msisdnFilter").append('[');
           for(String value : msisdnFilter){
              sb.append(value).append(',');
           }
           if(msisdnFilter.length > 0) sb.setLength(sb.length()-1);
           sb.append(']').append(';');
        }
        if(codeFilterFlag){
           sb.append("codeFilter").append('[');
           for(int value : codeFilter){
              sb.append(value).append(',');
           }
           if(codeFilter.length > 0) sb.setLength(sb.length()-1);
           sb.append(']').append(';');
        }
        if(startDateFlag) sb.append("startDate=").append(startDate).append(';');
        if(endDateFlag) sb.append("endDate=").append(endDate);

    }

    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("CountMessages:");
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

    public int getDeliveryId() throws AccessToUndefinedFieldException {
        if (!deliveryIdFlag) {
            throw new AccessToUndefinedFieldException("deliveryId");
        }

        return deliveryId;
    }

    public void setDeliveryId(int deliveryId) {
        this.deliveryId = deliveryId;
        deliveryIdFlag = true;
    }

    public boolean hasDeliveryId() {
        return deliveryIdFlag;
    }

    public DeliveryMessageState[] getStates() throws AccessToUndefinedFieldException {
        if(!statesFlag) throw new AccessToUndefinedFieldException("states");
        return states;
    }

    public void setStates(DeliveryMessageState[] states) {
        this.states = states;
        statesFlag = true;
    }

    public boolean hasStates() {
        return statesFlag;
    }

    public String[] getMsisdnFilter() throws AccessToUndefinedFieldException {
        if(!msisdnFilterFlag) throw new AccessToUndefinedFieldException("msisdnFilter");
        return msisdnFilter;
    }

    public void setMsisdnFilter(String[] msisdnFilter) {
        this.msisdnFilter = msisdnFilter;
        msisdnFilterFlag = true;
    }

    public boolean hasMsisdnFilter() {
        return msisdnFilterFlag;
    }

    public int[] getCodeFilter() throws AccessToUndefinedFieldException {
        if(!codeFilterFlag) throw new AccessToUndefinedFieldException("codeFilter");
        return codeFilter;
    }

    public void setCodeFilter(int[] codeFilter) {
        this.codeFilter = codeFilter;
        codeFilterFlag = true;
    }

    public boolean hasCodeFilter() {
        return codeFilterFlag;
    }

    public String getStartDate() throws AccessToUndefinedFieldException {
        if (!startDateFlag) {
            throw new AccessToUndefinedFieldException("startDate");
        }

        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
        startDateFlag = true;
    }

    public boolean hasStartDate() {
        return startDateFlag;
    }

    public String getEndDate() throws AccessToUndefinedFieldException {
        if (!endDateFlag) {
            throw new AccessToUndefinedFieldException("endDate");
        }

        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
        endDateFlag = true;
    }

    public boolean hasEndDate() {
        return endDateFlag;
    }


    /**
     * The three arrays are optional, so an unset one is just omitted. A missing deliveryId,
     * startDate or endDate throws MissingMandatoryFieldException, possibly after earlier fields
     * are already in the writer.
     */
    public void encode(BufferWriter writer) throws IOException {

        if(deliveryIdFlag){
          writer.writeTag(1);
          writer.writeIntLV(deliveryId);
        } else {
            throw new MissingMandatoryFieldException("deliveryId");
        }
        if(statesFlag){
          writer.writeTag(2);
          // pos marks where a placeholder length is written, and off marks where the element bytes
          // begin. After the loop, replaceLength stores the real byte count at pos. Two states
          // take one byte each through getValue(), giving a length of 2.
          int pos = writer.size();
          writer.writeLength(0);
          int off = writer.size();
          for(DeliveryMessageState v : states){
              writer.appendByte(v.getValue());
          }
          writer.replaceLength(writer.size()-off,pos);
        }
        if(msisdnFilterFlag){
          writer.writeTag(7);
          int pos = writer.size();
          writer.writeLength(0);
          int off = writer.size();
          for(String v : msisdnFilter){
              writer.writeStringLV(v);
          }
          // The patched length counts the bytes of all the length-prefixed strings, not how many
          // strings there are. decode() recovers the strings by reading until that byte span is
          // used up.
          writer.replaceLength(writer.size()-off,pos);
        }
        if(codeFilterFlag){
          writer.writeTag(8);
          int pos = writer.size();
          writer.writeLength(0);
          int off = writer.size();
          for(int v : codeFilter){
              writer.appendInt(v);
          }
          // decode() divides this length by 4 to get the number of ints. So codeFilter {3,7} must
          // come out with length 8 to be read back as 2 values.
          writer.replaceLength(writer.size()-off,pos);
        }

        // startDate and endDate follow the arrays even though their tags are lower. decode() does
        // not depend on tag order.
        if(startDateFlag){
          writer.writeTag(4);
          writer.writeStringLV(startDate);
        } else {
            throw new MissingMandatoryFieldException("startDate");
        }

        if(endDateFlag){
          writer.writeTag(5);
          writer.writeStringLV(endDate);
        } else {
            throw new MissingMandatoryFieldException("endDate");
        }
        writer.writeTag(255);
    }

    /**
     * Flags are not reset before reading, so optional arrays and other fields absent from the
     * buffer keep their earlier values unless clear() was called. Mandatory fields are not checked
     * here.
     */
    public void decode(BufferReader buffer) throws IOException {
        do{
            int tag = buffer.readTag();
            switch(tag) {

              case 1:
                deliveryId=buffer.readIntLV();
                deliveryIdFlag=true;
              break;

              case 2:{

                // The length equals the element count because each state occupies a single byte.
                // Each byte is mapped back through DeliveryMessageState.valueOf.
                int sz = buffer.readLength();
                states = new DeliveryMessageState[sz];
                for(int i=0;i<sz;i++){
                   states[i]=DeliveryMessageState.valueOf((byte)buffer.remove());
                }
                statesFlag=true;
              }
              break;

              case 4:
                startDate=buffer.readStringLV();
                startDateFlag=true;
              break;

              case 5:
                endDate=buffer.readStringLV();
                endDateFlag=true;
              break;

              case 7:{

                // Strings vary in length, so their count is not known in advance. Reading
                // continues while the buffer offset stays inside the sz-byte span that starts at
                // startOff. The strings are collected in a list and then copied into an exact-size
                // array. A length of 0 yields an empty array.
                int sz = buffer.readLength();
                ArrayList<String> arr = new ArrayList<String>();
                int startOff = buffer.offset();
                while(buffer.offset() < startOff + sz){
                   arr.add(buffer.readStringLV());
                }
                msisdnFilter=new String[arr.size()];
                arr.toArray(msisdnFilter);
                msisdnFilterFlag=true;
              }
              break;

              case 8:{

                // Dividing the byte length by 4 gives the number of ints, so a length of 8 yields
                // 2 values.
                int sz = buffer.readLength()/4;
                codeFilter = new int[sz];
                for(int i=0;i<sz;i++){
                   codeFilter[i]=buffer.removeInt();
                }
                codeFilterFlag=true;
              }
              break;


            case 255:
                return;
            default:
                // Tags 3 and 6 have no field here. Like any other unlisted tag, they stop decoding
                // with an IOException that names seqNum and this class.
                throw new IOException("unknown tagId: " + tag + " seqnum: " + seqNum +" msg: " + CountMessages.class.getName());
            }
        } while(true);

    }

}
