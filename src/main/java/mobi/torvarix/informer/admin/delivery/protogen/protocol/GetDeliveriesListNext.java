/*
 * Request for the next page of a deliveries listing, under message tag 52, carrying three
 * integers: reqId, count and timeout. The setters and the full constructor mark each integer as
 * present, clear() unmarks all three, and a getter throws AccessToUndefinedFieldException for an
 * unmarked field. encode requires all three and writes them as tags 1, 2 and 3, followed by the
 * 255 terminator. decode reads tags in any order until 255, setting the matching value and flag.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetDeliveriesListNext implements PDU {
  
  /**
   * Held for debug output and matching only; encode does not write it.
   */
  int seqNum;
  
  Connection connection;
  
  int reqId;
  
  boolean reqIdFlag = false;
  
  int count;
  
  boolean countFlag = false;
  
  int timeout;
  
  boolean timeoutFlag = false;
  
  
  public GetDeliveriesListNext(){
  }
  
  public GetDeliveriesListNext(int seqNum,int reqId,int count,int timeout){
    this.seqNum = seqNum;
    this.reqId = reqId;
    this.reqIdFlag = true;
    this.count = count;
    this.countFlag = true;
    this.timeout = timeout;
    this.timeoutFlag = true;
  }
  
  public int getTag(){ return 52; }
  
  /**
   * The int values are left as they were; only the getters' view of them is reset.
   */
  public void clear(){
    this.reqIdFlag = false;
    this.countFlag = false;
    this.timeoutFlag = false;
  }
  
  public void debug(StringBuilder sb){
    sb.append("seqNum=").append(seqNum).append(';');
    if ( reqIdFlag ) {
      sb.append("reqId=").append(reqId).append(';');
    }
    if ( countFlag ) {
      sb.append("count=").append(count).append(';');
    }
    if ( timeoutFlag ) {
      // The last entry gets no trailing ';', unlike the entries before it.
      sb.append("timeout=").append(timeout);
    }
  }
  
  public String toString(){
    StringBuilder sb=new StringBuilder(128);
    sb.append("GetDeliveriesListNext:");
    debug(sb);
    return sb.toString();
  }
  
  public int getSeqNum(){
    return seqNum;
  }
  public void setSeqNum(int seqNum){
    this.seqNum = seqNum;
  }
  /**
   * Takes the next value from the counter shared by every PDU class, stores it on this message and
   * returns it.
   */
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
  
  public int getCount() throws AccessToUndefinedFieldException{
    if ( !countFlag ) {
      throw new AccessToUndefinedFieldException("count");
    }
    return count;
  }
  public void setCount(int count){
    this.count = count;
    this.countFlag=true;
  }
  public boolean hasCount(){
    return countFlag;
  }
  
  public int getTimeout() throws AccessToUndefinedFieldException{
    if ( !timeoutFlag ) {
      throw new AccessToUndefinedFieldException("timeout");
    }
    return timeout;
  }
  public void setTimeout(int timeout){
    this.timeout = timeout;
    this.timeoutFlag=true;
  }
  public boolean hasTimeout(){
    return timeoutFlag;
  }
  
  
  
  
  public void encode(BufferWriter writer) throws IOException {
    
    {
      // The checks run one field at a time, so a missing count is only reported after reqId's tag
      // and value have already gone into the writer.
      if ( !reqIdFlag ) {
        throw new MissingMandatoryFieldException("reqId");
      }
      writer.writeTag( 1 );
      // Plain ints go straight through writeIntLV, with no placeholder length to patch as the
      // nested structures in the other messages need.
      writer.writeIntLV(this.reqId);
    }
    
    {
      if ( !countFlag ) {
        throw new MissingMandatoryFieldException("count");
      }
      writer.writeTag( 2 );
      writer.writeIntLV(this.count);
    }
    
    {
      if ( !timeoutFlag ) {
        throw new MissingMandatoryFieldException("timeout");
      }
      writer.writeTag( 3 );
      writer.writeIntLV(this.timeout);
    }
    
    writer.writeTag(255);
  }
  
  public void decode(BufferReader reader) throws IOException {
    int tagId;
    // A field absent from the input keeps its flag false. decode does not enforce the mandatory
    // fields, so the gap only shows later, when a getter throws.
    while( (tagId=reader.readTag()) != 255 ) {
      switch( tagId ) {
        
        case 1:{
          this.reqId=reader.readIntLV();
          this.reqIdFlag=true;
          break;
        }
        
        case 2:{
          this.count=reader.readIntLV();
          this.countFlag=true;
          break;
        }
        
        case 3:{
          this.timeout=reader.readIntLV();
          this.timeoutFlag=true;
          break;
        }
        
        // Unknown tags abort decoding. A repeated tag just overwrites the value read earlier.
        default:
          throw new IOException("unknown tagId: "+tagId+
              " seqnum: "+seqNum+" msg: "+GetDeliveriesListNext.class.getName());
      }
    }
  }
}
