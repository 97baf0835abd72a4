/*
 * Request message, under tag 38, carrying one deliveryId. The full constructor and setDeliveryId
 * mark it present, clear() unmarks it, and getDeliveryId throws AccessToUndefinedFieldException
 * while it is unmarked. encode writes tag 1 with the id, then the 255 terminator, and refuses to
 * run without the id. decode reads tags until 255, and any tag other than 1 ends in an
 * IOException.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetDeliveryGlossary implements PDU {
  
  /**
   * Not encoded; set by the caller or drawn by assignSeqNum from the counter shared across PDU
   * classes.
   */
  int seqNum;
  
  Connection connection;
  
  int deliveryId;
  
  boolean deliveryIdFlag = false;
  
  
  public GetDeliveryGlossary(){
  }
  
  public GetDeliveryGlossary(int seqNum,int deliveryId){
    this.seqNum = seqNum;
    this.deliveryId = deliveryId;
    this.deliveryIdFlag = true;
  }
  
  public int getTag(){ return 38; }
  
  /**
   * Only the flag is reset; the stored int remains but is hidden from the getter.
   */
  public void clear(){
    this.deliveryIdFlag = false;
  }
  
  public void debug(StringBuilder sb){
    sb.append("seqNum=").append(seqNum).append(';');
    if ( deliveryIdFlag ) {
      // With no deliveryId set, the debug output ends after "seqNum=N;".
      sb.append("deliveryId=").append(deliveryId);
    }
  }
  
  public String toString(){
    StringBuilder sb=new StringBuilder(128);
    sb.append("GetDeliveryGlossary:");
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
  
  public int getDeliveryId() throws AccessToUndefinedFieldException{
    if ( !deliveryIdFlag ) {
      throw new AccessToUndefinedFieldException("deliveryId");
    }
    return deliveryId;
  }
  public void setDeliveryId(int deliveryId){
    this.deliveryId = deliveryId;
    this.deliveryIdFlag=true;
  }
  public boolean hasDeliveryId(){
    return deliveryIdFlag;
  }
  
  
  
  
  public void encode(BufferWriter writer) throws IOException {
    
    {
      // Checked before anything is written, so a failing encode leaves the writer untouched by
      // this message.
      if ( !deliveryIdFlag ) {
        throw new MissingMandatoryFieldException("deliveryId");
      }
      writer.writeTag( 1 );
      writer.writeIntLV(this.deliveryId);
    }
    
    writer.writeTag(255);
  }
  
  public void decode(BufferReader reader) throws IOException {
    int tagId;
    while( (tagId=reader.readTag()) != 255 ) {
      switch( tagId ) {
        
        case 1:{
          // If tag 1 appears more than once, the last value read is kept.
          this.deliveryId=reader.readIntLV();
          this.deliveryIdFlag=true;
          break;
        }
        
        default:
          throw new IOException("unknown tagId: "+tagId+
              " seqnum: "+seqNum+" msg: "+GetDeliveryGlossary.class.getName());
      }
    }
  }
}
