/*
 * Record with no fields: encode writes only end tag 255, and decode accepts only that tag,
 * throwing IOException naming the first other tag it reads.
 */
package mobi.torvarix.informer.admin.delivery.protogen.protocol;

import java.io.IOException;

import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;

/**
 * Per-message options of a DeliveryMessage. The record has no fields yet: its body is the end tag
 * alone.
 */
public class MessageFlags {

  public MessageFlags() {
  }

  public void clear(){
  }

  public void debug(StringBuilder sb){
  }

  @Override
  public String toString(){
    StringBuilder sb = new StringBuilder(128);
    sb.append("MessageFlags:");
    debug(sb);
    return sb.toString();
  }

  public void encode(BufferWriter writer) throws IOException {
    writer.writeTag(255);
  }

  public void decode(BufferReader reader) throws IOException {
    int tag;
    // The loop never runs twice: any tag but 255 throws at once, so unknown fields are refused,
    // not skipped.
    while((tag=reader.readTag())!=255)
    {
      throw new IOException("unknown tagId: "+tag+" msg: "+MessageFlags.class.getName());
    }
  }

}
