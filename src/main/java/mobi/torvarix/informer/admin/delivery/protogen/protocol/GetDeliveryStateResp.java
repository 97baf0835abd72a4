/*
 * Response message with two mandatory nested parts: a DeliveryState under tag 2 and
 * DeliveryStatistics under tag 3. encode writes each part as tag, length placeholder and nested
 * encoding, patching the length once the part is written, then closes with tag 255. decode accepts
 * the two tags in any order and stops at 0xff. Each part has its own flag, so the getters, debug
 * and encode check presence independently, and clear resets both flags.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.AccessToUndefinedFieldException;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.Connection;
import mobi.torvarix.protogen.framework.MissingMandatoryFieldException;
import mobi.torvarix.protogen.framework.PDU;

public class GetDeliveryStateResp implements PDU {
 int seqNum;
  Connection connection;
  DeliveryState state;
  boolean stateFlag=false;
  DeliveryStatistics stats;
  boolean statsFlag=false;
  
  public GetDeliveryStateResp() {
  }  
  
  public GetDeliveryStateResp(int seqNum,DeliveryState state,DeliveryStatistics stats) {
    super();
    this.seqNum=seqNum;
    this.state=state;
    this.stateFlag=true;
    this.stats=stats;
    this.statsFlag=true;
  }
  
  public int getTag() {
    return 42;
  }
  
  public void clear() {
    stateFlag=false;
    statsFlag=false;
  }  
  
  public void debug(StringBuilder sb) {
    sb.append("seqNum=").append(seqNum).append(';');
    if(stateFlag) {
      sb.append("state=").append('(');
      state.debug(sb);
      // The semicolon follows state only, so with both parts set the output reads
      // state=(...);stats=(...).
      sb.append(')').append(';');
    }
    if(statsFlag) {
      sb.append("stats=").append('(');
      stats.debug(sb);
      sb.append(')');
    }
  }
  
  public String toString() {
    StringBuilder sb=new StringBuilder(128);
    sb.append("GetDeliveryStateResp:");
    debug(sb);
    return sb.toString();
  }
  
  public int getSeqNum() {
    return seqNum;
  }
  
  public void setSeqNum(int seqNum) {
    this.seqNum=seqNum;
  }
  
  public int assignSeqNum() {
    seqNum=PDU.seqGenerator.incrementAndGet();
    return seqNum;
  }
  
  public Connection getConnection() {
    return connection;
  }
  
  public void setConnection(Connection con) {
    connection=con;
  }
  
  public DeliveryState getState() throws AccessToUndefinedFieldException {
    if(!stateFlag) throw new AccessToUndefinedFieldException("state");
    return state;
  }
  
  public void setState(DeliveryState state) {
    this.state=state;
    stateFlag=true;
  }
  
  public boolean hasState() {
    return stateFlag;
  }
  
  public DeliveryStatistics getStats() throws AccessToUndefinedFieldException {
    if(!statsFlag) throw new AccessToUndefinedFieldException("stats");
    return stats;
  }
  
  public void setStats(DeliveryStatistics stats) {
    this.stats=stats;
    statsFlag=true;
  }
  
  public boolean hasStats() {
    return statsFlag;
  }
  
  public void encode(BufferWriter writer) throws IOException {
    // State is checked first, so when both parts are missing the exception names state.
    if(stateFlag) {
      writer.writeTag(2);
      int pos=writer.size();
      writer.writeLength(0);
      int off=writer.size();
      state.encode(writer);
      // writer.size()-off is the byte count produced by state.encode: 18 bytes gives 18, written
      // back at pos.
      writer.replaceLength(writer.size()-off,pos);
    } else {
      throw new MissingMandatoryFieldException("state");
    }
    // If stats is unset after state has been encoded, the exception leaves state's bytes already
    // in writer.
    if(statsFlag) {
      writer.writeTag(3);
      int pos=writer.size();
      writer.writeLength(0);
      int off=writer.size();
      stats.encode(writer);
      writer.replaceLength(writer.size()-off,pos);
    } else {
      throw new MissingMandatoryFieldException("stats");
    }
    writer.writeTag(255);
  }
  
  public void decode(BufferReader reader) throws IOException {
    while(true) {
      int tag=reader.readTag();
      switch(tag) {
        case 0xff:
          return;
        // Tags are matched by value, so a repeated tag replaces the earlier part with a newly
        // decoded one.
        case 0x02:
          state=new DeliveryState();
          // The length is read and discarded for each part; DeliveryState.decode and
          // DeliveryStatistics.decode decide how much of the nested content they consume.
          reader.readLength();
          state.decode(reader);
          stateFlag=true;
          break;
        case 0x03:
          stats=new DeliveryStatistics();
          reader.readLength();
          stats.decode(reader);
          statsFlag=true;
          break;
        default:
          throw new IOException("unknown tagId: "+tag+" seqnum: "+seqNum+" msg: "+GetDeliveryStateResp.class.getName());
      }
    }
  }
}
