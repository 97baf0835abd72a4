/*
 * Carries a response holding a boolean moreMessages and an array of MessageInfo records, each with
 * a presence flag, and converts it to and from a tagged byte stream. encode() requires both
 * fields. It writes tag 1 with the boolean, then tag 2 with a byte length followed by each
 * element's own encoding, then the end tag 255. decode() reverses this and rebuilds the array by
 * decoding MessageInfo items until the declared byte length is used up.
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

public class GetNextMessagesPackResp implements PDU {
  int seqNum;
  Connection connection;
  
  public GetNextMessagesPackResp(){}
  public GetNextMessagesPackResp(
    int seqNum,
    boolean _moreMessages,
    MessageInfo[] _info
  ) {
    this.seqNum = seqNum;
    this.moreMessages = _moreMessages;
    moreMessagesFlag=true;
    this.info = _info;
    infoFlag=true;
  }

  /**
   * Message type 46; the request class GetNextMessagesPack uses 45.
   */
  public int getTag() {
    return 46;
  }
  
  /**
   * Only the flags are reset; the old info array reference stays in the field.
   */
  public void clear() {
    moreMessagesFlag=false;
    infoFlag=false;
  }
  
  /**
   * Elements are printed through their own toString(). With seqNum 4, moreMessages true and two
   * elements a and b, the output is "seqNum=4;moreMessages=true;info[a,b]".
   */
  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(seqNum).append(';');
    if(moreMessagesFlag) {
      sb.append("moreMessages=").append(moreMessages).append(';');
    }
    if(infoFlag) {
      sb.append("info").append('[');
      for(MessageInfo o:info) {
        sb.append(o.toString()).append(',');
      }
      // drop the trailing comma, if any element was written
      if(info.length > 0) {
        sb.setLength(sb.length()-1);
      }
      sb.append(']');
    }
  }
  
  public String toString() {
    StringBuilder sb = new StringBuilder(128);
    sb.append("GetNextMessagesPackResp:");
    debug(sb);
    return sb.toString();
  }
  
  public int getSeqNum() {
    return seqNum;
  }
  
  public void setSeqNum(int seqNum) {
    this.seqNum = seqNum;
  }

  public int assignSeqNum() {
    seqNum = seqGenerator.incrementAndGet();
    return seqNum;
  }
  
  public Connection getConnection() {
    return connection;
  }
  
  public void setConnection(Connection con) {
    connection = con;
  }
  
  boolean moreMessages;
  boolean moreMessagesFlag=false;
  public boolean getMoreMessages() throws AccessToUndefinedFieldException {
    if(!moreMessagesFlag) {
      throw new AccessToUndefinedFieldException("moreMessages");
    }
    return moreMessages;
  }
  public void setMoreMessages(boolean r) {
    moreMessages = r;
    moreMessagesFlag=true;
  }
  public boolean hasMoreMessages() {
    return moreMessagesFlag;
  }
  
  
  MessageInfo[] info;
  boolean infoFlag=false;
  public MessageInfo[] getInfo() throws AccessToUndefinedFieldException {
    if(!infoFlag) {
      throw new AccessToUndefinedFieldException("info");
    }
    return info;
  }
  public void setInfo(MessageInfo[] r) {
    info = r;
    infoFlag=true;
  }
  public boolean hasInfo() {
    return infoFlag;
  }
  
  
  /**
   * As with the other fields, a missing moreMessages throws before info is examined, and nothing
   * after the failure is written.
   */
  public void encode(BufferWriter writer) throws IOException {
    if(moreMessagesFlag) {
      writer.writeTag(1);
      writer.writeBoolLV(moreMessages);
    } else {
      throw new MissingMandatoryFieldException("moreMessages");
    }
    if(infoFlag) {
      writer.writeTag(2);
      // The byte length of the nested run is not known until every element is written. So a
      // placeholder 0 is written at pos and patched afterwards with the bytes written since off.
      // Two elements of 10 and 14 bytes give replaceLength(24, pos). An empty array leaves the
      // length at 0.
      int pos = writer.size();
      writer.writeLength(0);
      int off = writer.size();
      for(MessageInfo v:info) {
        v.encode(writer);
      }
      writer.replaceLength(writer.size()-off,pos);
    } else {
      throw new MissingMandatoryFieldException("info");
    }
    writer.writeTag(255);
  }
  /**
   * Flags from earlier use survive, so call clear() first when reusing an instance. Fields absent
   * from the stream are only noticed by their getters.
   */
  public void decode(BufferReader reader) throws IOException {
    while(true) {
      int tag = reader.readTag();
      switch(tag) {
        case 1:
          moreMessages = reader.readBoolLV();
          moreMessagesFlag = true;
          continue;
        case 2:{
          // sz counts bytes, not elements. Items are decoded until the reader offset reaches
          // startOff+sz, so length 0 yields an empty array. Each MessageInfo.decode must consume
          // exactly its own bytes for the loop to stop at the boundary.
          int sz=reader.readLength();
          ArrayList<MessageInfo> arr = new ArrayList<MessageInfo>();
          int startOff=reader.offset();
          while(reader.offset()<startOff+sz) {
            MessageInfo item = new MessageInfo();
            item.decode(reader);
            arr.add(item);
          }
          // The list is copied into an array of exactly its size, which replaces any earlier info.
          info = new MessageInfo[arr.size()];
          arr.toArray(info);
          infoFlag = true;
        }
          continue;
        case 255:
          return;
        default:
          throw new IOException("unknown tagId: "+tag+" seqnum: "+ seqNum+" msg: "+GetNextMessagesPackResp.class.getName());
      }
    }
  }
}
