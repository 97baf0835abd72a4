/*
 * Drives DeliveryChangesDetectorImpl against files in a fresh temporary folder for each test. Each
 * test writes notification files and registers listeners; runUntilGone then starts the detector
 * and waits for the files to disappear. The events a Recorder saw are then checked for type, order
 * and content, and the @After method stops the polling thread.
 */
package mobi.torvarix.informer.admin.delivery.changelog;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.torvarix.informer.admin.AdminException;
import mobi.torvarix.informer.admin.delivery.DeliveryStatus;
import mobi.torvarix.informer.admin.delivery.MessageState;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeliveryChangesDetectorImplTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private DeliveryChangesDetectorImpl detector;

  private static class Recorder implements DeliveryChangeListener {
    /**
     * Copy-on-write because events are added on the detector's thread while the test thread reads
     * them.
     */
    final List<Object> events = new CopyOnWriteArrayList<Object>();

    public void messageStateChanged(ChangeMessageStateEvent event) {
      events.add(event);
    }

    public void deliveryStateChanged(ChangeDeliveryStatusEvent event) {
      events.add(event);
    }
  }

  private File write(String name, String... lines) throws IOException {
    File file = new File(folder.getRoot(), name);
    Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    return file;
  }

  /**
   * Waits at most 100 rounds of 50 ms, about five seconds, and returns without failing on timeout;
   * the assertions that follow then show what was left.
   */
  private void runUntilGone(File... files) throws InterruptedException {
    detector.start();
    for (int i = 0; i < 100; i++) {
      boolean left = false;
      for (File f : files) {
        left |= f.exists();
      }
      if (!left) {
        return;
      }
      Thread.sleep(50);
    }
  }

  @Before
  public void createDetector() {
    detector = new DeliveryChangesDetectorImpl(folder.getRoot());
  }

  @After
  public void shutdown() {
    detector.shutdown();
  }

  @Test
  public void eachKindOfLineReachesTheListenerAndTheFileIsDeleted() throws Exception {
    // Written before the -1 file, so the expected event order checks that the detector sorts by
    // name, not by write order.
    File second = write("20261215-2.csv", "15.12.2026 12:01:00,DELIVERY_FINISHED,5,bob");
    File first = write("20261215-1.csv",
        "15.12.2026 12:00:00,DELIVERY_START,5,bob",
        "15.12.2026 12:00:30,MESSAGE_FINISHED,5,bob,7000000001,Expired");
    // Not a .csv file, so it must be neither read nor deleted.
    File other = write("20261215-3.tmp", "15.12.2026 12:02:00,DELIVERY_START,6,bob");
    Recorder recorder = new Recorder();
    detector.addListener(recorder);

    runUntilGone(first, second);

    assertFalse(first.exists());
    assertFalse(second.exists());
    assertTrue(other.exists());
    // Three events: start and message from the -1 file, then the finish from the -2 file.
    assertEquals(3, recorder.events.size());
    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
    ChangeDeliveryStatusEvent start = (ChangeDeliveryStatusEvent) recorder.events.get(0);
    assertEquals(DeliveryStatus.Active, start.getStatus());
    assertEquals(format.parse("15.12.2026 12:00:00"), start.getEventDate());
    assertEquals(5, start.getDeliveryId());
    assertEquals("bob", start.getUserId());
    ChangeMessageStateEvent message = (ChangeMessageStateEvent) recorder.events.get(1);
    assertEquals(format.parse("15.12.2026 12:00:30"), message.getEventDate());
    assertEquals(5, message.getDeliveryId());
    assertEquals("bob", message.getUserId());
    // An id above the int range, which only parses as a long.
    assertEquals(7000000001L, message.getMessageId());
    assertEquals(MessageState.Expired, message.getMessageState());
    assertEquals(DeliveryStatus.Finished, ((ChangeDeliveryStatusEvent) recorder.events.get(2)).getStatus());
  }

  @Test
  public void badLinesAndFailingListenersStopNothing() throws Exception {
    File file = write("n.csv",
        "15.12.2026 12:00:00,DELIVERY_START,5,bob",
        "15.12.2026 12:00:10,MESSAGE_FINISHED,5,bob,1,Sent",
        "not a line",
        "15.12.2026 12:01:00,DELIVERY_FINISHED,5,bob");
    // Registered first, so its AdminException on every delivery event shows that the listeners
    // after it are still called.
    detector.addListener(new DeliveryChangeListenerStub() {
      public void deliveryStateChanged(ChangeDeliveryStatusEvent e) throws AdminException {
        throw new AdminException("listener failure");
      }
    });
    Recorder recorder = new Recorder();
    Recorder removed = new Recorder();
    detector.addListener(removed);
    detector.addListener(recorder);
    // Added and removed before start, so it must see nothing.
    detector.removeListener(removed);

    runUntilGone(file);

    assertFalse(file.exists());
    // Only the two delivery events reach the recorder; the text line and the message line produce
    // none, and the file is still deleted.
    assertEquals(2, recorder.events.size());
    assertEquals(DeliveryStatus.Active, ((ChangeDeliveryStatusEvent) recorder.events.get(0)).getStatus());
    assertEquals(DeliveryStatus.Finished, ((ChangeDeliveryStatusEvent) recorder.events.get(1)).getStatus());
    assertTrue(removed.events.isEmpty());
  }
}
