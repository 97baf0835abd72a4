/*
 * Response message carrying one mandatory nested DeliveryInfo. encode frames it as tag 1, then a
 * length placeholder, then the DeliveryInfo's own encoding, then patches the length and writes
 * terminator 255. decode creates a fresh DeliveryInfo for tag 1 and lets it read the nested bytes.
 * infoFlag guards getInfo, debug and encode against an unset value.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetDeliveryInfoResp implements PDU {
  int seqNum;
  Connection connection;
  DeliveryInfo info;
  boolean infoFlag=false;
  
  public GetDeliveryInfoResp() {
  }  
  
  public GetDeliveryInfoResp(int seqNum,DeliveryInfo info) {
    super();
    this.seqNum=seqNum;
    this.info=info;
    this.infoFlag=true;
  }
  
  public int getTag() {
    return 49;
  }
  
  public void clear() {
    infoFlag=false;
  }  
  
  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(seqNum).append(';');
    if(infoFlag) {
      sb.append("info=").append('(');
      // Nests the DeliveryInfo's own debug output inside parentheses rather than using its
      // toString, so no class-name prefix appears.
      info.debug(sb);
      sb.append(')');
    }
  }
  
  public String toString() {
    StringBuilder sb=new StringBuilder(128);
    sb.append("GetDeliveryInfoResp:");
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
  
  public DeliveryInfo getInfo() throws AccessToUndefinedFieldException {
    if(!infoFlag) throw new AccessToUndefinedFieldException("info");
    return info;
  }
  
  public void setInfo(DeliveryInfo info) {
    this.info=info;
    infoFlag=true;
  }
  
  public boolean hasInfo() {
    return infoFlag;
  }
  
  public void encode(BufferWriter writer) throws IOException {
    if(infoFlag) {
      writer.writeTag(1);
      // pos marks the placeholder and off the first nested byte. writer.size()-off after
      // info.encode is the nested size: 40 bytes written gives 40, stored at pos.
      int pos=writer.size();
      writer.writeLength(0);
      int off=writer.size();
      info.encode(writer);
      writer.replaceLength(writer.size()-off,pos);
    } else {
      throw new MissingMandatoryFieldException("info");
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
          info=new DeliveryInfo();
          // The length value is read and not kept; how far the reader moves inside the nested
          // content is left to DeliveryInfo.decode.
          reader.readLength();
          info.decode(reader);
          infoFlag=true;
          break;
        default:
          throw new IOException("unknown tagId: "+tag+" seqnum: "+seqNum+" msg: "+GetDeliveryInfoResp.class.getName());
      }
    }
  }
}
