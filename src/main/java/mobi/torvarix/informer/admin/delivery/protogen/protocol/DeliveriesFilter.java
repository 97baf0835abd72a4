/*
 * Holds optional criteria for selecting deliveries: user ids, names, statuses, and from/to bounds
 * on start, end and creation dates kept as strings. It converts these criteria to and from a
 * tagged binary form. Each value has a companion flag marking it present. Setters and the full
 * constructor raise flags, clear() lowers them, and getters refuse values whose flag is down.
 * encode() writes only flagged values, each behind its numeric tag, and closes with tag 255.
 * decode() reads tags until 255, setting the matching values and flags, and debug() and toString()
 * render the flagged values as text.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;
import java.util.ArrayList;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;

public class DeliveriesFilter {
  /**
   * A field counts as set only when its flag is true, whatever the field itself holds. Every field
   * here is optional, so encode accepts any mix of flags.
   */
  String [] userIdFilter;
  boolean userIdFilterFlag = false;
  String [] nameFilter;
  boolean nameFilterFlag = false;
  DeliveryStatus [] statusFilter;
  boolean statusFilterFlag = false;
  String startDateFrom;
  boolean startDateFromFlag = false;
  String startDateTo;
  boolean startDateToFlag = false;
  String endDateFrom;
  boolean endDateFromFlag = false;
  String endDateTo;
  boolean endDateToFlag = false;
  String creationDateFrom;
  boolean creationDateFromFlag = false;
  String creationDateTo;
  boolean creationDateToFlag = false;
  
  
  /**
   * Leaves every flag false, giving an empty filter that encodes to the end tag 255 alone.
   */
  public DeliveriesFilter(){               
  }
  
  /**
   * Marks all nine values present, even those passed as null, so each one is then encoded and
   * printed.
   */
  public DeliveriesFilter(String [] userIdFilter, String [] nameFilter, DeliveryStatus [] statusFilter, String startDateFrom, String startDateTo, String endDateFrom, String endDateTo, String creationDateFrom, String creationDateTo){
    this.userIdFilter = userIdFilter;
    userIdFilterFlag = true;
    this.nameFilter = nameFilter;
    nameFilterFlag = true;
    this.statusFilter = statusFilter;
    statusFilterFlag = true;
    this.startDateFrom = startDateFrom;
    startDateFromFlag = true;
    this.startDateTo = startDateTo;
    startDateToFlag = true;
    this.endDateFrom = endDateFrom;
    endDateFromFlag = true;
    this.endDateTo = endDateTo;
    endDateToFlag = true;
    this.creationDateFrom = creationDateFrom;
    creationDateFromFlag = true;
    this.creationDateTo = creationDateTo;
    creationDateToFlag = true;
  }
  
  /**
   * Lowers the flags only. The old references stay in the fields but the getters now throw for
   * them, and a later encode writes nothing for them.
   */
  public void clear(){
    userIdFilterFlag = false;
    nameFilterFlag = false;
    statusFilterFlag = false;
    startDateFromFlag = false;
    startDateToFlag = false;
    endDateFromFlag = false;
    endDateToFlag = false;
    creationDateFromFlag = false;
    creationDateToFlag = false;
  }
  
  /**
   * Appends each flagged value as its name followed by a bracketed comma list or by =value, each
   * ended by ';' except creationDateTo. For example, userIdFilter {"a","b"} plus startDateFrom "x"
   * gives userIdFilter[a,b];startDateFrom=x; and an empty name array gives nameFilter[];.
   */
  public void debug(StringBuilder sb){
    if(userIdFilterFlag){
      sb.append("userIdFilter").append('[');
      for(String a_val : userIdFilter){
        sb.append(a_val).append(',');
      }
      // Drops the comma written after the last element, if any.
      if(userIdFilter.length > 0) sb.setLength(sb.length() - 1);
      sb.append(']').append(';');
    }
    if(nameFilterFlag){
      sb.append("nameFilter").append('[');
      for(String a_val : nameFilter){
        sb.append(a_val).append(',');
      }
      if(nameFilter.length > 0) sb.setLength(sb.length() - 1);
      sb.append(']').append(';');
    }
    if(statusFilterFlag){
      sb.append("statusFilter").append('[');
      for(DeliveryStatus a_val : statusFilter){
        sb.append(a_val.toString()).append(',');
      }
      if(statusFilter.length > 0) sb.setLength(sb.length() - 1);
      sb.append(']').append(';');
    }
    if(startDateFromFlag){
      sb.append("startDateFrom=").append(startDateFrom).append(';');
    }
    if(startDateToFlag){
      sb.append("startDateTo=").append(startDateTo).append(';');
    }
    if(endDateFromFlag){
      sb.append("endDateFrom=").append(endDateFrom).append(';');
    }
    if(endDateToFlag){
      sb.append("endDateTo=").append(endDateTo).append(';');
    }
    if(creationDateFromFlag){
      sb.append("creationDateFrom=").append(creationDateFrom).append(';');
    }
    if(creationDateToFlag){
      // No ';' follows this last field, so the output ends with ';' whenever creationDateTo is
      // unset and any other field is set.
      sb.append("creationDateTo=").append(creationDateTo);
    }
  }
  
  /**
   * The builder starts at 128 chars and simply grows when a filter prints longer.
   */
  public String toString(){
    StringBuilder sb = new StringBuilder(128);
    sb.append("DeliveriesFilter:");
    debug(sb);
    return sb.toString();
  }
  
  /**
   * Each getter throws AccessToUndefinedFieldException naming its field when the flag is down, so
   * check the matching has method first. The array returned is the stored reference, not a copy.
   */
  public String [] getUserIdFilter() throws AccessToUndefinedFieldException{
    if(!userIdFilterFlag)
      throw new AccessToUndefinedFieldException("userIdFilter");
    return userIdFilter;
  }
  
  /**
   * Setters raise the flag even for null and keep the caller's array reference, so later changes
   * to that array show up in encode and debug.
   */
  public void setUserIdFilter(String [] userIdFilter){
    this.userIdFilter = userIdFilter;
    this.userIdFilterFlag = true;
  }
  
  public boolean hasUserIdFilter(){
    return userIdFilterFlag;
  }
  
  public String [] getNameFilter() throws AccessToUndefinedFieldException{
    if(!nameFilterFlag)
      throw new AccessToUndefinedFieldException("nameFilter");
    return nameFilter;
  }
  
  public void setNameFilter(String [] nameFilter){
    this.nameFilter = nameFilter;
    this.nameFilterFlag = true;
  }
  
  public boolean hasNameFilter(){
    return nameFilterFlag;
  }
  
  public DeliveryStatus [] getStatusFilter() throws AccessToUndefinedFieldException{
    if(!statusFilterFlag)
      throw new AccessToUndefinedFieldException("statusFilter");
    return statusFilter;
  }
  
  public void setStatusFilter(DeliveryStatus [] statusFilter){
    this.statusFilter = statusFilter;
    this.statusFilterFlag = true;
  }
  
  public boolean hasStatusFilter(){
    return statusFilterFlag;
  }
  
  public String getStartDateFrom() throws AccessToUndefinedFieldException{
    if(!startDateFromFlag)
      throw new AccessToUndefinedFieldException("startDateFrom");
    return startDateFrom;
  }
  
  public void setStartDateFrom(String startDateFrom){
    this.startDateFrom = startDateFrom;
    this.startDateFromFlag = true;
  }
  
  public boolean hasStartDateFrom(){
    return startDateFromFlag;
  }
  
  public String getStartDateTo() throws AccessToUndefinedFieldException{
    if(!startDateToFlag)
      throw new AccessToUndefinedFieldException("startDateTo");
    return startDateTo;
  }
  
  public void setStartDateTo(String startDateTo){
    this.startDateTo = startDateTo;
    this.startDateToFlag = true;
  }
  
  public boolean hasStartDateTo(){
    return startDateToFlag;
  }
  
  public String getEndDateFrom() throws AccessToUndefinedFieldException{
    if(!endDateFromFlag)
      throw new AccessToUndefinedFieldException("endDateFrom");
    return endDateFrom;
  }
  
  public void setEndDateFrom(String endDateFrom){
    this.endDateFrom = endDateFrom;
    this.endDateFromFlag = true;
  }
  
  public boolean hasEndDateFrom(){
    return endDateFromFlag;
  }
  
  public String getEndDateTo() throws AccessToUndefinedFieldException{
    if(!endDateToFlag)
      throw new AccessToUndefinedFieldException("endDateTo");
    return endDateTo;
  }
  
  public void setEndDateTo(String endDateTo){
    this.endDateTo = endDateTo;
    this.endDateToFlag = true;
  }
  
  public boolean hasEndDateTo(){
    return endDateToFlag;
  }
  
  public String getCreationDateFrom() throws AccessToUndefinedFieldException{
    if(!creationDateFromFlag)
      throw new AccessToUndefinedFieldException("creationDateFrom");
    return creationDateFrom;
  }
  
  public void setCreationDateFrom(String creationDateFrom){
    this.creationDateFrom = creationDateFrom;
    this.creationDateFromFlag = true;
  }
  
  public boolean hasCreationDateFrom(){
    return creationDateFromFlag;
  }
  
  public String getCreationDateTo() throws AccessToUndefinedFieldException{
    if(!creationDateToFlag)
      throw new AccessToUndefinedFieldException("creationDateTo");
    return creationDateTo;
  }
  
  public void setCreationDateTo(String creationDateTo){
    this.creationDateTo = creationDateTo;
    this.creationDateToFlag = true;
  }
  
  public boolean hasCreationDateTo(){
    return creationDateToFlag;
  }
  
  
  /**
   * Writes flagged values in tag order 1 to 9 and always ends with tag 255, which decode needs in
   * order to stop.
   */
  public void encode(BufferWriter writer) throws IOException{
    if(userIdFilterFlag){
      // List fields reserve a length slot at pos and write the elements after off. The slot at pos
      // is then patched with the byte count written since off, so the reader knows where the list
      // ends. For two strings whose encoded forms take 3 and 5 bytes, the slot becomes 8.
      writer.writeTag(1);
      int pos = writer.size();
      writer.writeLength(0);
      int off = writer.size();
      for(String v : userIdFilter) writer.writeStringLV(v);      writer.replaceLength(writer.size() - off,pos);
    }
    if(nameFilterFlag){
      writer.writeTag(2);
      int pos = writer.size();
      writer.writeLength(0);
      int off = writer.size();
      for(String v : nameFilter) writer.writeStringLV(v);      writer.replaceLength(writer.size() - off,pos);
    }
    if(statusFilterFlag){
      writer.writeTag(3);
      int pos = writer.size();
      writer.writeLength(0);
      int off = writer.size();
      // Statuses go out as one raw byte each with no per-element length, so the patched length
      // equals the element count; decode relies on this.
      for(DeliveryStatus v : statusFilter) writer.appendByte(v.getValue());      writer.replaceLength(writer.size() - off,pos);
    }
    // Single dates use one writeStringLV call and no reserved length slot.
    if(startDateFromFlag){
      writer.writeTag(4);
      writer.writeStringLV(startDateFrom);
    }
    if(startDateToFlag){
      writer.writeTag(5);
      writer.writeStringLV(startDateTo);
    }
    if(endDateFromFlag){
      writer.writeTag(6);
      writer.writeStringLV(endDateFrom);
    }
    if(endDateToFlag){
      writer.writeTag(7);
      writer.writeStringLV(endDateTo);
    }
    if(creationDateFromFlag){
      writer.writeTag(8);
      writer.writeStringLV(creationDateFrom);
    }
    if(creationDateToFlag){
      writer.writeTag(9);
      writer.writeStringLV(creationDateTo);
    }
    writer.writeTag(255);
  }
  
  /**
   * Reads tag and value pairs in any order until tag 255, and throws IOException on any other
   * unlisted tag. It never clears first, so fields absent from the input keep their previous value
   * and flag, and a repeated tag overwrites the earlier value.
   */
  public void decode(BufferReader reader) throws IOException{
    while(true){
      int tag = reader.readTag();
      switch(tag){
        case 1:{
          // Collects strings until the reader offset reaches the start plus the stored byte
          // length, then copies them into a fresh array. A length of 0 yields an empty but flagged
          // array.
          int sz = reader.readLength();
          ArrayList<String> arr = new ArrayList<String>();
          int startOff = reader.offset();
          while(reader.offset() < startOff + sz){
            arr.add(reader.readStringLV());
          }
          userIdFilter = new String[arr.size()];
          arr.toArray(userIdFilter);
          userIdFilterFlag = true;
          break;
        }
        case 2:{
          int sz = reader.readLength();
          ArrayList<String> arr = new ArrayList<String>();
          int startOff = reader.offset();
          while(reader.offset() < startOff + sz){
            arr.add(reader.readStringLV());
          }
          nameFilter = new String[arr.size()];
          arr.toArray(nameFilter);
          nameFilterFlag = true;
          break;
        }
        case 3:{
          // Here the length is read as an element count, one status byte each, matching what
          // encode writes.
          int sz = reader.readLength();
          statusFilter = new DeliveryStatus[sz];
          for(int i=0;i<sz;i++){
            statusFilter[i] = DeliveryStatus.valueOf(((byte)reader.remove()));
          }
          
          statusFilterFlag = true;
          break;
        }
        case 4:{
          startDateFrom = reader.readStringLV();
          startDateFromFlag = true;
          break;
        }
        case 5:{
          startDateTo = reader.readStringLV();
          startDateToFlag = true;
          break;
        }
        case 6:{
          endDateFrom = reader.readStringLV();
          endDateFromFlag = true;
          break;
        }
        case 7:{
          endDateTo = reader.readStringLV();
          endDateToFlag = true;
          break;
        }
        case 8:{
          creationDateFrom = reader.readStringLV();
          creationDateFromFlag = true;
          break;
        }
        case 9:{
          creationDateTo = reader.readStringLV();
          creationDateToFlag = true;
          break;
        }
        case 255:{ 
          return;
        }
        default:{
          throw new IOException("unknown tagId: " + tag + " msg: " + DeliveriesFilter.class.getName());
        }
      }
    }
  }
}
