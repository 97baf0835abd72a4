package dcpstub;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.torvarix.informer.admin.delivery.protogen.protocol.*;
import mobi.torvarix.protogen.framework.BufferReader;
import mobi.torvarix.protogen.framework.BufferWriter;
import mobi.torvarix.protogen.framework.PDU;

/**
 * Stand-in for the DCP server (the service's delivery daemon), which can't be had here. It serves
 * the read-only queries on localhost from a plain text data file, one record a line, fields
 * separated by '|', lines starting with '#' ignored:
 *
 * <pre>
 * user|login|password
 * delivery|id|owner|name|status|priority|startDate|endDate|creationDate|activePeriodStart|activePeriodEnd|activeWeekDays|deliveryMode|sourceAddress|transactionMode|flash|useDataSm|retryOnFail|replaceMessage|finalDlvRecords|finalMsgRecords|userData
 * message|deliveryId|id|state|date|abonent|text|errorCode|userData
 * </pre>
 *
 * Dates are dd.MM.yyyy HH:mm:ss and may be empty; status, deliveryMode and state are names of the
 * protocol enums; activeWeekDays is a comma-separated list. Only UserAuth, the count, list and info
 * requests are answered; any other request, and any request before a good UserAuth, gets a
 * FailResponse.
 */
public class DcpServerStub {

  private final Map<String, String> users = new HashMap<String, String>();
  private final Map<Integer, DeliveryInfo> infos = new LinkedHashMap<Integer, DeliveryInfo>();
  private final Map<Integer, DeliveryStatus> statuses = new HashMap<Integer, DeliveryStatus>();
  private final Map<Integer, List<MessageInfo>> messages = new HashMap<Integer, List<MessageInfo>>();
  private ServerSocket serverSocket;

  public DcpServerStub(File dataFile) throws IOException {
    for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
      if (line.trim().isEmpty() || line.startsWith("#")) {
        continue;
      }
      String[] f = line.split("\\|", -1);
      if (f[0].equals("user")) {
        users.put(f[1], f[2]);
      } else if (f[0].equals("delivery")) {
        int id = Integer.parseInt(f[1]);
        DeliveryInfo info = new DeliveryInfo();
        info.setUserId(f[2]);
        info.setOwner(f[2]);
        info.setName(f[3]);
        info.setPriority(Integer.parseInt(f[5]));
        if (!f[6].isEmpty()) info.setStartDate(f[6]);
        if (!f[7].isEmpty()) info.setEndDate(f[7]);
        if (!f[8].isEmpty()) info.setCreationDate(f[8]);
        info.setActivePeriodStart(f[9]);
        info.setActivePeriodEnd(f[10]);
        info.setActiveWeekDays(f[11].split(","));
        info.setDeliveryMode(DeliveryMode.valueOf(f[12]));
        info.setSourceAddress(f[13]);
        info.setTransactionMode(Boolean.parseBoolean(f[14]));
        info.setFlash(Boolean.parseBoolean(f[15]));
        info.setUseDataSm(Boolean.parseBoolean(f[16]));
        info.setRetryOnFail(Boolean.parseBoolean(f[17]));
        info.setReplaceMessage(Boolean.parseBoolean(f[18]));
        info.setFinalDlvRecords(Boolean.parseBoolean(f[19]));
        info.setFinalMsgRecords(Boolean.parseBoolean(f[20]));
        if (!f[21].isEmpty()) info.setUserData(f[21]);
        infos.put(id, info);
        statuses.put(id, DeliveryStatus.valueOf(f[4]));
        messages.put(id, new ArrayList<MessageInfo>());
      } else if (f[0].equals("message")) {
        messages.get(Integer.parseInt(f[1])).add(new MessageInfo(Long.parseLong(f[2]), DeliveryMessageState.valueOf(f[3]), f[4], f[5], f[6],
            Integer.parseInt(f[7]), f[8]));
      } else {
        throw new IOException("Unknown record in " + dataFile + ": " + line);
      }
    }
  }

  /**
   * Listens on a free port of localhost; getPort tells which.
   */
  public void start() throws IOException {
    serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(new Runnable() {
      public void run() {
        try {
          while (true) {
            final Socket socket = serverSocket.accept();
            Thread session = new Thread(new Runnable() {
              public void run() {
                serve(socket);
              }
            }, "dcp-stub-session");
            session.setDaemon(true);
            session.start();
          }
        } catch (IOException closed) {
          // the server socket was closed
        }
      }
    }, "dcp-stub-acceptor");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int getPort() {
    return serverSocket.getLocalPort();
  }

  public void stop() throws IOException {
    serverSocket.close();
  }

  private void serve(Socket socket) {
    Session session = new Session();
    try {
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      OutputStream out = socket.getOutputStream();
      while (true) {
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        PDU request = DcpClient.decodeMessage(new BufferReader(frame));
        PDU response;
        try {
          response = session.answer(request);
        } catch (IOException e) {
          response = new FailResponse(0, 2, e.getMessage());
        }
        response.setSeqNum(request.getSeqNum());
        BufferWriter writer = new BufferWriter();
        DcpClient.encodeMessage(writer, response);
        out.write(writer.toByteArray());
        out.flush();
      }
    } catch (EOFException end) {
      // the client closed the connection
    } catch (IOException e) {
      System.err.println("DCP stub: " + e);
    } finally {
      try {
        socket.close();
      } catch (IOException ignored) {
      }
    }
  }

  private class Session {
    String login;
    int lastReqId;
    final Map<Integer, Iterator<?>> requests = new HashMap<Integer, Iterator<?>>();

    PDU answer(PDU request) throws IOException {
      if (request instanceof UserAuth) {
        UserAuth auth = (UserAuth) request;
        if (!auth.getPassword().equals(users.get(auth.getUserId()))) {
          return new FailResponse(0, 1, "Invalid login or password");
        }
        login = auth.getUserId();
        return new OkResponse();
      }
      if (login == null) {
        return new FailResponse(0, 1, "Not authenticated");
      }
      if (request instanceof GetDeliveryInfo) {
        DeliveryInfo info = infos.get(((GetDeliveryInfo) request).getDeliveryId());
        if (info == null) {
          return new FailResponse(0, 3, "Delivery not found: " + ((GetDeliveryInfo) request).getDeliveryId());
        }
        return new GetDeliveryInfoResp(0, info);
      }
      if (request instanceof CountDeliveries) {
        return new CountDeliveriesResp(0, open(selectDeliveries(((CountDeliveries) request).getFilter(), null)));
      }
      if (request instanceof GetDeliveriesList) {
        GetDeliveriesList list = (GetDeliveriesList) request;
        return new GetDeliveriesListResp(0, open(selectDeliveries(list.getFilter(), Arrays.asList(list.getResultFields()))));
      }
      if (request instanceof CountDeliveriesNext) {
        CountDeliveriesNext next = (CountDeliveriesNext) request;
        List<Object> pack = take(next.getReqId(), next.getCount());
        return new CountDeliveriesNextResp(0, requests.containsKey(next.getReqId()), pack.size());
      }
      if (request instanceof GetDeliveriesListNext) {
        GetDeliveriesListNext next = (GetDeliveriesListNext) request;
        List<Object> pack = take(next.getReqId(), next.getCount());
        return new GetDeliveriesListNextResp(0, requests.containsKey(next.getReqId()), pack.toArray(new DeliveryListInfo[pack.size()]));
      }
      if (request instanceof RequestMessagesState) {
        RequestMessagesState r = (RequestMessagesState) request;
        return new RequestMessagesStateResp(0, open(selectMessages(r.getDeliveryId(), r.getStartDate(), r.getEndDate(),
            r.hasStates() ? r.getStates() : null, r.hasMsisdnFilter() ? r.getMsisdnFilter() : null, r.hasCodeFilter() ? r.getCodeFilter() : null)));
      }
      if (request instanceof CountMessages) {
        CountMessages r = (CountMessages) request;
        return new CountMessagesResp(0, open(selectMessages(r.getDeliveryId(), r.getStartDate(), r.getEndDate(),
            r.hasStates() ? r.getStates() : null, r.hasMsisdnFilter() ? r.getMsisdnFilter() : null, r.hasCodeFilter() ? r.getCodeFilter() : null)));
      }
      if (request instanceof GetNextMessagesPack) {
        GetNextMessagesPack next = (GetNextMessagesPack) request;
        List<Object> pack = take(next.getReqId(), next.getCount());
        return new GetNextMessagesPackResp(0, requests.containsKey(next.getReqId()), pack.toArray(new MessageInfo[pack.size()]));
      }
      if (request instanceof CountMessagesPack) {
        CountMessagesPack next = (CountMessagesPack) request;
        List<Object> pack = take(next.getReqId(), next.getCount());
        return new CountMessagesPackResp(0, requests.containsKey(next.getReqId()), pack.size());
      }
      return new FailResponse(0, 4, "Not supported: " + request.getClass().getSimpleName());
    }

    int open(List<?> result) {
      requests.put(++lastReqId, result.iterator());
      return lastReqId;
    }

    // Hands out at most count results; the request is forgotten once none are left.
    List<Object> take(int reqId, int count) throws IOException {
      Iterator<?> it = requests.get(reqId);
      if (it == null) {
        throw new IOException("Unknown request id: " + reqId);
      }
      List<Object> pack = new ArrayList<Object>();
      while (pack.size() < count && it.hasNext()) {
        pack.add(it.next());
      }
      if (!it.hasNext()) {
        requests.remove(reqId);
      }
      return pack;
    }
  }

  private List<DeliveryListInfo> selectDeliveries(DeliveriesFilter filter, List<DeliveryFields> fields) throws IOException {
    List<DeliveryListInfo> result = new ArrayList<DeliveryListInfo>();
    for (Map.Entry<Integer, DeliveryInfo> e : infos.entrySet()) {
      DeliveryInfo d = e.getValue();
      DeliveryStatus status = statuses.get(e.getKey());
      if ((filter.hasUserIdFilter() && !Arrays.asList(filter.getUserIdFilter()).contains(d.getOwner()))
          || (filter.hasNameFilter() && !Arrays.asList(filter.getNameFilter()).contains(d.getName()))
          || (filter.hasStatusFilter() && !Arrays.asList(filter.getStatusFilter()).contains(status))
          || !within(d.hasStartDate() ? d.getStartDate() : null, filter.hasStartDateFrom() ? filter.getStartDateFrom() : null,
              filter.hasStartDateTo() ? filter.getStartDateTo() : null)
          || !within(d.hasEndDate() ? d.getEndDate() : null, filter.hasEndDateFrom() ? filter.getEndDateFrom() : null,
              filter.hasEndDateTo() ? filter.getEndDateTo() : null)
          || !within(d.hasCreationDate() ? d.getCreationDate() : null, filter.hasCreationDateFrom() ? filter.getCreationDateFrom() : null,
              filter.hasCreationDateTo() ? filter.getCreationDateTo() : null)) {
        continue;
      }
      DeliveryListInfo info = new DeliveryListInfo();
      info.setDeliveryId(e.getKey());
      if (fields == null) {
        result.add(info);
        continue;
      }
      if (fields.contains(DeliveryFields.UserId)) info.setUserId(d.getUserId());
      if (fields.contains(DeliveryFields.Name)) info.setName(d.getName());
      if (fields.contains(DeliveryFields.Status)) info.setStatus(status);
      if (fields.contains(DeliveryFields.StartDate) && d.hasStartDate()) info.setStartDate(d.getStartDate());
      if (fields.contains(DeliveryFields.EndDate) && d.hasEndDate()) info.setEndDate(d.getEndDate());
      if (fields.contains(DeliveryFields.ActivityPeriod)) {
        info.setActivityPeriodStart(d.getActivePeriodStart());
        info.setActivityPeriodEnd(d.getActivePeriodEnd());
      }
      if (fields.contains(DeliveryFields.UserData) && d.hasUserData()) info.setUserData(d.getUserData());
      if (fields.contains(DeliveryFields.CreationDate) && d.hasCreationDate()) info.setCreationDate(d.getCreationDate());
      result.add(info);
    }
    return result;
  }

  private List<MessageInfo> selectMessages(int deliveryId, String startDate, String endDate, DeliveryMessageState[] states,
                                           String[] msisdnFilter, int[] codeFilter) throws IOException {
    List<MessageInfo> all = messages.get(deliveryId);
    if (all == null) {
      throw new IOException("Delivery not found: " + deliveryId);
    }
    List<MessageInfo> result = new ArrayList<MessageInfo>();
    for (MessageInfo m : all) {
      if (within(m.getDate(), startDate, endDate)
          && (states == null || Arrays.asList(states).contains(m.getState()))
          && (msisdnFilter == null || Arrays.asList(msisdnFilter).contains(m.getAbonent()))
          && (codeFilter == null || contains(codeFilter, m.getErrorCode()))) {
        result.add(m);
      }
    }
    return result;
  }

  private static boolean contains(int[] values, int value) {
    for (int v : values) {
      if (v == value) {
        return true;
      }
    }
    return false;
  }

  // A missing bound passes everything; a missing date fails any bound.
  private static boolean within(String date, String from, String to) throws IOException {
    if (from == null && to == null) {
      return true;
    }
    if (date == null || date.isEmpty()) {
      return false;
    }
    Date d = parse(date);
    return (from == null || !d.before(parse(from))) && (to == null || !d.after(parse(to)));
  }

  private static Date parse(String date) throws IOException {
    try {
      return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(date);
    } catch (ParseException e) {
      throw new IOException("Invalid date: " + date);
    }
  }
}
