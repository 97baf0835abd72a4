/*
 * Response message holding a mandatory array of DeliveryHistoryItem values. encode writes tag 1,
 * then a length placeholder, then each item's own encoding back to back, then patches the
 * placeholder and closes with tag 255. decode reads that length and keeps decoding items until the
 * reader has moved that many bytes past the start. A flag marks whether history is set, and
 * getHistory throws rather than return an unset array.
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

public class GetDeliveryHistoryResp implements PDU {
  int seqNum;
  Connection connection;
  DeliveryHistoryItem history[];
  boolean historyFlag=false;
  
  public GetDeliveryHistoryResp() {
  }  
  
  public GetDeliveryHistoryResp(int seqNum,DeliveryHistoryItem[] history) {
    super();
    this.seqNum=seqNum;
    this.history=history;
    this.historyFlag=true;
  }
  
  public int getTag() {
    return 59;
  }
  
  public void clear() {
    historyFlag=false;
  }  
  
  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(seqNum).append(';');
    if(historyFlag) {
      sb.append("history").append('[');
      for(DeliveryHistoryItem value : history) {
        sb.append(value.toString()).append(',');
      }
      // drop the trailing comma, if any items were written
      if(history.length>0) {
        sb.setLength(sb.length()-1);
      }
      sb.append(']');
    }
  }
  
  public String toString() {
    StringBuilder sb=new StringBuilder(128);
    sb.append("GetDeliveryHistoryResp:");
    debug(sb);
    return sb.toString();
  }
  
  public int getSeqNum() {
    return seqNum;
  }
  
  public void setSeqNum(int seqNum) {
    this.seqNum=seqNum;
  }
  
  public int assignSeqNum() {
    seqNum=PDU.seqGenerator.incrementAndGet();
    return seqNum;
  }
  
  public Connection getConnection() {
    return connection;
  }
  
  public void setConnection(Connection con) {
    connection=con;
  }
  
  public DeliveryHistoryItem[] getHistory() throws AccessToUndefinedFieldException {
    if(!historyFlag) throw new AccessToUndefinedFieldException("history");
    return history;
  }
  
  public void setHistory(DeliveryHistoryItem[] history) {
    this.history=history;
    historyFlag=true;
  }
  
  public boolean hasHistory() {
    return historyFlag;
  }
  
  public void encode(BufferWriter writer) throws IOException {
    if(historyFlag) {
      writer.writeTag(1);
      // Records where the length goes, writes a zero placeholder, then notes the offset where item
      // bytes begin. After the loop, writer.size()-off is the byte count of all items: two items
      // of 12 and 9 bytes give 21, which replaceLength stores at pos.
      int pos=writer.size();
      writer.writeLength(0);
      int off=writer.size();
      // An empty array still emits tag 1 and a length of 0, since nothing is written between off
      // and the patch.
      for(DeliveryHistoryItem v : history) {
        v.encode(writer);
      }
      writer.replaceLength(writer.size()-off,pos);
    } else {
      throw new MissingMandatoryFieldException("history");
    }
    writer.writeTag(255);
  }
  
  public void decode(BufferReader reader) throws IOException {
    while(true) {
      int tag=reader.readTag();
      switch(tag) {
        case 0xff:
          return;
        case 0x01:
          int sz=reader.readLength();
          ArrayList<DeliveryHistoryItem> arr=new ArrayList<DeliveryHistoryItem>();
          int startOff=reader.offset();
          // Items are read until the offset reaches startOff+sz, so the byte length, not an item
          // count, bounds the list. With sz 0 the loop never runs and history becomes an empty
          // array.
          while(reader.offset()<startOff+sz) {
            DeliveryHistoryItem item=new DeliveryHistoryItem();
            item.decode(reader);
            arr.add(item);
          }
          // Sized from the list, so the array holds exactly the decoded items.
          history=new DeliveryHistoryItem[arr.size()];
          arr.toArray(history);
          historyFlag=true;
          break;
        default:
          throw new IOException("unknown tagId: "+tag+" seqnum: "+seqNum+" msg: "+GetDeliveryHistoryResp.class.getName());
      }
    }
  }
}
