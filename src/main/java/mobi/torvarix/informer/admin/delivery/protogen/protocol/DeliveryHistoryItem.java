/*
 * Pairs a delivery status with a date string and converts them to and from the tagged binary form.
 * Encoding requires both values. Flags record which of the two are set, getters throw for unset
 * ones, and clear() lowers both flags.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;

public class DeliveryHistoryItem {
  DeliveryStatus status;
  boolean statusFlag = false;
  String date;
  boolean dateFlag = false;
  
  
  public DeliveryHistoryItem(){               
  }
  
  public DeliveryHistoryItem(DeliveryStatus status, String date){
    this.status = status;
    statusFlag = true;
    this.date = date;
    dateFlag = true;
  }
  
  public void clear(){
    statusFlag = false;
    dateFlag = false;
  }
  
  /**
   * Prints status=...;date=..., omitting unset parts; an item holding only a status therefore ends
   * with ';'.
   */
  public void debug(StringBuilder sb){
    if(statusFlag){
      sb.append("status=").append(status).append(';');
    }
    if(dateFlag){
      sb.append("date=").append(date);
    }
  }
  
  public String toString(){
    StringBuilder sb = new StringBuilder(128);
    sb.append("DeliveryHistoryItem:");
    debug(sb);
    return sb.toString();
  }
  
  public DeliveryStatus getStatus() throws AccessToUndefinedFieldException{
    if(!statusFlag)
      throw new AccessToUndefinedFieldException("status");
    return status;
  }
  
  public void setStatus(DeliveryStatus status){
    this.status = status;
    this.statusFlag = true;
  }
  
  public boolean hasStatus(){
    return statusFlag;
  }
  
  public String getDate() throws AccessToUndefinedFieldException{
    if(!dateFlag)
      throw new AccessToUndefinedFieldException("date");
    return date;
  }
  
  public void setDate(String date){
    this.date = date;
    this.dateFlag = true;
  }
  
  public boolean hasDate(){
    return dateFlag;
  }
  
  
  /**
   * Checks status before date, so a fully empty item reports status as the missing field. When
   * only date is missing, tag 1 and the status are already in the writer when the exception is
   * thrown.
   */
  public void encode(BufferWriter writer) throws IOException,MissingMandatoryFieldException{
    if(statusFlag){
      writer.writeTag(1);
      // The status code goes through writeByteLV here, unlike the raw bytes DeliveriesFilter
      // writes for its status list.
      writer.writeByteLV(status.getValue());
      if(dateFlag){
        writer.writeTag(2);
        writer.writeStringLV(date);
      }else throw new MissingMandatoryFieldException("date");
    }else throw new MissingMandatoryFieldException("status");
    writer.writeTag(255);
  }
  
  /**
   * Does not enforce the required fields: a stream holding only tag 255 decodes without error and
   * leaves both flags as they were.
   */
  public void decode(BufferReader reader) throws IOException{
    while(true){
      int tag = reader.readTag();
      switch(tag){
        case 1:{
          status = DeliveryStatus.valueOf(reader.readByteLV());
          statusFlag = true;
          break;
        }
        case 2:{
          date = reader.readStringLV();
          dateFlag = true;
          break;
        }
        case 255:{ 
          return;
        }
        default:{
          throw new IOException("unknown tagId: " + tag + " msg: " + DeliveryHistoryItem.class.getName());
        }
      }
    }
  }
}
