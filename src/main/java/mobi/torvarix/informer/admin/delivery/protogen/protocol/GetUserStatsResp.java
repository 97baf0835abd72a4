/*
 * Carries a response with six counters: a short connection count and five int delivery counts for
 * the active, paused, planned, finished and cancelled states. It converts them to and from a
 * tagged byte stream. Each counter has a presence flag. The full constructor raises all six flags,
 * each setter raises one, clear() lowers them all, and getters throw for any counter not set.
 * encode() requires all six and writes them as tags 1 to 6 in that order, then the end tag 255.
 * decode() accepts them in any order and stops at 255.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetUserStatsResp implements PDU {
  int seqNum;
  Connection connection;
  
  public GetUserStatsResp(){}
  /**
   * Only the connection count is a short, which matches the writeShortLV and readShortLV calls
   * used for tag 1. The other five counts are ints.
   */
  public GetUserStatsResp(
    int seqNum,
    short _currentConnectionsCount,
    int _currentActiveDeliveriesCount,
    int _currentPausedDeliveriesCount,
    int _currentPlannedDeliveriesCount,
    int _currentFinishedDeliveriesCount,
    int _currentCancelledDeliveriesCount
  ) {
    this.seqNum = seqNum;
    this.currentConnectionsCount = _currentConnectionsCount;
    currentConnectionsCountFlag=true;
    this.currentActiveDeliveriesCount = _currentActiveDeliveriesCount;
    currentActiveDeliveriesCountFlag=true;
    this.currentPausedDeliveriesCount = _currentPausedDeliveriesCount;
    currentPausedDeliveriesCountFlag=true;
    this.currentPlannedDeliveriesCount = _currentPlannedDeliveriesCount;
    currentPlannedDeliveriesCountFlag=true;
    this.currentFinishedDeliveriesCount = _currentFinishedDeliveriesCount;
    currentFinishedDeliveriesCountFlag=true;
    this.currentCancelledDeliveriesCount = _currentCancelledDeliveriesCount;
    currentCancelledDeliveriesCountFlag=true;
  }

  /**
   * Message type 13, one above the 12 returned by the request class GetUserStats.
   */
  public int getTag() {
    return 13;
  }
  
  /**
   * Values stay in their fields; only the six flags are lowered, so all getters throw until the
   * fields are set again.
   */
  public void clear() {
    currentConnectionsCountFlag=false;
    currentActiveDeliveriesCountFlag=false;
    currentPausedDeliveriesCountFlag=false;
    currentPlannedDeliveriesCountFlag=false;
    currentFinishedDeliveriesCountFlag=false;
    currentCancelledDeliveriesCountFlag=false;
  }
  
  /**
   * Each set counter is printed as name=value. Every entry except the last ends with ';', so a
   * string ending in ';' shows that currentCancelledDeliveriesCount was unset. With all six set to
   * 1 and seqNum 2, the output ends with
   * "currentFinishedDeliveriesCount=1;currentCancelledDeliveriesCount=1".
   */
  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(seqNum).append(';');
    if(currentConnectionsCountFlag) {
      sb.append("currentConnectionsCount=").append(currentConnectionsCount).append(';');
    }
    if(currentActiveDeliveriesCountFlag) {
      sb.append("currentActiveDeliveriesCount=").append(currentActiveDeliveriesCount).append(';');
    }
    if(currentPausedDeliveriesCountFlag) {
      sb.append("currentPausedDeliveriesCount=").append(currentPausedDeliveriesCount).append(';');
    }
    if(currentPlannedDeliveriesCountFlag) {
      sb.append("currentPlannedDeliveriesCount=").append(currentPlannedDeliveriesCount).append(';');
    }
    if(currentFinishedDeliveriesCountFlag) {
      sb.append("currentFinishedDeliveriesCount=").append(currentFinishedDeliveriesCount).append(';');
    }
    if(currentCancelledDeliveriesCountFlag) {
      sb.append("currentCancelledDeliveriesCount=").append(currentCancelledDeliveriesCount);
    }
  }
  
  public String toString() {
    StringBuilder sb = new StringBuilder(128);
    sb.append("GetUserStatsResp:");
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
   * Overwrites seqNum with the next value from the shared seqGenerator counter, so each call
   * returns a new number.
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
  
  /**
   * The value and flag live side by side. The getter checks the flag rather than the value, so a
   * legitimately set 0 is still returned while an unset field throws.
   */
  short currentConnectionsCount;
  boolean currentConnectionsCountFlag=false;
  public short getCurrentConnectionsCount() throws AccessToUndefinedFieldException {
    if(!currentConnectionsCountFlag) {
      throw new AccessToUndefinedFieldException("currentConnectionsCount");
    }
    return currentConnectionsCount;
  }
  public void setCurrentConnectionsCount(short r) {
    currentConnectionsCount = r;
    currentConnectionsCountFlag=true;
  }
  public boolean hasCurrentConnectionsCount() {
    return currentConnectionsCountFlag;
  }
  
  
  /**
   * This and the four delivery counters below follow the same pattern as the connection count but
   * hold ints, each written with writeIntLV under its own tag from 2 to 6.
   */
  int currentActiveDeliveriesCount;
  boolean currentActiveDeliveriesCountFlag=false;
  public int getCurrentActiveDeliveriesCount() throws AccessToUndefinedFieldException {
    if(!currentActiveDeliveriesCountFlag) {
      throw new AccessToUndefinedFieldException("currentActiveDeliveriesCount");
    }
    return currentActiveDeliveriesCount;
  }
  public void setCurrentActiveDeliveriesCount(int r) {
    currentActiveDeliveriesCount = r;
    currentActiveDeliveriesCountFlag=true;
  }
  public boolean hasCurrentActiveDeliveriesCount() {
    return currentActiveDeliveriesCountFlag;
  }
  
  
  int currentPausedDeliveriesCount;
  boolean currentPausedDeliveriesCountFlag=false;
  public int getCurrentPausedDeliveriesCount() throws AccessToUndefinedFieldException {
    if(!currentPausedDeliveriesCountFlag) {
      throw new AccessToUndefinedFieldException("currentPausedDeliveriesCount");
    }
    return currentPausedDeliveriesCount;
  }
  public void setCurrentPausedDeliveriesCount(int r) {
    currentPausedDeliveriesCount = r;
    currentPausedDeliveriesCountFlag=true;
  }
  public boolean hasCurrentPausedDeliveriesCount() {
    return currentPausedDeliveriesCountFlag;
  }
  
  
  int currentPlannedDeliveriesCount;
  boolean currentPlannedDeliveriesCountFlag=false;
  public int getCurrentPlannedDeliveriesCount() throws AccessToUndefinedFieldException {
    if(!currentPlannedDeliveriesCountFlag) {
      throw new AccessToUndefinedFieldException("currentPlannedDeliveriesCount");
    }
    return currentPlannedDeliveriesCount;
  }
  public void setCurrentPlannedDeliveriesCount(int r) {
    currentPlannedDeliveriesCount = r;
    currentPlannedDeliveriesCountFlag=true;
  }
  public boolean hasCurrentPlannedDeliveriesCount() {
    return currentPlannedDeliveriesCountFlag;
  }
  
  
  int currentFinishedDeliveriesCount;
  boolean currentFinishedDeliveriesCountFlag=false;
  public int getCurrentFinishedDeliveriesCount() throws AccessToUndefinedFieldException {
    if(!currentFinishedDeliveriesCountFlag) {
      throw new AccessToUndefinedFieldException("currentFinishedDeliveriesCount");
    }
    return currentFinishedDeliveriesCount;
  }
  public void setCurrentFinishedDeliveriesCount(int r) {
    currentFinishedDeliveriesCount = r;
    currentFinishedDeliveriesCountFlag=true;
  }
  public boolean hasCurrentFinishedDeliveriesCount() {
    return currentFinishedDeliveriesCountFlag;
  }
  
  
  int currentCancelledDeliveriesCount;
  boolean currentCancelledDeliveriesCountFlag=false;
  public int getCurrentCancelledDeliveriesCount() throws AccessToUndefinedFieldException {
    if(!currentCancelledDeliveriesCountFlag) {
      throw new AccessToUndefinedFieldException("currentCancelledDeliveriesCount");
    }
    return currentCancelledDeliveriesCount;
  }
  public void setCurrentCancelledDeliveriesCount(int r) {
    currentCancelledDeliveriesCount = r;
    currentCancelledDeliveriesCountFlag=true;
  }
  public boolean hasCurrentCancelledDeliveriesCount() {
    return currentCancelledDeliveriesCountFlag;
  }
  
  
  /**
   * Fields are checked in tag order 1 to 6, and the first unset one throws
   * MissingMandatoryFieldException. Every earlier field has already been written by then. For
   * example, if only the cancelled count is missing, tags 1 to 5 are in the writer but no end tag.
   */
  public void encode(BufferWriter writer) throws IOException {
    if(currentConnectionsCountFlag) {
      writer.writeTag(1);
      // Tag 1 is written with the short encoder, so the decoder must read it with readShortLV for
      // the rest of the stream to stay aligned.
      writer.writeShortLV(currentConnectionsCount);
    } else {
      throw new MissingMandatoryFieldException("currentConnectionsCount");
    }
    if(currentActiveDeliveriesCountFlag) {
      writer.writeTag(2);
      writer.writeIntLV(currentActiveDeliveriesCount);
    } else {
      throw new MissingMandatoryFieldException("currentActiveDeliveriesCount");
    }
    if(currentPausedDeliveriesCountFlag) {
      writer.writeTag(3);
      writer.writeIntLV(currentPausedDeliveriesCount);
    } else {
      throw new MissingMandatoryFieldException("currentPausedDeliveriesCount");
    }
    if(currentPlannedDeliveriesCountFlag) {
      writer.writeTag(4);
      writer.writeIntLV(currentPlannedDeliveriesCount);
    } else {
      throw new MissingMandatoryFieldException("currentPlannedDeliveriesCount");
    }
    if(currentFinishedDeliveriesCountFlag) {
      writer.writeTag(5);
      writer.writeIntLV(currentFinishedDeliveriesCount);
    } else {
      throw new MissingMandatoryFieldException("currentFinishedDeliveriesCount");
    }
    if(currentCancelledDeliveriesCountFlag) {
      writer.writeTag(6);
      writer.writeIntLV(currentCancelledDeliveriesCount);
    } else {
      throw new MissingMandatoryFieldException("currentCancelledDeliveriesCount");
    }
    writer.writeTag(255);
  }
  /**
   * Flags set by earlier use are not reset, so clear() is needed before reusing an instance. A
   * counter absent from the stream keeps its previous state, and a repeated tag overwrites the
   * earlier value.
   */
  public void decode(BufferReader reader) throws IOException {
    while(true) {
      int tag = reader.readTag();
      switch(tag) {
        case 1:
          // Tag 1 is read as a short, mirroring encode(). Every other tag is read as an int.
          currentConnectionsCount = reader.readShortLV();
          currentConnectionsCountFlag = true;
          continue;
        case 2:
          currentActiveDeliveriesCount = reader.readIntLV();
          currentActiveDeliveriesCountFlag = true;
          continue;
        case 3:
          currentPausedDeliveriesCount = reader.readIntLV();
          currentPausedDeliveriesCountFlag = true;
          continue;
        case 4:
          currentPlannedDeliveriesCount = reader.readIntLV();
          currentPlannedDeliveriesCountFlag = true;
          continue;
        case 5:
          currentFinishedDeliveriesCount = reader.readIntLV();
          currentFinishedDeliveriesCountFlag = true;
          continue;
        case 6:
          currentCancelledDeliveriesCount = reader.readIntLV();
          currentCancelledDeliveriesCountFlag = true;
          continue;
        // Stopping at 255 does not check that all six counters arrived. A missing one is only
        // noticed through its has method or when its getter throws
        // AccessToUndefinedFieldException.
        case 255:
          return;
        default:
          // Any tag outside 1–6 and 255 ends decoding with an IOException that names the tag,
          // seqNum and this class.
          throw new IOException("unknown tagId: "+tag+" seqnum: "+ seqNum+" msg: "+GetUserStatsResp.class.getName());
      }
    }
  }
}
