/*
 * Lists messages as one request id followed by repeated pack fetches, stopping when the server
 * reports no more or the visitor returns false; counting is handed straight to DcpConnection.
 */
package mobi.torvarix.informer.admin.delivery;

import java.util.ArrayList;
import java.util.List;

import mobi.torvarix.informer.admin.AdminException;

/**
 * Reads messages from the DCP server in packs of expectingTotal and counts them there.
 */
class GetMessagesStrategyImpl implements GetMessagesStrategy {

  public void getMessages(DcpConnection dcp, MessageFilter filter, int expectingTotal, Visitor<Message> visitor)
      throws AdminException {
    int reqId = dcp.getMessages(filter);
    // expectingTotal serves as both the pack size and the list capacity; the list is cleared
    // before each pack because getNextMessages only appends.
    List<Message> pack = new ArrayList<Message>(expectingTotal);
    boolean more;
    do {
      pack.clear();
      more = dcp.getNextMessages(reqId, expectingTotal, pack);
      for (Message m : pack) {
        if (!visitor.visit(m)) {
          return;
        }
      }
    } while (more);
  }

  public int countMessages(DcpConnection dcpConnection, MessageFilter filter) throws AdminException {
    return dcpConnection.countMessages(filter);
  }
}
