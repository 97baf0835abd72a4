/*
 * Carries a request with three mandatory integers, reqId, count and timeout, and converts it to
 * and from a tagged byte stream. Each field has a boolean flag that records whether it is set. The
 * full constructor and the setters raise the flags, clear() lowers them, and the getters refuse
 * unset fields. encode() writes the fields as tags 1, 2 and 3 and then the end tag 255. decode()
 * reads tags in any order until 255. seqNum and connection are kept on the object but are not part
 * of the encoded body.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetNextMessagesPack implements PDU {
  int seqNum;
  Connection connection;
  
  public GetNextMessagesPack(){}
  public GetNextMessagesPack(
    int seqNum,
    int _reqId,
    int _count,
    int _timeout
  ) {
    this.seqNum = seqNum;
    this.reqId = _reqId;
    reqIdFlag=true;
    this.count = _count;
    countFlag=true;
    this.timeout = _timeout;
    timeoutFlag=true;
  }

  /**
   * Message type 45 identifies the whole PDU and is separate from the field tags 1–3 inside the
   * body; the response class in this package returns 46.
   */
  public int getTag() {
    return 45;
  }
  
  /**
   * Only the presence flags are reset. The old values and seqNum stay in the fields, but getters
   * throw until each field is set again.
   */
  public void clear() {
    reqIdFlag=false;
    countFlag=false;
    timeoutFlag=false;
  }
  
  /**
   * Unset fields are skipped. With seqNum 7 and only reqId 3 set, the output is
   * "seqNum=7;reqId=3;".
   */
  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(seqNum).append(';');
    if(reqIdFlag) {
      sb.append("reqId=").append(reqId).append(';');
    }
    if(countFlag) {
      sb.append("count=").append(count).append(';');
    }
    if(timeoutFlag) {
      sb.append("timeout=").append(timeout);
    }
  }
  
  public String toString() {
    StringBuilder sb = new StringBuilder(128);
    sb.append("GetNextMessagesPack:");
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
   * Overwrites any earlier seqNum with the next value of the shared seqGenerator counter and
   * returns it.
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
  
  int reqId;
  boolean reqIdFlag=false;
  public int getReqId() throws AccessToUndefinedFieldException {
    if(!reqIdFlag) {
      throw new AccessToUndefinedFieldException("reqId");
    }
    return reqId;
  }
  public void setReqId(int r) {
    reqId = r;
    reqIdFlag=true;
  }
  public boolean hasReqId() {
    return reqIdFlag;
  }
  
  
  int count;
  boolean countFlag=false;
  public int getCount() throws AccessToUndefinedFieldException {
    if(!countFlag) {
      throw new AccessToUndefinedFieldException("count");
    }
    return count;
  }
  public void setCount(int r) {
    count = r;
    countFlag=true;
  }
  public boolean hasCount() {
    return countFlag;
  }
  
  
  int timeout;
  boolean timeoutFlag=false;
  public int getTimeout() throws AccessToUndefinedFieldException {
    if(!timeoutFlag) {
      throw new AccessToUndefinedFieldException("timeout");
    }
    return timeout;
  }
  public void setTimeout(int r) {
    timeout = r;
    timeoutFlag=true;
  }
  public boolean hasTimeout() {
    return timeoutFlag;
  }
  
  
  /**
   * Fields are checked and written in tag order. If count is unset, tag 1 and reqId are already in
   * the writer when MissingMandatoryFieldException is thrown, so a failed call leaves partial
   * output.
   */
  public void encode(BufferWriter writer) throws IOException {
    if(reqIdFlag) {
      writer.writeTag(1);
      writer.writeIntLV(reqId);
    } else {
      throw new MissingMandatoryFieldException("reqId");
    }
    if(countFlag) {
      writer.writeTag(2);
      writer.writeIntLV(count);
    } else {
      throw new MissingMandatoryFieldException("count");
    }
    if(timeoutFlag) {
      writer.writeTag(3);
      writer.writeIntLV(timeout);
    } else {
      throw new MissingMandatoryFieldException("timeout");
    }
    writer.writeTag(255);
  }
  /**
   * Flags from earlier use are not reset, so call clear() before reusing an instance. A field
   * absent from the stream is not reported here; it fails only when its getter is called. A
   * repeated tag overwrites the earlier value.
   */
  public void decode(BufferReader reader) throws IOException {
    while(true) {
      int tag = reader.readTag();
      switch(tag) {
        case 1:
          reqId = reader.readIntLV();
          reqIdFlag = true;
          continue;
        case 2:
          count = reader.readIntLV();
          countFlag = true;
          continue;
        case 3:
          timeout = reader.readIntLV();
          timeoutFlag = true;
          continue;
        case 255:
          return;
        default:
          // Any tag other than 1, 2, 3 or 255 stops decoding. The message includes seqNum and the
          // class name to identify the failing PDU.
          throw new IOException("unknown tagId: "+tag+" seqnum: "+ seqNum+" msg: "+GetNextMessagesPack.class.getName());
      }
    }
  }
}
