/*
 * Contract for protocol messages: getTag identifies the message type, encode and decode write and
 * read the body, and debug appends the field text that the shown implementations use in toString.
 */
package mobi.torvarix.protogen.framework;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A protocol message: a tag, a sequence number and a body of tagged fields.
 */
public interface PDU {

  /**
   * One sequence shared by every message type; assignSeqNum takes the next value from it.
   */
  AtomicInteger seqGenerator = new AtomicInteger();

  int getTag();

  int getSeqNum();

  void setSeqNum(int seqNum);

  int assignSeqNum();

  Connection getConnection();

  void setConnection(Connection con);

  void clear();

  void debug(StringBuilder sb);

  void encode(BufferWriter writer) throws IOException;

  void decode(BufferReader reader) throws IOException;
}
