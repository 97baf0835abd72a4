/*
 * Carries a request with one optional string, userId, and converts it to and from a tagged byte
 * stream. Tag 1 carries the string when its flag is set, and tag 255 ends the body. Unlike the
 * other requests shown, encode() does not throw when the field is unset. It then writes only the
 * end tag, and decoding that body leaves userId unset.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.PDU;

public class GetUserStats implements PDU {
  int seqNum;
  Connection connection;
  
  public GetUserStats(){}
  public GetUserStats(
    int seqNum,
    String _userId
  ) {
    this.seqNum = seqNum;
    this.userId = _userId;
    userIdFlag=true;
  }

  /**
   * Message type 12; the response class GetUserStatsResp uses 13.
   */
  public int getTag() {
    return 12;
  }
  
  /**
   * Lowers the flag only, so getUserId() throws until setUserId() or decode sets it again.
   */
  public void clear() {
    userIdFlag=false;
  }
  
  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(seqNum).append(';');
    if(userIdFlag) {
      sb.append("userId=").append(userId);
    }
  }
  
  public String toString() {
    StringBuilder sb = new StringBuilder(128);
    sb.append("GetUserStats:");
    debug(sb);
    return sb.toString();
  }
  
  public int getSeqNum() {
    return seqNum;
  }
  
  public void setSeqNum(int seqNum) {
    this.seqNum = seqNum;
  }

  /**
   * Takes the next value from the shared seqGenerator counter and replaces any earlier seqNum.
   */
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
  
  String userId;
  boolean userIdFlag=false;
  public String getUserId() throws AccessToUndefinedFieldException {
    if(!userIdFlag) {
      throw new AccessToUndefinedFieldException("userId");
    }
    return userId;
  }
  public void setUserId(String r) {
    userId = r;
    userIdFlag=true;
  }
  public boolean hasUserId() {
    return userIdFlag;
  }
  
  
  public void encode(BufferWriter writer) throws IOException {
    if(userIdFlag) {
      writer.writeTag(1);
      writer.writeStringLV(userId);
    }
    writer.writeTag(255);
  }
  /**
   * Reads until tag 255. A repeated tag 1 overwrites the earlier string, and any other tag throws
   * IOException naming seqNum and this class.
   */
  public void decode(BufferReader reader) throws IOException {
    while(true) {
      int tag = reader.readTag();
      switch(tag) {
        case 1:
          userId = reader.readStringLV();
          userIdFlag = true;
          continue;
        case 255:
          return;
        default:
          throw new IOException("unknown tagId: "+tag+" seqnum: "+ seqNum+" msg: "+GetUserStats.class.getName());
      }
    }
  }
}
