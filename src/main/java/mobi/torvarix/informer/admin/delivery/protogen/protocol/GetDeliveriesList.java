/*
 * Request message, under message tag 50, that carries a deliveries filter and the list of delivery
 * fields to return, encoded as a tag-length-value body. Each payload field is paired with a
 * presence flag. The full constructor and the setters raise the flag, clear() drops it, getters
 * throw AccessToUndefinedFieldException while it is down, and encode throws
 * MissingMandatoryFieldException if either field is absent. encode writes tag 1 (the nested
 * filter), then tag 2 (one byte per result field), then the 255 terminator. decode loops over tags
 * until it reads 255, accepting them in any order.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetDeliveriesList implements PDU {
  
  /**
   * Sequence number that debug prints but encode does not write into the body. It is set directly
   * or drawn from the shared PDU counter by assignSeqNum.
   */
  int seqNum;
  
  Connection connection;
  
  DeliveriesFilter filter;
  
  /**
   * Presence flags start false, so an instance built with the no-arg constructor has no readable
   * fields until they are set or decoded.
   */
  boolean filterFlag = false;
  
  DeliveryFields[] resultFields;
  
  boolean resultFieldsFlag = false;
  
  
  public GetDeliveriesList(){
  }
  
  public GetDeliveriesList(int seqNum,DeliveriesFilter filter,DeliveryFields[] resultFields){
    this.seqNum = seqNum;
    this.filter = filter;
    this.filterFlag = true;
    this.resultFields = resultFields;
    this.resultFieldsFlag = true;
  }
  
  public int getTag(){ return 50; }
  
  /**
   * Only the flags are reset; the old filter and array references stay in place but can no longer
   * be reached through the getters.
   */
  public void clear(){
    this.filterFlag = false;
    this.resultFieldsFlag = false;
  }
  
  public void debug(StringBuilder sb){
    sb.append("seqNum=").append(seqNum).append(';');
    if ( filterFlag ) {
      sb.append("filter=").append('(');
      filter.debug(sb);
      sb.append(')').append(';');
    }
    if ( resultFieldsFlag ) {
      sb.append("resultFields").append('[');
      for(DeliveryFields value : resultFields){
        sb.append(value.toString()).append(',');
      }
      // Removes the trailing comma left by the loop, so "A,B," becomes "A,B". It is skipped for an
      // empty array, so that the '[' is not cut off.
      if(resultFields.length > 0) sb.setLength(sb.length()-1);
      sb.append(']');
    }
  }
  
  public String toString(){
    StringBuilder sb=new StringBuilder(128);
    sb.append("GetDeliveriesList:");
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
  
  public DeliveriesFilter getFilter() throws AccessToUndefinedFieldException{
    if ( !filterFlag ) {
      throw new AccessToUndefinedFieldException("filter");
    }
    return filter;
  }
  public void setFilter(DeliveriesFilter filter){
    this.filter = filter;
    this.filterFlag=true;
  }
  public boolean hasFilter(){
    return filterFlag;
  }
  
  public DeliveryFields[] getResultFields() throws AccessToUndefinedFieldException{
    if ( !resultFieldsFlag ) {
      throw new AccessToUndefinedFieldException("resultFields");
    }
    return resultFields;
  }
  public void setResultFields(DeliveryFields[] resultFields){
    this.resultFields = resultFields;
    this.resultFieldsFlag=true;
  }
  public boolean hasResultFields(){
    return resultFieldsFlag;
  }
  
  
  
  
  public void encode(BufferWriter writer) throws IOException {
    
    {
      if ( !filterFlag ) {
        throw new MissingMandatoryFieldException("filter");
      }
      writer.writeTag( 1 );
      // The length is first written as a placeholder 0 and patched once the nested filter's size
      // is known. pos marks where the length sits, off marks where the filter bytes begin, and
      // size()-off is their byte count.
      int pos = writer.size();
      writer.writeLength(0);
      int off=writer.size();
      filter.encode(writer);
      writer.replaceLength(writer.size()-off,pos);
    }
    
    {
      if ( !resultFieldsFlag ) {
        throw new MissingMandatoryFieldException("resultFields");
      }
      writer.writeTag( 2 );
      int pos = writer.size();
      writer.writeLength(0);
      int off=writer.size();
      // Each field is written as a single byte from getValue(), so the length equals the element
      // count: three fields give length 3.
      for (DeliveryFields v : this.resultFields) {
        writer.appendByte(v.getValue());
      }
      writer.replaceLength(writer.size()-off,pos);
    }
    
    writer.writeTag(255);
  }
  
  public void decode(BufferReader reader) throws IOException {
    int tagId;
    while( (tagId=reader.readTag()) != 255 ) {
      switch( tagId ) {
        
        case 1:{
          this.filter=new DeliveriesFilter();
          // The length is read and discarded; the nested decode is relied on to consume exactly
          // the filter's bytes.
          reader.readLength();
          filter.decode(reader);
          this.filterFlag=true;
          break;
        }
        
        case 2:{
          // Here the length doubles as the element count, matching encode's one byte per field;
          // each byte is mapped back through DeliveryFields.valueOf.
          int sz=reader.readLength();
          this.resultFields=new DeliveryFields[sz];
          for(int i=0;i<sz;i++){
              this.resultFields[i]=DeliveryFields.valueOf((byte)reader.remove());
          }
          this.resultFieldsFlag=true;
          break;
        }
        
        // Any tag other than 1, 2 or 255 aborts decoding with the sequence number in the message.
        // A repeated known tag overwrites the earlier value.
        default:
          throw new IOException("unknown tagId: "+tagId+
              " seqnum: "+seqNum+" msg: "+GetDeliveriesList.class.getName());
      }
    }
  }
}
