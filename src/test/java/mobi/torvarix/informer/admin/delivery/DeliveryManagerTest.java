/*
 * Runs DeliveryManager against a DcpServerStub that is started once for the class and loaded from
 * the dcp-test-data.txt resource, so every expected count and id below depends on that file. The
 * tests cover counting and listing deliveries and messages with filters, paging by offset through
 * a Visitor that can stop early, pack fetching through DcpConnection directly, and the errors for
 * a bad password and an unknown delivery.
 */
package mobi.torvarix.informer.admin.delivery;

import static org.junit.Assert.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import dcpstub.DcpServerStub;
import mobi.torvarix.informer.admin.AdminException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DeliveryManagerTest {

  private static DcpServerStub server;
  private static DeliveryManager manager;

  @BeforeClass
  public static void startServer() throws Exception {
    // File(URI) accepts only a file: URI, so the data must be a plain file on the test classpath,
    // not an entry inside a jar.
    server = new DcpServerStub(new File(DeliveryManagerTest.class.getResource("/dcp-test-data.txt").toURI()));
    server.start();
    manager = new DeliveryManager("localhost", server.getPort());
  }

  @AfterClass
  public static void stopServer() throws Exception {
    server.stop();
  }

  /**
   * Builds expected dates with the day.month.year hour:minute:second pattern in the default time
   * zone.
   */
  private static Date date(String s) throws Exception {
    return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(s);
  }

  /**
   * Delivery 1 inside a date window: the base filter that the message tests narrow further.
   */
  private static MessageFilter messagesOfFirst() throws Exception {
    MessageFilter filter = new MessageFilter();
    filter.setDeliveryId(1);
    filter.setStartDate(date("01.06.2026 00:00:00"));
    filter.setEndDate(date("10.06.2026 00:00:00"));
    return filter;
  }

  /**
   * Adds each value, then returns false once the list holds max items; with max 1 the first call
   * adds and already answers false, which stops the listing.
   */
  private static <T> Visitor<T> collectUpTo(final int max, final List<T> into) {
    return new Visitor<T>() {
      public boolean visit(T value) {
        into.add(value);
        return into.size() < max;
      }
    };
  }

  @Test
  public void countsDeliveriesThatPassEveryFilterField() throws Exception {
    DeliveryFilter filter = new DeliveryFilter();
    // An empty filter counts all four deliveries; each field set after it narrows the count, first
    // to 2 and then to 1.
    assertEquals(4, manager.countDeliveries("tester", "pw1", filter));
    filter.setUserIdFilter(new String[]{"tester"});
    filter.setCreationDateFrom(date("01.06.2026 00:00:00"));
    assertEquals(2, manager.countDeliveries("tester", "pw1", filter));
    filter.setStatusFilter(new DeliveryStatus[]{DeliveryStatus.Paused, DeliveryStatus.Active});
    assertEquals(1, manager.countDeliveries("tester", "pw1", filter));
  }

  @Test
  public void getsOneDeliveryById() throws Exception {
    // Read as a user other than the owner, so lookup by id is expected to work across users.
    Delivery d = manager.getDelivery("other", "pw2", 1);
    assertEquals(1, d.getId());
    assertEquals("Alpha", d.getName());
    assertEquals("tester", d.getOwner());
    assertEquals(7, d.getPriority());
    assertEquals(DeliveryMode.USSD_PUSH_VLR, d.getDeliveryMode());
    assertEquals(date("01.06.2026 10:00:00"), d.getStartDate());
    assertEquals(date("30.06.2026 10:00:00"), d.getEndDate());
    assertEquals(date("31.05.2026 09:00:00"), d.getCreationDate());
    assertArrayEquals(new String[]{"Mon", "Wed"}, d.getActiveWeekDays());
    assertEquals("08:00:00", d.getActivePeriodStart());
    assertEquals("4444", d.getSourceAddress());
    assertTrue(d.isTransactionMode());
    assertTrue(d.isUseDataSm());
    assertFalse(d.isFlash());
    assertEquals("ud-1", d.getUserData());
    assertNull(manager.getDelivery("tester", "pw1", 3).getEndDate());
  }

  @Test
  public void listsDeliveriesFromOffsetUntilTheVisitorStops() throws Exception {
    DeliveryFilter filter = new DeliveryFilter();
    filter.setUserIdFilter(new String[]{"tester"});
    List<Delivery> seen = new ArrayList<Delivery>();
    // Offset 1 skips the first matching delivery, and the visitor stops after one, so only id 3 is
    // seen.
    manager.getDeliveries("tester", "pw1", filter, 1, collectUpTo(1, seen));
    assertEquals(1, seen.size());
    Delivery d = seen.get(0);
    assertEquals(3, d.getId());
    assertEquals("Gamma", d.getName());
    assertEquals(DeliveryStatus.Paused, d.getStatus());
    assertEquals(date("01.07.2026 10:00:00"), d.getStartDate());
    assertNull(d.getEndDate());
    assertEquals(date("20.06.2026 09:00:00"), d.getCreationDate());

    seen.clear();
    // Same offset with room for ten: both remaining deliveries, ids 3 and 4, arrive.
    manager.getDeliveries("tester", "pw1", filter, 1, collectUpTo(10, seen));
    assertEquals(2, seen.size());
    assertEquals(4, seen.get(1).getId());
  }

  @Test
  public void listsMessagesFromOffsetUntilTheVisitorStops() throws Exception {
    MessageFilter filter = messagesOfFirst();
    filter.setMsisdnFilter(new String[]{"+70000000001", "+70000000002", "+70000000004"});
    List<Message> seen = new ArrayList<Message>();
    // With offset 1 the first matching message is skipped; the visitor stops after the next two,
    // ids 12 and 14.
    manager.getMessages("tester", "pw1", filter, 1, collectUpTo(2, seen));
    assertEquals(2, seen.size());
    Message m = seen.get(0);
    assertEquals(12, m.getId());
    assertEquals(date("01.06.2026 11:00:00"), m.getDate());
    assertEquals("+70000000002", m.getAbonent());
    assertEquals("two", m.getText());
    assertEquals(1028, m.getErrorCode());
    assertEquals("b", m.getUserData());
    assertEquals(14, seen.get(1).getId());
  }

  @Test
  public void countsMessagesThatPassTheFilter() throws Exception {
    MessageFilter filter = messagesOfFirst();
    // Five messages in the window; the state filter keeps 3 and adding the error code filter keeps
    // 1, so filter fields combine with AND.
    assertEquals(5, manager.countMessages("tester", "pw1", filter));
    filter.setStates(new MessageState[]{MessageState.Delivered, MessageState.Failed});
    assertEquals(3, manager.countMessages("tester", "pw1", filter));
    filter.setErrorCodes(new int[]{1179});
    assertEquals(1, manager.countMessages("tester", "pw1", filter));
  }

  @Test
  public void retryAndKilledReadAsProcessAndFailed() throws Exception {
    MessageFilter filter = messagesOfFirst();
    // An earlier end leaves three messages, returned in order with states New, Process and Failed,
    // and only one of them counts as Failed.
    filter.setEndDate(date("01.06.2026 12:00:00"));
    List<Message> seen = new ArrayList<Message>();
    manager.getMessages("tester", "pw1", filter, 0, collectUpTo(10, seen));
    assertEquals(3, seen.size());
    assertEquals(MessageState.New, seen.get(0).getState());
    assertEquals(MessageState.Process, seen.get(1).getState());
    assertEquals(MessageState.Failed, seen.get(2).getState());
    filter.setStates(new MessageState[]{MessageState.Failed});
    assertEquals(1, manager.countMessages("tester", "pw1", filter));
  }

  @Test
  public void packsAreFetchedUntilNoneAreLeft() throws Exception {
    // Uses DcpConnection directly rather than DeliveryManager; the finally block closes it even
    // when an assertion fails.
    DcpConnection dcp = new DcpConnection("localhost", server.getPort(), "tester", "pw1");
    try {
      List<Message> seen = new ArrayList<Message>();
      // With 2 passed and a visitor that takes up to ten, all five messages still arrive, the last
      // being id 15, so the strategy keeps fetching until nothing is left.
      new GetMessagesStrategyImpl().getMessages(dcp, messagesOfFirst(), 2, collectUpTo(10, seen));
      assertEquals(5, seen.size());
      assertEquals(15, seen.get(4).getId());

      seen.clear();
      new GetMessagesStrategyImpl().getMessages(dcp, messagesOfFirst(), 2, collectUpTo(3, seen));
      assertEquals(3, seen.size());

      List<Delivery> deliveries = new ArrayList<Delivery>();
      int reqId = dcp.getDeliveries(new DeliveryFilter());
      // Four deliveries read three at a time: the first call reports more to come, the second
      // reports none, and the list ends up holding all four.
      assertTrue(dcp.getNextDeliveries(reqId, 3, deliveries));
      assertFalse(dcp.getNextDeliveries(reqId, 3, deliveries));
      assertEquals(4, deliveries.size());
    } finally {
      dcp.close();
    }
  }

  @Test
  public void wrongPasswordAndUnknownDeliveryEndInAdminException() throws Exception {
    try {
      // fail() runs only if the call returns normally; the expected outcome is an AdminException.
      manager.countDeliveries("tester", "wrong", new DeliveryFilter());
      fail();
    } catch (AdminException expected) {
    }
    try {
      manager.getDelivery("tester", "pw1", 99);
      fail();
    } catch (AdminException expected) {
      assertTrue(expected.getMessage(), expected.getMessage().contains("99"));
    }
  }
}
