/*
 * Holds one message (abonent, type, text, index, user data and a nested MessageFlags) and moves it
 * to and from a tagged stream, using tags 1 to 6 ended by 255. Fields use the value/flag pairing:
 * setters and decode set flags, clear unsets them, and getters, debug and encode act only on set
 * fields. encode requires abonent and msgType. flags is written as a length-prefixed nested block
 * that MessageFlags encodes and decodes through its own methods.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;

public class DeliveryMessage {

  String abonent;
  boolean abonentFlag = false;
  MessageType msgType;
  boolean msgTypeFlag = false;
  String text;
  boolean textFlag = false;
  int index;
  boolean indexFlag = false;
  String userData;
  boolean userDataFlag = false;
  MessageFlags flags;
  boolean flagsFlag = false;

  public DeliveryMessage() {
  }

  public DeliveryMessage(String abonent, MessageType msgType, String text, int index, String userData, MessageFlags flags) {
    this.abonent = abonent;
    this.abonentFlag = true;
    this.msgType = msgType;
    this.msgTypeFlag = true;
    this.text = text;
    this.textFlag = true;
    this.index = index;
    this.indexFlag = true;
    this.userData = userData;
    this.userDataFlag = true;
    this.flags = flags;
    this.flagsFlag = true;
  }

  /**
   * Clears flags only, flagsFlag included. The previous MessageFlags object stays referenced but
   * unused until setFlags or decode replaces it.
   */
  public void clear(){
  
    this.abonentFlag = false;
    
    this.msgTypeFlag = false;
    
    this.textFlag = false;
    
    this.indexFlag = false;
    
    this.userDataFlag = false;
    
    this.flagsFlag = false;
  }

  /**
   * The nested flags are written by MessageFlags.debug inside parentheses, giving output such as
   * "abonent=x;flags=(...)".
   */
  public void debug(StringBuilder sb){
    if (abonentFlag){
      sb.append("abonent=").append(this.abonent).append(';');
    }
    if (msgTypeFlag){
      sb.append("msgType=").append(this.msgType).append(';');
    }
    if (textFlag){
      sb.append("text=").append(this.text).append(';');
    }
    if (indexFlag){
      sb.append("index=").append(this.index).append(';');
    }
    if (userDataFlag){
      sb.append("userData=").append(this.userData).append(';');
    }
    if (flagsFlag){
      sb.append("flags=").append('(');
      this.flags.debug(sb);
      sb.append(')');
    }
  }

  @Override
  public String toString(){
    StringBuilder sb = new StringBuilder(128);
    sb.append("DeliveryMessage:");
    debug(sb);
    return sb.toString();
  }

  public String getAbonent() throws AccessToUndefinedFieldException {
    if (!abonentFlag){
      throw new AccessToUndefinedFieldException("abonent");
    }
    return abonent;
  }

  public void setAbonent(String abonent) {
    this.abonent = abonent;
    this.abonentFlag = true;
  }

  public boolean hasAbonent(){
    return abonentFlag;
  }

  public MessageType getMsgType() throws AccessToUndefinedFieldException {
    if (!msgTypeFlag){
      throw new AccessToUndefinedFieldException("msgType");
    }
    return msgType;
  }

  public void setMsgType(MessageType msgType) {
    this.msgType = msgType;
    this.msgTypeFlag = true;
  }

  public boolean hasMsgType(){
    return msgTypeFlag;
  }

  public String getText() throws AccessToUndefinedFieldException {
    if (!textFlag){
      throw new AccessToUndefinedFieldException("text");
    }
    return text;
  }

  public void setText(String text) {
    this.text = text;
    this.textFlag = true;
  }

  public boolean hasText(){
    return textFlag;
  }

  public int getIndex() throws AccessToUndefinedFieldException {
    if (!indexFlag){
      throw new AccessToUndefinedFieldException("index");
    }
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
    this.indexFlag = true;
  }

  public boolean hasIndex(){
    return indexFlag;
  }

  public String getUserData() throws AccessToUndefinedFieldException {
    if (!userDataFlag){
      throw new AccessToUndefinedFieldException("userData");
    }
    return userData;
  }

  public void setUserData(String userData) {
    this.userData = userData;
    this.userDataFlag = true;
  }

  public boolean hasUserData(){
    return userDataFlag;
  }

  public MessageFlags getFlags() throws AccessToUndefinedFieldException {
    if (!flagsFlag){
      throw new AccessToUndefinedFieldException("flags");
    }
    return flags;
  }

  public void setFlags(MessageFlags flags) {
    this.flags = flags;
    this.flagsFlag = true;
  }

  public boolean hasFlags(){
    return flagsFlag;
  }

  /**
   * abonent is checked before msgType. If only msgType is missing, the abonent tag and value are
   * already in the writer when MissingMandatoryFieldException is thrown.
   */
  public void encode(BufferWriter writer) throws IOException {
    if (abonentFlag){
      writer.writeTag(1);
      writer.writeStringLV(abonent);
    }else
    {
      throw new MissingMandatoryFieldException("abonent");
    }
    if (msgTypeFlag){
      writer.writeTag(2);
      writer.writeByteLV(msgType.getValue());
    }else
    {
      throw new MissingMandatoryFieldException("msgType");
    }
    if (textFlag){
      writer.writeTag(3);
      writer.writeStringLV(text);
    }
    if (indexFlag){
      writer.writeTag(4);
      writer.writeIntLV(index);
    }
    if (userDataFlag){
      writer.writeTag(5);
      writer.writeStringLV(userData);
    }
    if (flagsFlag){
      writer.writeTag(6);
      // The nested block's size is unknown until it is encoded, so a zero length is written at pos
      // as a placeholder. flags is then encoded from off onward, and replaceLength patches pos
      // with the byte count. For example, if flags.encode writes 9 bytes, size goes from off to
      // off+9 and 9 replaces the 0.
      int pos = writer.size();
      writer.writeLength(0);
      int off = writer.size();
      flags.encode(writer);
      writer.replaceLength(writer.size() - off, pos);
    }
    writer.writeTag(255);
  }

  /**
   * Reads tags until 255 without clearing earlier state or checking that abonent and msgType
   * arrived, so the result may lack fields that encode requires.
   */
  public void decode(BufferReader reader) throws IOException {
    int tag;
    while((tag=reader.readTag())!=255)
    {
      switch (tag){
        case 1:
            abonent = reader.readStringLV();
            abonentFlag = true;
        break;
        case 2:
            msgType = MessageType.valueOf(reader.readByteLV());
            msgTypeFlag = true;
        break;
        case 3:
            text = reader.readStringLV();
            textFlag = true;
        break;
        case 4:
            index = reader.readIntLV();
            indexFlag = true;
        break;
        case 5:
            userData = reader.readStringLV();
            userDataFlag = true;
        break;
        case 6:
          // A new MessageFlags is created for each tag 6, so no values carry over from an earlier
          // object. The length is read only to move past it, and flags.decode then reads the
          // nested fields.
          flags = new MessageFlags();
          reader.readLength();
          flags.decode(reader);
          flagsFlag = true;
        break;
        // A tag other than 1 to 6 or 255 ends decoding with an IOException, and fields already
        // read stay set.
        default:
          throw new IOException("unknown tagId: "+tag+" msg: "+DeliveryMessage.class.getName());
      }
    }
  }

}
