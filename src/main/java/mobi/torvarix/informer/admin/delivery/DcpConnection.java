/*
 * Turns this package's filters and records into DCP protocol messages and back, over one TCP
 * socket that the constructor opens and authenticates. Every public query goes through send, which
 * numbers, encodes and writes the request, then reads one length-prefixed frame as the answer, so
 * calls on one instance must not interleave. Listings and counts run in two phases: a first
 * request returns a server request id, and follow-up requests for that id fetch packs until the
 * server reports no more. Dates travel as text in one fixed pattern, and the message states Retry
 * and Killed fold into Process and Failed.
 */
package mobi.torvarix.informer.admin.delivery;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import mobi.torvarix.informer.admin.AdminException;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.CountDeliveries;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.CountDeliveriesNext;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.CountDeliveriesNextResp;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.CountDeliveriesResp;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.CountMessages;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.CountMessagesPack;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.CountMessagesPackResp;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.CountMessagesResp;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.DcpClient;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.DeliveriesFilter;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.DeliveryFields;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.DeliveryInfo;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.DeliveryListInfo;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.DeliveryMessageState;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.FailResponse;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.GetDeliveriesList;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.GetDeliveriesListNext;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.GetDeliveriesListNextResp;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.GetDeliveriesListResp;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.GetDeliveryInfo;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.GetDeliveryInfoResp;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.GetNextMessagesPack;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.GetNextMessagesPackResp;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.MessageInfo;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.ReqField;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.RequestMessagesState;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.RequestMessagesStateResp;
import mobi.torvarix.informer.admin.delivery.protogen.protocol.UserAuth;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.PDU;

/**
 * One logged-in session with the DCP server. Each request goes out as a length-prefixed frame and
 * waits for its answer; a FailResponse answer ends in AdminException.
 */
public class DcpConnection {

  /**
   * Pattern for every date sent or read: day, month, four-digit year and 24-hour time to the
   * second, so milliseconds are dropped on the way out and read back as zero.
   */
  private static final String DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";

  // seconds the server may take to prepare the next pack
  private static final int TIMEOUT = 60;

  /**
   * Pack size for the count loops; e.g. if the server answers counts of 1000, 1000 and 500 with
   * the more flag set, set, then clear, the loop sums them to 2500.
   */
  private static final int COUNT_PIECE_SIZE = 1000;

  private final Socket socket;
  /**
   * Buffered and wrapped in DataInputStream so send can read a four-byte big-endian length and
   * then exactly that many bytes.
   */
  private final DataInputStream in;
  private final OutputStream out;

  /**
   * Connects and logs in at once, so any instance that exists has already been accepted; a failed
   * connect becomes AdminException naming host and port.
   */
  public DcpConnection(String host, int port, String login, String password) throws AdminException {
    try {
      socket = new Socket(host, port);
      in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      out = socket.getOutputStream();
    } catch (IOException e) {
      throw new AdminException("Can't connect to DCP server " + host + ':' + port, e);
    }
    try {
      // The answer is discarded: any reply other than FailResponse counts as a successful login.
      send(new UserAuth(0, login, password));
    } catch (AdminException e) {
      // Closes the socket before rethrowing, so a refused login does not leave it open.
      close();
      throw e;
    }
  }

  private PDU send(PDU request) throws AdminException {
    // Gives each request a fresh sequence number before it is encoded.
    request.assignSeqNum();
    try {
      BufferWriter writer = new BufferWriter();
      DcpClient.encodeMessage(writer, request);
      out.write(writer.toByteArray());
      out.flush();
      // The answer's length comes first; readFully blocks until the whole frame has arrived, or
      // throws EOFException if the stream ends early.
      byte[] frame = new byte[in.readInt()];
      in.readFully(frame);
      // Whatever frame arrives next is taken as the answer to this request; nothing matches
      // sequence numbers, so only one call may be in flight per connection.
      PDU response = DcpClient.decodeMessage(new BufferReader(frame));
      // A refusal from the server becomes AdminException carrying the server's status message.
      if (response instanceof FailResponse) {
        throw new AdminException(((FailResponse) response).getStatusMessage());
      }
      return response;
    } catch (IOException e) {
      // I/O failures name the request, through its toString, in the message.
      throw new AdminException("DCP request " + request + " failed: " + e.getMessage(), e);
    }
  }

  public int countDeliveries(DeliveryFilter filter) throws AdminException {
    try {
      // The first phase opens a count on the server for the filter and returns the id that the
      // follow-up requests refer to.
      int reqId = ((CountDeliveriesResp) send(new CountDeliveries(0, toDcp(filter)))).getReqId();
      int count = 0;
      CountDeliveriesNextResp resp;
      // The loop always asks for at least one pack and stops on the first answer whose more flag
      // is false.
      do {
        resp = (CountDeliveriesNextResp) send(new CountDeliveriesNext(0, reqId, COUNT_PIECE_SIZE, TIMEOUT));
        count += resp.getCount();
      } while (resp.getMoreDeliveries());
      return count;
    } catch (IOException e) {
      throw new AdminException(e.getMessage(), e);
    }
  }

  /**
   * Builds the full record of one delivery; status is never set here, so getStatus stays null on
   * the result and only listing entries carry it.
   */
  public Delivery getDelivery(int deliveryId) throws AdminException {
    try {
      DeliveryInfo info = ((GetDeliveryInfoResp) send(new GetDeliveryInfo(0, deliveryId))).getInfo();
      Delivery d = new Delivery();
      // The id comes from the argument.
      d.setId(deliveryId);
      d.setName(info.getName());
      // Properties guarded by a has check are optional on the wire and stay null when absent; the
      // others are always copied.
      if (info.hasUserId()) d.setUserId(info.getUserId());
      d.setPriority(info.getPriority());
      d.setTransactionMode(info.getTransactionMode());
      if (info.hasStartDate()) d.setStartDate(parseDate(info.getStartDate()));
      if (info.hasEndDate()) d.setEndDate(parseDate(info.getEndDate()));
      d.setActivePeriodEnd(info.getActivePeriodEnd());
      d.setActivePeriodStart(info.getActivePeriodStart());
      d.setActiveWeekDays(info.getActiveWeekDays());
      if (info.hasValidityPeriod()) d.setValidityPeriod(info.getValidityPeriod());
      d.setFlash(info.getFlash());
      d.setUseDataSm(info.getUseDataSm());
      // Mapped by constant name; valueOf throws IllegalArgumentException if the server sends a
      // name the local DeliveryMode lacks.
      d.setDeliveryMode(DeliveryMode.valueOf(info.getDeliveryMode().name()));
      d.setOwner(info.getOwner());
      d.setRetryOnFail(info.getRetryOnFail());
      if (info.hasRetryPolicy()) d.setRetryPolicy(info.getRetryPolicy());
      d.setReplaceMessage(info.getReplaceMessage());
      if (info.hasSvcType()) d.setSvcType(info.getSvcType());
      if (info.hasUserData()) d.setUserData(info.getUserData());
      d.setSourceAddress(info.getSourceAddress());
      d.setFinalDlvRecords(info.getFinalDlvRecords());
      d.setFinalMsgRecords(info.getFinalMsgRecords());
      if (info.hasArchivationPeriod()) d.setArchivationPeriod(info.getArchivationPeriod());
      if (info.hasMessageTimeToLive()) d.setMessageTimeToLive(info.getMessageTimeToLive());
      if (info.hasCreationDate()) d.setCreationDate(parseDate(info.getCreationDate()));
      return d;
    } catch (IOException e) {
      throw new AdminException(e.getMessage(), e);
    }
  }

  /**
   * Starts a listing of the deliveries that pass the filter and returns its request id.
   */
  public int getDeliveries(DeliveryFilter filter) throws AdminException {
    try {
      // Asks for every DeliveryFields value, so list entries carry as many properties as the
      // server offers.
      return ((GetDeliveriesListResp) send(new GetDeliveriesList(0, toDcp(filter), DeliveryFields.values()))).getReqId();
    } catch (IOException e) {
      throw new AdminException(e.getMessage(), e);
    }
  }

  /**
   * Adds the next pack of at most pieceSize deliveries to result; returns whether more are left.
   */
  public boolean getNextDeliveries(int reqId, int pieceSize, Collection<Delivery> result) throws AdminException {
    try {
      GetDeliveriesListNextResp resp = (GetDeliveriesListNextResp) send(new GetDeliveriesListNext(0, reqId, pieceSize, TIMEOUT));
      // Appends to result without clearing it; a caller that reuses one collection must clear it
      // first, as DeliveryManager does.
      for (DeliveryListInfo info : resp.getInfo()) {
        // A list entry fills fewer properties than getDelivery; priority, owner, the flags and
        // similar ones stay at their defaults.
        Delivery d = new Delivery();
        d.setId(info.getDeliveryId());
        if (info.hasUserId()) d.setUserId(info.getUserId());
        if (info.hasName()) d.setName(info.getName());
        // The wire status is mapped to the local enum by constant name.
        if (info.hasStatus()) d.setStatus(DeliveryStatus.valueOf(info.getStatus().name()));
        if (info.hasStartDate()) d.setStartDate(parseDate(info.getStartDate()));
        if (info.hasEndDate()) d.setEndDate(parseDate(info.getEndDate()));
        if (info.hasActivityPeriodStart()) d.setActivePeriodStart(info.getActivityPeriodStart());
        if (info.hasActivityPeriodEnd()) d.setActivePeriodEnd(info.getActivityPeriodEnd());
        if (info.hasUserData()) d.setUserData(info.getUserData());
        if (info.hasCreationDate()) d.setCreationDate(parseDate(info.getCreationDate()));
        result.add(d);
      }
      return resp.getMoreDeliveries();
    } catch (IOException e) {
      throw new AdminException(e.getMessage(), e);
    }
  }

  /**
   * Starts a listing of the messages that pass the filter and returns its request id.
   */
  public int getMessages(MessageFilter filter) throws AdminException {
    RequestMessagesState req = new RequestMessagesState();
    // deliveryId is an int and is always sent, so a filter that never set it asks for delivery 0.
    req.setDeliveryId(filter.getDeliveryId());
    if (filter.getStartDate() != null) req.setStartDate(formatDate(filter.getStartDate()));
    if (filter.getEndDate() != null) req.setEndDate(formatDate(filter.getEndDate()));
    // Each state may widen to two wire states; see toDcp below.
    if (filter.getStates() != null) req.setStates(toDcp(filter.getStates()));
    if (filter.getMsisdnFilter() != null) req.setMsisdnFilter(filter.getMsisdnFilter());
    if (filter.getErrorCodes() != null) req.setCodeFilter(filter.getErrorCodes());
    // Requests every message field.
    req.setFields(ReqField.values());
    try {
      return ((RequestMessagesStateResp) send(req)).getReqId();
    } catch (IOException e) {
      throw new AdminException(e.getMessage(), e);
    }
  }

  /**
   * Adds the next pack of at most pieceSize messages to result; returns whether more are left.
   */
  public boolean getNextMessages(int reqId, int pieceSize, Collection<Message> result) throws AdminException {
    try {
      GetNextMessagesPackResp resp = (GetNextMessagesPackResp) send(new GetNextMessagesPack(0, reqId, pieceSize, TIMEOUT));
      for (MessageInfo info : resp.getInfo()) {
        Message m = new Message();
        m.setId(info.getId());
        // Retry comes back as Process and Killed as Failed, matching the widening used when
        // filtering.
        if (info.hasState()) m.setState(toMessageState(info.getState()));
        if (info.hasDate()) m.setDate(parseDate(info.getDate()));
        if (info.hasAbonent()) m.setAbonent(info.getAbonent());
        if (info.hasText()) m.setText(info.getText());
        // errorCode keeps its default of 0 when the server doesn't send one.
        if (info.hasErrorCode()) m.setErrorCode(info.getErrorCode());
        if (info.hasUserData()) m.setUserData(info.getUserData());
        result.add(m);
      }
      return resp.getMoreMessages();
    } catch (IOException e) {
      throw new AdminException(e.getMessage(), e);
    }
  }

  public int countMessages(MessageFilter filter) throws AdminException {
    // Same filter mapping as getMessages but without a field list, followed by the same
    // pack-counting loop as countDeliveries.
    CountMessages req = new CountMessages();
    req.setDeliveryId(filter.getDeliveryId());
    if (filter.getStartDate() != null) req.setStartDate(formatDate(filter.getStartDate()));
    if (filter.getEndDate() != null) req.setEndDate(formatDate(filter.getEndDate()));
    if (filter.getStates() != null) req.setStates(toDcp(filter.getStates()));
    if (filter.getMsisdnFilter() != null) req.setMsisdnFilter(filter.getMsisdnFilter());
    if (filter.getErrorCodes() != null) req.setCodeFilter(filter.getErrorCodes());
    try {
      int reqId = ((CountMessagesResp) send(req)).getReqId();
      int count = 0;
      CountMessagesPackResp resp;
      do {
        resp = (CountMessagesPackResp) send(new CountMessagesPack(0, reqId, COUNT_PIECE_SIZE, TIMEOUT));
        count += resp.getCount();
      } while (resp.getMoreMessages());
      return count;
    } catch (IOException e) {
      throw new AdminException(e.getMessage(), e);
    }
  }

  /**
   * Closing the socket also closes its streams; an error while closing is ignored, so this can run
   * in finally blocks and on the constructor's failure path.
   */
  public void close() {
    try {
      socket.close();
    } catch (IOException ignored) {
    }
  }

  /**
   * Copies only non-null properties and leaves the rest unset so they don't restrict the query; an
   * empty but non-null array is still sent.
   */
  private static DeliveriesFilter toDcp(DeliveryFilter filter) {
    DeliveriesFilter f = new DeliveriesFilter();
    if (filter.getUserIdFilter() != null) f.setUserIdFilter(filter.getUserIdFilter());
    if (filter.getNameFilter() != null) f.setNameFilter(filter.getNameFilter());
    if (filter.getStatusFilter() != null) {
      mobi.torvarix.informer.admin.delivery.protogen.protocol.DeliveryStatus[] statuses =
          new mobi.torvarix.informer.admin.delivery.protogen.protocol.DeliveryStatus[filter.getStatusFilter().length];
      // Local and wire DeliveryStatus share constant names, so each status is mapped by name.
      for (int i = 0; i < statuses.length; i++) {
        statuses[i] = mobi.torvarix.informer.admin.delivery.protogen.protocol.DeliveryStatus.valueOf(filter.getStatusFilter()[i].name());
      }
      f.setStatusFilter(statuses);
    }
    if (filter.getStartDateFrom() != null) f.setStartDateFrom(formatDate(filter.getStartDateFrom()));
    if (filter.getStartDateTo() != null) f.setStartDateTo(formatDate(filter.getStartDateTo()));
    if (filter.getEndDateFrom() != null) f.setEndDateFrom(formatDate(filter.getEndDateFrom()));
    if (filter.getEndDateTo() != null) f.setEndDateTo(formatDate(filter.getEndDateTo()));
    if (filter.getCreationDateFrom() != null) f.setCreationDateFrom(formatDate(filter.getCreationDateFrom()));
    if (filter.getCreationDateTo() != null) f.setCreationDateTo(formatDate(filter.getCreationDateTo()));
    return f;
  }

  /**
   * Widens local states to wire states: e.g. [Process, Failed] becomes [Process, Retry, Failed,
   * Killed]; duplicates in the input give duplicates out, and an empty array gives an empty one.
   */
  private static DeliveryMessageState[] toDcp(MessageState[] states) {
    List<DeliveryMessageState> result = new ArrayList<DeliveryMessageState>();
    for (MessageState state : states) {
      result.add(DeliveryMessageState.valueOf(state.name()));
      if (state == MessageState.Process) result.add(DeliveryMessageState.Retry);
      if (state == MessageState.Failed) result.add(DeliveryMessageState.Killed);
    }
    return result.toArray(new DeliveryMessageState[result.size()]);
  }

  /**
   * Inverse of the widening above: Retry reads as Process, Killed as Failed, and every other state
   * maps by name.
   */
  private static MessageState toMessageState(DeliveryMessageState state) {
    switch (state) {
      case Retry:
        return MessageState.Process;
      case Killed:
        return MessageState.Failed;
      default:
        return MessageState.valueOf(state.name());
    }
  }

  private static String formatDate(Date date) {
    // A new formatter per call because SimpleDateFormat is not thread-safe; it uses the JVM's
    // default time zone.
    return new SimpleDateFormat(DATE_FORMAT).format(date);
  }

  private static Date parseDate(String date) throws AdminException {
    // Missing or empty text means an absent date and yields null rather than an error.
    if (date == null || date.length() == 0) {
      return null;
    }
    try {
      return new SimpleDateFormat(DATE_FORMAT).parse(date);
    } catch (ParseException e) {
      // Text that doesn't fit the pattern fails the whole call, with the bad text in the message.
      throw new AdminException("Invalid date from DCP server: " + date, e);
    }
  }
}
