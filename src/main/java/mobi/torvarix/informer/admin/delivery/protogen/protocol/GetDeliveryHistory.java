/*
 * Request message with a single mandatory int, deliveryId, written as tag 1 plus its value and
 * closed by tag 255. Senders fill it through the two-argument constructor or setDeliveryId and
 * then call encode. Receivers start from the empty constructor and call decode. A flag records
 * whether deliveryId is set, while seqNum and connection travel beside the message but are never
 * encoded.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetDeliveryHistory implements PDU {
  int seqNum;
  Connection connection;
  int deliveryId;
  /**
   * Presence marker for deliveryId, needed because 0 is a valid id and so cannot mean unset.
   */
  boolean deliveryIdFlag=false;
  
  public GetDeliveryHistory() {
  }  
  
  public GetDeliveryHistory(int seqNum,int deliveryId) {
    super();
    this.seqNum=seqNum;
    this.deliveryId=deliveryId;
    this.deliveryIdFlag=true;
  }
  
  public int getTag() {
    return 58;
  }
  
  public void clear() {
    // Resets only the flag; the stale deliveryId remains, but getDeliveryId and encode treat it as
    // absent.
    deliveryIdFlag=false;
  }  
  
  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(seqNum).append(';');
    if(deliveryIdFlag) {
      sb.append("deliveryId=").append(deliveryId);
    }
  }
  
  public String toString() {
    StringBuilder sb=new StringBuilder(128);
    sb.append("GetDeliveryHistory:");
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
    // The counter behind PDU.seqGenerator is shared, so the message classes here all draw from one
    // sequence.
    seqNum=PDU.seqGenerator.incrementAndGet();
    return seqNum;
  }
  
  public Connection getConnection() {
    return connection;
  }
  
  public void setConnection(Connection con) {
    connection=con;
  }
  
  public int getDeliveryId() throws AccessToUndefinedFieldException {
    if(!deliveryIdFlag) throw new AccessToUndefinedFieldException("deliveryId");
    return deliveryId;
  }
  
  public void setDeliveryId(int deliveryId) {
    this.deliveryId=deliveryId;
    deliveryIdFlag=true;
  }
  
  public boolean hasDeliveryId() {
    return deliveryIdFlag;
  }
  
  public void encode(BufferWriter writer) throws IOException {
    if(deliveryIdFlag) {
      writer.writeTag(1);
      writer.writeIntLV(deliveryId);
    } else {
      throw new MissingMandatoryFieldException("deliveryId");
    }
    writer.writeTag(255);
  }
  
  /**
   * Loops until tag 0xff; tag 1 sets deliveryId and its flag, and any other tag throws. Nothing is
   * cleared first, so on a reused instance a field absent from the input keeps its earlier flag.
   */
  public void decode(BufferReader reader) throws IOException {
    while(true) {
      int tag=reader.readTag();
      switch(tag) {
        case 0xff:
          return;
        case 0x01:
          deliveryId=reader.readIntLV();
          deliveryIdFlag=true;
          break;
        default:
          throw new IOException("unknown tagId: "+tag+" seqnum: "+seqNum+" msg: "+GetDeliveryHistory.class.getName());
      }
    }
  }
}
