/*
 * Exercises the delivery client against a local DCP server started on the first argument's file.
 * It counts and lists every delivery, counting and printing each one's messages from inside the
 * listing visitor, then prints the full record of delivery 1. Each manager call opens its own
 * connection, so the nested message queries run while the listing connection is still open. After
 * the server stops, it writes one notification file into a new temporary directory handed to a
 * change detector whose listener prints each event. It then waits for the directory to empty and
 * shuts the detector down.
 */
package example;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.GregorianCalendar;

import dcpstub.DcpServerStub;
import mobi.torvarix.informer.admin.AdminException;
import mobi.torvarix.informer.admin.delivery.Delivery;
import mobi.torvarix.informer.admin.delivery.DeliveryFilter;
import mobi.torvarix.informer.admin.delivery.DeliveryManager;
import mobi.torvarix.informer.admin.delivery.Message;
import mobi.torvarix.informer.admin.delivery.MessageFilter;
import mobi.torvarix.informer.admin.delivery.Visitor;
import mobi.torvarix.informer.admin.delivery.changelog.ChangeDeliveryStatusEvent;
import mobi.torvarix.informer.admin.delivery.changelog.ChangeMessageStateEvent;
import mobi.torvarix.informer.admin.delivery.changelog.DeliveryChangeListener;
import mobi.torvarix.informer.admin.delivery.changelog.DeliveryChangesDetectorImpl;

/**
 * Queries the deliveries of the DCP stand-in server started on the data file given first, with the
 * login and password given next; then reads one notification file with the change detector.
 */
public class DeliveryExample {

  public static void main(String[] args) throws Exception {
    DcpServerStub server = new DcpServerStub(new File(args[0]));
    server.start();
    // The port is read from the started server, so whatever port it bound is the one used.
    final DeliveryManager manager = new DeliveryManager("localhost", server.getPort());
    final String login = args[1];
    final String password = args[2];

    // A new filter has every property null, so nothing restricts the count or the listing.
    DeliveryFilter all = new DeliveryFilter();
    System.out.println("Deliveries: " + manager.countDeliveries(login, password, all));
    // Offset 0 visits from the first delivery on, and each visitor returns true to keep the
    // listing going.
    manager.getDeliveries(login, password, all, 0, new Visitor<Delivery>() {
      public boolean visit(Delivery d) throws AdminException {
        System.out.println("  #" + d.getId() + " '" + d.getName() + "' of " + d.getUserId() + ", " + d.getStatus()
            + ", starts " + d.getStartDate() + ", created " + d.getCreationDate());
        // These calls open connections of their own while the listing's connection is still held
        // open inside getDeliveries.
        MessageFilter filter = new MessageFilter();
        filter.setDeliveryId(d.getId());
        // The protocol needs both dates, so a very wide range acts as no limit; GregorianCalendar
        // counts months from 0, so 0 is January.
        filter.setStartDate(new GregorianCalendar(2000, 0, 1).getTime());
        filter.setEndDate(new GregorianCalendar(2100, 0, 1).getTime());
        System.out.println("    messages: " + manager.countMessages(login, password, filter));
        manager.getMessages(login, password, filter, 0, new Visitor<Message>() {
          public boolean visit(Message m) {
            System.out.println("    " + m.getId() + " " + m.getAbonent() + " " + m.getState() + " at " + m.getDate()
                + (m.getErrorCode() != 0 ? ", error " + m.getErrorCode() : "") + ": " + m.getText());
            return true;
          }
        });
        return true;
      }
    });
    // Reads the full record of delivery 1, which has properties a listing entry lacks, such as
    // owner and delivery mode.
    Delivery one = manager.getDelivery(login, password, 1);
    System.out.println("Delivery 1: '" + one.getName() + "' owner " + one.getOwner() + ", mode " + one.getDeliveryMode()
        + ", days " + Arrays.toString(one.getActiveWeekDays()) + ", " + one.getActivePeriodStart() + "-" + one.getActivePeriodEnd()
        + ", ends " + one.getEndDate() + ", source " + one.getSourceAddress());
    // Stopped only after every query has finished, since each query connects afresh.
    server.stop();

    File dir = Files.createTempDirectory("notifications").toFile();
    DeliveryChangesDetectorImpl detector = new DeliveryChangesDetectorImpl(dir);
    detector.addListener(new DeliveryChangeListener() {
      public void messageStateChanged(ChangeMessageStateEvent e) {
        System.out.println("Event: message " + e.getMessageId() + " of delivery " + e.getDeliveryId() + " (" + e.getUserId() + ") is "
            + e.getMessageState() + " at " + e.getEventDate());
      }

      public void deliveryStateChanged(ChangeDeliveryStatusEvent e) {
        System.out.println("Event: delivery " + e.getDeliveryId() + " (" + e.getUserId() + ") is " + e.getStatus() + " at " + e.getEventDate());
      }
    });
    // Written under a .tmp name and renamed later, so the .csv name appears only once the content
    // is complete and closed.
    File tmp = new File(dir, "20261215120000.tmp");
    PrintWriter out = new PrintWriter(tmp, "UTF-8");
    out.println("15.12.2026 12:00:00,DELIVERY_START,2,bob");
    out.println("15.12.2026 12:00:05,MESSAGE_FINISHED,2,bob,201,Delivered");
    out.println("15.12.2026 12:00:09,MESSAGE_FINISHED,2,bob,202,Failed");
    out.println("15.12.2026 12:01:00,DELIVERY_FINISHED,2,bob");
    out.close();
    tmp.renameTo(new File(dir, "20261215120000.csv"));
    detector.start();
    // Waits at most 50 × 100 ms = 5 seconds, and leaves sooner once the directory has no entries.
    for (int i = 0; i < 50 && dir.list().length > 0; i++) {
      Thread.sleep(100);
    }
    detector.shutdown();
    // File.delete removes a directory only when it is empty.
    dir.delete();
  }
}
