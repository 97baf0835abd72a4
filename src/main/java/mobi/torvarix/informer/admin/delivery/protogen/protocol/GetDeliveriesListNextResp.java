/*
 * Reply to a next-page request, under message tag 53, carrying a moreDeliveries boolean and an
 * array of DeliveryListInfo entries. As in the other messages, presence flags guard each field:
 * setters raise them, clear() drops them, getters throw while they are down, and encode refuses to
 * write an absent field. The info array goes out as one length-prefixed block of consecutive
 * nested entries. decode splits that block back into entries by tracking byte offsets rather than
 * counting elements. The 255 tag closes the body in both directions.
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

public class GetDeliveriesListNextResp implements PDU {
  
  int seqNum;
  
  Connection connection;
  
  /**
   * Guarded by moreDeliveriesFlag; getMoreDeliveries() returns this value, while
   * hasMoreDeliveries() reports only whether it has been set.
   */
  boolean moreDeliveries;
  
  boolean moreDeliveriesFlag = false;
  
  DeliveryListInfo[] info;
  
  boolean infoFlag = false;
  
  
  public GetDeliveriesListNextResp(){
  }
  
  public GetDeliveriesListNextResp(int seqNum,boolean moreDeliveries,DeliveryListInfo[] info){
    this.seqNum = seqNum;
    this.moreDeliveries = moreDeliveries;
    this.moreDeliveriesFlag = true;
    this.info = info;
    this.infoFlag = true;
  }
  
  public int getTag(){ return 53; }
  
  /**
   * Resets presence only; the boolean and the array reference are not cleared.
   */
  public void clear(){
    this.moreDeliveriesFlag = false;
    this.infoFlag = false;
  }
  
  public void debug(StringBuilder sb){
    sb.append("seqNum=").append(seqNum).append(';');
    if ( moreDeliveriesFlag ) {
      sb.append("moreDeliveries=").append(moreDeliveries).append(';');
    }
    if ( infoFlag ) {
      sb.append("info").append('[');
      for(DeliveryListInfo value : info){
        sb.append(value.toString()).append(',');
      }
      // Strips the last comma when at least one entry was printed, giving "[x,y]" rather than
      // "[x,y,]".
      if(info.length > 0) sb.setLength(sb.length()-1);
      sb.append(']');
    }
  }
  
  public String toString(){
    StringBuilder sb=new StringBuilder(128);
    sb.append("GetDeliveriesListNextResp:");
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
  
  public boolean getMoreDeliveries() throws AccessToUndefinedFieldException{
    if ( !moreDeliveriesFlag ) {
      throw new AccessToUndefinedFieldException("moreDeliveries");
    }
    return moreDeliveries;
  }
  public void setMoreDeliveries(boolean moreDeliveries){
    this.moreDeliveries = moreDeliveries;
    this.moreDeliveriesFlag=true;
  }
  public boolean hasMoreDeliveries(){
    return moreDeliveriesFlag;
  }
  
  public DeliveryListInfo[] getInfo() throws AccessToUndefinedFieldException{
    if ( !infoFlag ) {
      throw new AccessToUndefinedFieldException("info");
    }
    return info;
  }
  public void setInfo(DeliveryListInfo[] info){
    this.info = info;
    this.infoFlag=true;
  }
  public boolean hasInfo(){
    return infoFlag;
  }
  
  
  
  
  public void encode(BufferWriter writer) throws IOException {
    
    {
      if ( !moreDeliveriesFlag ) {
        throw new MissingMandatoryFieldException("moreDeliveries");
      }
      writer.writeTag( 1 );
      writer.writeBoolLV(this.moreDeliveries);
    }
    
    {
      if ( !infoFlag ) {
        throw new MissingMandatoryFieldException("info");
      }
      writer.writeTag( 2 );
      // A placeholder length is patched after all entries are written, so the prefix holds the
      // total byte size of every entry together, not how many there are.
      int pos = writer.size();
      writer.writeLength(0);
      int off=writer.size();
      // An empty array still produces tag 2 with length 0. On decoding, that yields an empty array
      // with infoFlag set.
      for (DeliveryListInfo v : this.info) {
        v.encode(writer);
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
          this.moreDeliveries=reader.readBoolLV();
          this.moreDeliveriesFlag=true;
          break;
        }
        
        case 2:{
          // sz counts bytes, not entries. For example, two entries of 18 and 22 bytes give sz 40,
          // and the loop stops once the offset has advanced 40 bytes past startOff.
          int sz=reader.readLength();
          ArrayList<DeliveryListInfo> arr = new ArrayList<>();
          int startOff=reader.offset();
          // Each item.decode must consume exactly its own bytes, or the offset check will start
          // the next entry in the wrong place.
          while( reader.offset() < startOff+sz ) {
              DeliveryListInfo item=new DeliveryListInfo();
              item.decode(reader);
              arr.add(item);
          }
          // Copies the collected entries into an array of exactly the decoded size.
          this.info=new DeliveryListInfo[arr.size()];
          arr.toArray(this.info);
          this.infoFlag=true;
          break;
        }
        
        // Any tag other than 1, 2 or 255 fails the whole decode.
        default:
          throw new IOException("unknown tagId: "+tagId+
              " seqnum: "+seqNum+" msg: "+GetDeliveriesListNextResp.class.getName());
      }
    }
  }
}
