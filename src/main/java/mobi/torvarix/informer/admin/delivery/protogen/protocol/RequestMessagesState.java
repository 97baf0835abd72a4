/*
 * Holds one request for message states as a set of fields, each paired with a flag that records
 * whether it has a value, and converts it to and from a tag-length-value byte stream. Setters and
 * the full constructor raise the flags, clear() lowers them, and each getter throws
 * AccessToUndefinedFieldException while its flag is down. encode() writes the fields in a fixed
 * order and throws a mandatory-field exception at the first required field that is unset. decode()
 * accepts tags in any order until it reads end tag 255. debug() and toString() render only the
 * flagged fields.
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

public class RequestMessagesState implements PDU{
    /**
     * Sequence number: encode never writes it, but debug text and decode's error message show it.
     */
    int seqNum;
    Connection connection;
    int deliveryId;
    /**
     * Each xxxFlag below records whether the value beside it was set; clear() lowers the flags but
     * leaves the values in place.
     */
    boolean deliveryIdFlag = false;
    DeliveryMessageState[] states;
    boolean statesFlag = false;
    String[] msisdnFilter;
    boolean msisdnFilterFlag = false;
    int[] codeFilter;
    boolean codeFilterFlag = false;
    String startDate;
    boolean startDateFlag = false;
    String endDate;
    boolean endDateFlag = false;
    ReqField[] fields;
    boolean fieldsFlag = false;

    public RequestMessagesState() {
    }

    /**
     * Raises all seven field flags, so every required-field check in encode passes.
     */
    public RequestMessagesState(int seqNum, int deliveryId, DeliveryMessageState[] states, String[] msisdnFilter, int[] codeFilter, String startDate, String endDate, ReqField[] fields) {
        this.seqNum = seqNum;
        this.deliveryId = deliveryId;
        this.deliveryIdFlag = true;
        this.states = states;
        this.statesFlag = true;
        this.msisdnFilter = msisdnFilter;
        this.msisdnFilterFlag = true;
        this.codeFilter = codeFilter;
        this.codeFilterFlag = true;
        this.startDate = startDate;
        this.startDateFlag = true;
        this.endDate = endDate;
        this.endDateFlag = true;
        this.fields = fields;
        this.fieldsFlag = true;
    }

    public int getTag() {
        return 43;
    }

    /**
     * Lowers all seven flags without resetting the values, so each getter throws until its setter
     * runs or a decoded tag sets it again.
     */
    public void clear() {
        deliveryIdFlag = false;
        statesFlag = false;
        msisdnFilterFlag = false;
        codeFilterFlag = false;
        startDateFlag = false;
        endDateFlag = false;
        fieldsFlag = false;
    }

    /**
     * Lists only the fields whose flag is set. Each non-empty list's trailing comma is removed
     * with setLength. Fields comes last, so it gets no closing ';'.
     */
    public void debug(StringBuilder sb) {
        // seqNum is always printed, even with no field set: a fresh object's toString gives
        // "RequestMessagesState:seqNum=0;".
        sb.append("seqNum=").append(seqNum).append(';');
        if (deliveryIdFlag)
            sb.append("deliveryId=").append(deliveryId).append(';');
        if (statesFlag){
            sb.append("states").append('[');
            for(DeliveryMessageState value : states){
                sb.append(value.toString()).append(',');
            }
            // Drops the last ',' written by the loop, if any.
            if (states.length > 0) sb.setLength(sb.length()-1);
            sb.append(']').append(';');
        }
        if (msisdnFilterFlag){
            sb.append("msisdnFilter").append('[');
            for(String value : msisdnFilter){
                sb.append(value).append(',');
            }
            if (msisdnFilter.length > 0) sb.setLength(sb.length()-1);
            sb.append(']').append(';');
        }
        if (codeFilterFlag){
            sb.append("codeFilter").append('[');
            for(int value : codeFilter){
                sb.append(value).append(',');
            }
            if (codeFilter.length > 0) sb.setLength(sb.length()-1);
            sb.append(']').append(';');
        }
        if (startDateFlag)
            sb.append("startDate=").append(startDate).append(';');
        if (endDateFlag)
            sb.append("endDate=").append(endDate).append(';');
        if (fieldsFlag){
            sb.append("fields").append('[');
            for(ReqField value : fields){
                sb.append(value.toString()).append(',');
            }
            if (fields.length > 0) sb.setLength(sb.length()-1);
            sb.append(']');
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("RequestMessagesState:");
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
        // Overwrites any number set earlier by the constructor or setSeqNum with the value
        // seqGenerator.incrementAndGet() returns.
        seqNum = seqGenerator.incrementAndGet();
        return seqNum;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection con) {
        connection = con;
    }

    /**
     * Throws rather than returning the default 0 when deliveryId was never set or clear() has run;
     * callers check hasDeliveryId() first to avoid that, and the other getters follow the same
     * rule.
     */
    public int getDeliveryId() throws AccessToUndefinedFieldException {
        if (!deliveryIdFlag)
            throw new AccessToUndefinedFieldException("deliveryId");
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
        if (!statesFlag)
            throw new AccessToUndefinedFieldException("states");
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
        if (!msisdnFilterFlag)
            throw new AccessToUndefinedFieldException("msisdnFilter");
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
        if (!codeFilterFlag)
            throw new AccessToUndefinedFieldException("codeFilter");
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
        if (!startDateFlag)
            throw new AccessToUndefinedFieldException("startDate");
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
        if (!endDateFlag)
            throw new AccessToUndefinedFieldException("endDate");
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
        endDateFlag = true;
    }

    public boolean hasEndDate() {
        return endDateFlag;
    }

    public ReqField[] getFields() throws AccessToUndefinedFieldException {
        if (!fieldsFlag)
            throw new AccessToUndefinedFieldException("fields");
        return fields;
    }

    public void setFields(ReqField[] fields) {
        this.fields = fields;
        fieldsFlag = true;
    }

    public boolean hasFields() {
        return fieldsFlag;
    }

    /**
     * Writes tags 1, 2, 7, 8, 4, 5, 6 in that order, then 255. The nesting makes deliveryId,
     * startDate, endDate and fields mandatory, while states, msisdnFilter and codeFilter may be
     * left out. When a mandatory field is missing, the fields before it are already in the writer
     * when the exception is thrown.
     */
    public void encode(BufferWriter writer) throws IOException{
        if (deliveryIdFlag){
            writer.writeTag(1);
            writer.writeIntLV(deliveryId);

            if (statesFlag){
                writer.writeTag(2);
                // Writes a placeholder length of 0 at pos, records in off where the payload
                // starts, and after the loop patches pos with the payload size; for example, three
                // states take one byte each, so 3 is written back.
                int pos = writer.size();
                writer.writeLength(0);
                int off = writer.size();

                for(DeliveryMessageState v : states)
                    writer.appendByte(v.getValue());
                writer.replaceLength(writer.size()-off, pos);
            }

            if (msisdnFilterFlag){
                writer.writeTag(7);
                // Same back-patched length as tag 2, but here it counts the total bytes of all the
                // length-prefixed strings, not how many strings there are.
                int pos = writer.size();
                writer.writeLength(0);
                int off = writer.size();

                for(String v : msisdnFilter)
                    writer.writeStringLV(v);
                writer.replaceLength(writer.size()-off, pos);
            }

            if (codeFilterFlag){
                writer.writeTag(8);
                // The patched length counts the bytes appendInt wrote, and decode divides it by 4
                // to get the number of codes.
                int pos = writer.size();
                writer.writeLength(0);
                int off = writer.size();

                for(int v : codeFilter)
                    writer.appendInt(v);
                writer.replaceLength(writer.size()-off, pos);
            }

            if (startDateFlag){
                writer.writeTag(4);
                writer.writeStringLV(startDate);

                if (endDateFlag){
                    writer.writeTag(5);
                    writer.writeStringLV(endDate);

                    if (fieldsFlag){
                        writer.writeTag(6);
                        int pos = writer.size();
                        writer.writeLength(0);
                        int off = writer.size();

                        for(ReqField v : fields)
                            writer.appendByte(v.getValue());
                        writer.replaceLength(writer.size()-off, pos);
                        // Tag 255 marks the end of the message; decode returns when it reads it.
                        writer.writeTag(255);
                        return;
                    }
                    // Reached only when deliveryId, startDate and endDate are set but fields is
                    // not.
                    throw new MissingMandatoryFieldException("fields");
                }
                throw new MissingMandatoryFieldException("endDate");
            }
            throw new MissingMandatoryFieldException("startDate");
        }
        throw new MissingMandatoryFieldException("deliveryId");
    }

    /**
     * Fills the matching field for each tag until 255, so tag order on the wire does not matter
     * and a repeated tag overwrites the earlier value. Mandatory fields are not checked here: a
     * stream without tag 1 leaves hasDeliveryId() unchanged.
     */
    public void decode(BufferReader reader) throws IOException{
        while(true){
            int tag = reader.readTag();
            switch (tag){
                case 255:
                    return;
                case 1:
                    deliveryId = reader.readIntLV();
                    deliveryIdFlag = true;
                    break;
                case 2: {
                    int sz = reader.readLength();
                    // The length doubles as the element count because encode writes one byte per
                    // state, and valueOf maps each byte back to a DeliveryMessageState.
                    states = new DeliveryMessageState[sz];
                    for(int i = 0; i < sz; i++)
                        states[i] = DeliveryMessageState.valueOf((byte)reader.remove());
                    statesFlag = true;
                } break;
                case 7: {
                    int sz = reader.readLength();
                    ArrayList<String> arr = new ArrayList<String>();
                    int startOff = reader.offset();
                    // The length counts bytes, not strings, so strings are read until the reader's
                    // offset reaches the block end; for example, sz 10 starting at offset 20 keeps
                    // reading until offset 30.
                    while(reader.offset() < startOff+sz)
                        arr.add(reader.readStringLV());
                    msisdnFilter = new String[arr.size()];
                    arr.toArray(msisdnFilter);
                    msisdnFilterFlag = true;
                } break;
                case 8: {
                    // Length in bytes divided by 4 gives the number of ints; for example, a length
                    // of 12 yields three codes.
                    int sz = reader.readLength()/4;
                    codeFilter = new int[sz];
                    for(int i = 0; i < sz; i++)
                        codeFilter[i] = reader.removeInt();
                    codeFilterFlag = true;
                } break;
                case 4:
                    startDate = reader.readStringLV();
                    startDateFlag = true;
                    break;
                case 5:
                    endDate = reader.readStringLV();
                    endDateFlag = true;
                    break;
                case 6: {
                    int sz = reader.readLength();
                    fields = new ReqField[sz];
                    for(int i = 0; i < sz; i++)
                        fields[i] = ReqField.valueOf((byte)reader.remove());
                    fieldsFlag = true;
                } break;
                default:
                    // Any other tag stops decoding, and fields read before it keep their values
                    // and raised flags.
                    throw new IOException("unknown tagId: "+tag+" seqnum: " + seqNum+" msg: " + RequestMessagesState.class.getName());
            }
        }
    }
}
