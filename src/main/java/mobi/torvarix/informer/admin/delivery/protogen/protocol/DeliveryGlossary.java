/*
 * Carries a list of message strings and converts it to and from the tagged binary form shared with
 * the other protocol types, with a flag marking the list present. Encoding requires the list,
 * while decoding accepts input without it.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;
import java.util.ArrayList;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;

public class DeliveryGlossary {
  String [] messages;
  boolean messagesFlag = false;
  
  
  public DeliveryGlossary(){               
  }
  
  public DeliveryGlossary(String [] messages){
    this.messages = messages;
    messagesFlag = true;
  }
  
  /**
   * Lowers the flag only, so a later encode throws MissingMandatoryFieldException until
   * setMessages is called again.
   */
  public void clear(){
    messagesFlag = false;
  }
  
  public void debug(StringBuilder sb){
    if(messagesFlag){
      sb.append("messages").append('[');
      for(String a_val : messages){
        sb.append(a_val).append(',');
      }
      // Drops the comma written after the last message, if any.
      if(messages.length > 0) sb.setLength(sb.length() - 1);
      sb.append(']');
    }
  }
  
  public String toString(){
    StringBuilder sb = new StringBuilder(128);
    sb.append("DeliveryGlossary:");
    debug(sb);
    return sb.toString();
  }
  
  public String [] getMessages() throws AccessToUndefinedFieldException{
    if(!messagesFlag)
      throw new AccessToUndefinedFieldException("messages");
    return messages;
  }
  
  public void setMessages(String [] messages){
    this.messages = messages;
    this.messagesFlag = true;
  }
  
  public boolean hasMessages(){
    return messagesFlag;
  }
  
  
  /**
   * Writes the list under tag 1 with a length slot patched to the byte count of its strings, then
   * end tag 255. When the flag is down it throws before writing anything, so the writer is left
   * unchanged.
   */
  public void encode(BufferWriter writer) throws IOException,MissingMandatoryFieldException{
    if(messagesFlag){
      writer.writeTag(1);
      int pos = writer.size();
      writer.writeLength(0);
      int off = writer.size();
      for(String v : messages) writer.writeStringLV(v);      writer.replaceLength(writer.size() - off,pos);
    }else throw new MissingMandatoryFieldException("messages");
    writer.writeTag(255);
  }
  
  /**
   * Input lacking tag 1 still decodes normally and leaves the flag in its previous state, so
   * hasMessages() is the way to tell whether a list arrived.
   */
  public void decode(BufferReader reader) throws IOException{
    while(true){
      int tag = reader.readTag();
      switch(tag){
        case 1:{
          int sz = reader.readLength();
          ArrayList<String> arr = new ArrayList<String>();
          int startOff = reader.offset();
          // Stops once the offset reaches the start plus the stored byte length; a zero length
          // gives an empty but flagged array.
          while(reader.offset() < startOff + sz){
            arr.add(reader.readStringLV());
          }
          messages = new String[arr.size()];
          arr.toArray(messages);
          messagesFlag = true;
          break;
        }
        case 255:{ 
          return;
        }
        default:{
          throw new IOException("unknown tagId: " + tag + " msg: " + DeliveryGlossary.class.getName());
        }
      }
    }
  }
}
