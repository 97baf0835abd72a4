/*
 * Request message whose only content is a mandatory int deliveryId, sent as tag 1 and its value
 * followed by the terminator tag 255. It is filled by the two-argument constructor or
 * setDeliveryId and then encoded. On the receiving side it is built empty and populated by decode.
 * seqNum and connection are held on the object but stay outside the encoded bytes.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetDeliveryInfo implements PDU {
  int seqNum;
  Connection connection;
  int deliveryId;
  /**
   * Set by the constructor, the setter or decode; read by the getter, debug and encode to tell a
   * real 0 from an unset field.
   */
  boolean deliveryIdFlag=false;
  
  public GetDeliveryInfo() {
  }  
  
  public GetDeliveryInfo(int seqNum,int deliveryId) {
    super();
    this.seqNum=seqNum;
    this.deliveryId=deliveryId;
    this.deliveryIdFlag=true;
  }
  
  public int getTag() {
    return 48;
  }
  
  public void clear() {
    // Leaves deliveryId untouched; only the flag makes it count as absent.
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
    sb.append("GetDeliveryInfo:");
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
  
  public int getDeliveryId() throws AccessToUndefinedFieldException {
    // Throws instead of returning the default 0 when no id was ever set, or after clear.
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
   * Stops at 0xff; an unknown tag raises IOException carrying the tag and seqNum for diagnosis.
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
          throw new IOException("unknown tagId: "+tag+" seqnum: "+seqNum+" msg: "+GetDeliveryInfo.class.getName());
      }
    }
  }
}
