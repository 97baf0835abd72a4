/*
 * Reply message, under tag 39, that wraps one nested DeliveryGlossary structure. The nested
 * structure is written inside a length-prefixed block whose length is patched after the glossary
 * has encoded itself. decode creates a fresh DeliveryGlossary and lets it read its own bytes. A
 * presence flag controls whether the getter and encode accept the field: setGlossary and the full
 * constructor raise it, and clear() drops it.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetDeliveryGlossaryResp implements PDU {
  
  int seqNum;
  
  Connection connection;
  
  /**
   * Only meaningful while glossaryFlag is true; the no-arg constructor leaves it null.
   */
  DeliveryGlossary glossary;
  
  boolean glossaryFlag = false;
  
  
  public GetDeliveryGlossaryResp(){
  }
  
  public GetDeliveryGlossaryResp(int seqNum,DeliveryGlossary glossary){
    this.seqNum = seqNum;
    this.glossary = glossary;
    this.glossaryFlag = true;
  }
  
  public int getTag(){ return 39; }
  
  public void clear(){
    this.glossaryFlag = false;
  }
  
  /**
   * The nested glossary prints itself inside parentheses through its own debug, so its text nests
   * within this message's text.
   */
  public void debug(StringBuilder sb){
    sb.append("seqNum=").append(seqNum).append(';');
    if ( glossaryFlag ) {
      sb.append("glossary=").append('(');
      glossary.debug(sb);
      sb.append(')');
    }
  }
  
  public String toString(){
    StringBuilder sb=new StringBuilder(128);
    sb.append("GetDeliveryGlossaryResp:");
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
  
  public DeliveryGlossary getGlossary() throws AccessToUndefinedFieldException{
    if ( !glossaryFlag ) {
      throw new AccessToUndefinedFieldException("glossary");
    }
    return glossary;
  }
  public void setGlossary(DeliveryGlossary glossary){
    this.glossary = glossary;
    this.glossaryFlag=true;
  }
  public boolean hasGlossary(){
    return glossaryFlag;
  }
  
  
  
  
  public void encode(BufferWriter writer) throws IOException {
    
    {
      if ( !glossaryFlag ) {
        throw new MissingMandatoryFieldException("glossary");
      }
      writer.writeTag( 1 );
      // pos records where the placeholder length sits and off where the glossary bytes start.
      // After encoding, size()-off is the glossary's byte count; a 30-byte glossary, for example,
      // patches the length to 30.
      int pos = writer.size();
      writer.writeLength(0);
      int off=writer.size();
      glossary.encode(writer);
      writer.replaceLength(writer.size()-off,pos);
    }
    
    writer.writeTag(255);
  }
  
  public void decode(BufferReader reader) throws IOException {
    int tagId;
    while( (tagId=reader.readTag()) != 255 ) {
      switch( tagId ) {
        
        case 1:{
          this.glossary=new DeliveryGlossary();
          // The length is read only to move past it; DeliveryGlossary.decode is expected to
          // consume exactly its own bytes before the next tag is read.
          reader.readLength();
          glossary.decode(reader);
          this.glossaryFlag=true;
          break;
        }
        
        // Unknown tags abort decoding with an IOException that names this class.
        default:
          throw new IOException("unknown tagId: "+tagId+
              " seqnum: "+seqNum+" msg: "+GetDeliveryGlossaryResp.class.getName());
      }
    }
  }
}
