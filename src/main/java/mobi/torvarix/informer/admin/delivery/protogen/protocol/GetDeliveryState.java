/*
 * Request message naming one delivery by a mandatory int deliveryId, encoded as tag 1 with the
 * value and ended by tag 255. Callers set the id through the two-argument constructor or
 * setDeliveryId and then call encode. The other side constructs it empty and calls decode. The
 * object also carries seqNum and connection, which encode does not write.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetDeliveryState implements PDU {
    int seqNum;
  Connection connection;
  int deliveryId;
  /**
   * Distinguishes a set id from the default 0; the getter, debug and encode all consult it.
   */
  boolean deliveryIdFlag=false;
  
  public GetDeliveryState() {
  }  
  
  public GetDeliveryState(int seqNum,int deliveryId) {
    super();
    this.seqNum=seqNum;
    this.deliveryId=deliveryId;
    this.deliveryIdFlag=true;
  }
  
  public int getTag() {
    return 41;
  }
  
  public void clear() {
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
    sb.append("GetDeliveryState:");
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
    // Overwrites any seqNum set earlier with the next value from the shared PDU.seqGenerator and
    // returns that value.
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
      // Thrown before any byte of this message is written, since tag 1 is written only inside the
      // set branch.
      throw new MissingMandatoryFieldException("deliveryId");
    }
    writer.writeTag(255);
  }
  
  /**
   * Decoding only sets fields it sees, so deliveryId stays unset if the input holds just the
   * terminator 0xff.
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
          throw new IOException("unknown tagId: "+tag+" seqnum: "+seqNum+" msg: "+GetDeliveryState.class.getName());
      }
    }
  }
}
