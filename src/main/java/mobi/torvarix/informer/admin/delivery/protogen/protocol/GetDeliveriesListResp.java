/*
 * Reply message, under tag 51, carrying a single reqId integer; the paired flag marks whether
 * reqId is present. encode throws MissingMandatoryFieldException when the flag is down and
 * otherwise writes tag 1, the value, then 255. decode sets reqId and its flag from tag 1 and stops
 * at 255.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetDeliveriesListResp implements PDU {
  
  /**
   * Printed by debug, but not part of the encoded body.
   */
  int seqNum;
  
  Connection connection;
  
  int reqId;
  
  boolean reqIdFlag = false;
  
  
  public GetDeliveriesListResp(){
  }
  
  public GetDeliveriesListResp(int seqNum,int reqId){
    this.seqNum = seqNum;
    this.reqId = reqId;
    this.reqIdFlag = true;
  }
  
  public int getTag(){ return 51; }
  
  /**
   * The int keeps its value, but getReqId() throws until it is set again.
   */
  public void clear(){
    this.reqIdFlag = false;
  }
  
  public void debug(StringBuilder sb){
    sb.append("seqNum=").append(seqNum).append(';');
    if ( reqIdFlag ) {
      sb.append("reqId=").append(reqId);
    }
  }
  
  public String toString(){
    StringBuilder sb=new StringBuilder(128);
    sb.append("GetDeliveriesListResp:");
    debug(sb);
    return sb.toString();
  }
  
  public int getSeqNum(){
    return seqNum;
  }
  public void setSeqNum(int seqNum){
    this.seqNum = seqNum;
  }
  public int assignSeqNum(){
    this.seqNum = PDU.seqGenerator.incrementAndGet();
    return seqNum;
  }
  
  
  public Connection getConnection() {
    return connection;
  }
  
  public void setConnection(Connection con) {
    this.connection = con;
  }
  
  public int getReqId() throws AccessToUndefinedFieldException{
    if ( !reqIdFlag ) {
      throw new AccessToUndefinedFieldException("reqId");
    }
    return reqId;
  }
  public void setReqId(int reqId){
    this.reqId = reqId;
    this.reqIdFlag=true;
  }
  public boolean hasReqId(){
    return reqIdFlag;
  }
  
  
  
  
  public void encode(BufferWriter writer) throws IOException {
    
    {
      if ( !reqIdFlag ) {
        throw new MissingMandatoryFieldException("reqId");
      }
      writer.writeTag( 1 );
      // The value is written with writeIntLV and read back with readIntLV in decode.
      writer.writeIntLV(this.reqId);
    }
    
    writer.writeTag(255);
  }
  
  public void decode(BufferReader reader) throws IOException {
    int tagId;
    // A body consisting only of tag 255 leaves reqId undefined without raising an error here.
    while( (tagId=reader.readTag()) != 255 ) {
      switch( tagId ) {
        
        case 1:{
          this.reqId=reader.readIntLV();
          this.reqIdFlag=true;
          break;
        }
        
        default:
          throw new IOException("unknown tagId: "+tagId+
              " seqnum: "+seqNum+" msg: "+GetDeliveriesListResp.class.getName());
      }
    }
  }
}
