/*
 * Gives callers login-per-call access to DCP queries: every method opens a DcpConnection, which
 * authenticates, runs one query, and is closed in finally even when a visitor stops early or a
 * call fails. Listings stream packs of PIECE_SIZE into a visitor after skipping offset items on
 * the client side, and message queries go through a GetMessagesStrategy.
 */
package mobi.torvarix.informer.admin.delivery;

import java.util.ArrayList;
import java.util.List;

import mobi.torvarix.informer.admin.AdminException;

/**
 * Read-only delivery queries on the DCP server. Each call logs in with its own login and password
 * on a connection of its own, and closes it when done.
 */
public class DeliveryManager implements UnmodifiableDeliveryManager {

  /**
   * Size of each pack fetched and the capacity of the reused list.
   */
  private static final int PIECE_SIZE = 1000;

  private final String host;
  private final int port;
  /**
   * One strategy instance serves every call; it keeps no per-call state.
   */
  private final GetMessagesStrategy messagesStrategy = new GetMessagesStrategyImpl();

  public DeliveryManager(String host, int port) {
    this.host = host;
    this.port = port;
  }

  public int countDeliveries(String login, String password, DeliveryFilter deliveryFilter) throws AdminException {
    DcpConnection dcp = new DcpConnection(host, port, login, password);
    try {
      return dcp.countDeliveries(deliveryFilter);
    } finally {
      dcp.close();
    }
  }

  public Delivery getDelivery(String login, String password, int deliveryId) throws AdminException {
    DcpConnection dcp = new DcpConnection(host, port, login, password);
    try {
      return dcp.getDelivery(deliveryId);
    } finally {
      dcp.close();
    }
  }

  public void getDeliveries(String login, String password, DeliveryFilter deliveryFilter, int offset, Visitor<Delivery> deliveryVisitor) throws AdminException {
    DcpConnection dcp = new DcpConnection(host, port, login, password);
    try {
      // Offset is applied here rather than by the server, so skipped deliveries are still fetched:
      // e.g. offset 1500 discards the whole first pack of 1000 and the first 500 of the second.
      Visitor<Delivery> visitor = skip(offset, deliveryVisitor);
      int reqId = dcp.getDeliveries(deliveryFilter);
      List<Delivery> pack = new ArrayList<Delivery>(PIECE_SIZE);
      boolean more;
      do {
        // The same list is reused for every pack, and it is emptied first because
        // getNextDeliveries only appends.
        pack.clear();
        more = dcp.getNextDeliveries(reqId, PIECE_SIZE, pack);
        for (Delivery d : pack) {
          if (!visitor.visit(d)) {
            // A visitor answering false ends the listing, and finally still closes the connection.
            return;
          }
        }
      } while (more);
    } finally {
      dcp.close();
    }
  }

  public void getMessages(String login, String password, MessageFilter messageFilter, int offset, Visitor<Message> messageVisitor) throws AdminException {
    DcpConnection dcp = new DcpConnection(host, port, login, password);
    try {
      messagesStrategy.getMessages(dcp, messageFilter, PIECE_SIZE, skip(offset, messageVisitor));
    } finally {
      dcp.close();
    }
  }

  public int countMessages(String login, String password, MessageFilter deliveryMessagesFilter) throws AdminException {
    DcpConnection dcp = new DcpConnection(host, port, login, password);
    try {
      return messagesStrategy.countMessages(dcp, deliveryMessagesFilter);
    } finally {
      dcp.close();
    }
  }

  /**
   * Passes over the first offset values, then hands the rest to visitor.
   */
  private static <T> Visitor<T> skip(final int offset, final Visitor<T> visitor) {
    return new Visitor<T>() {
      // Counts items passed over; each call gets a fresh wrapper starting at 0, and an offset of 0
      // or less skips nothing.
      int skipped;

      public boolean visit(T value) throws AdminException {
        if (skipped < offset) {
          skipped++;
          return true;
        }
        return visitor.visit(value);
      }
    };
  }
}
