/*
 * Pairs a DeliveryStatus with a date string and reads and writes them in the same tagged format:
 * status as required tag 1, date as tag 2, ended by 255. Flags track which of the two is set, and
 * clear unsets both without touching the values.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;

public class DeliveryState {

  DeliveryStatus status;
  boolean statusFlag = false;
  String date;
  boolean dateFlag = false;

  public DeliveryState() {
  }

  public DeliveryState(DeliveryStatus status, String date) {
    this.status = status;
    this.statusFlag = true;
    this.date = date;
    this.dateFlag = true;
  }

  public void clear(){
  
    this.statusFlag = false;
    
    this.dateFlag = false;
  }

  public void debug(StringBuilder sb){
    if (statusFlag){
      sb.append("status=").append(this.status).append(';');
    }
    // date is the last field, so it gets no trailing ';'. With both fields set, the output reads
    // "status=...;date=...".
    if (dateFlag){
      sb.append("date=").append(this.date);
    }
  }

  @Override
  public String toString(){
    StringBuilder sb = new StringBuilder(128);
    sb.append("DeliveryState:");
    debug(sb);
    return sb.toString();
  }

  /**
   * Throws when status is unset, including after clear.
   */
  public DeliveryStatus getStatus() throws AccessToUndefinedFieldException {
    if (!statusFlag){
      throw new AccessToUndefinedFieldException("status");
    }
    return status;
  }

  public void setStatus(DeliveryStatus status) {
    this.status = status;
    this.statusFlag = true;
  }

  public boolean hasStatus(){
    return statusFlag;
  }

  public String getDate() throws AccessToUndefinedFieldException {
    if (!dateFlag){
      throw new AccessToUndefinedFieldException("date");
    }
    return date;
  }

  public void setDate(String date) {
    this.date = date;
    this.dateFlag = true;
  }

  public boolean hasDate(){
    return dateFlag;
  }

  /**
   * A missing status throws MissingMandatoryFieldException before any byte is written. An unset
   * date is just left out.
   */
  public void encode(BufferWriter writer) throws IOException {
    if (statusFlag){
      writer.writeTag(1);
      writer.writeByteLV(status.getValue());
    }else
    {
      throw new MissingMandatoryFieldException("status");
    }
    if (dateFlag){
      writer.writeTag(2);
      writer.writeStringLV(date);
    }
    writer.writeTag(255);
  }

  /**
   * Existing flags are kept, so a stream holding only tag 2 leaves status as it was. Call clear
   * first when reusing an instance.
   */
  public void decode(BufferReader reader) throws IOException {
    int tag;
    while((tag=reader.readTag())!=255)
    {
      switch (tag){
        case 1:
            status = DeliveryStatus.valueOf(reader.readByteLV());
            statusFlag = true;
        break;
        case 2:
            date = reader.readStringLV();
            dateFlag = true;
        break;
        default:
          throw new IOException("unknown tagId: "+tag+" msg: "+DeliveryState.class.getName());
      }
    }
  }

}
