/*
 * Turns notification files dropped into a directory into listener calls. start runs poll on one
 * daemon thread, each run starting a second after the previous one ends. poll takes the .csv files
 * in name order, passes each line to handle and then deletes the file. handle parses a line into
 * one event and hands it to every registered listener. Listeners may be added or removed from any
 * thread while a poll runs.
 */
package mobi.torvarix.informer.admin.delivery.changelog;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import mobi.torvarix.informer.admin.AdminException;
import mobi.torvarix.informer.admin.delivery.DeliveryStatus;
import mobi.torvarix.informer.admin.delivery.MessageState;

/**
 * Reads the notification files that the delivery daemon writes into a directory and calls the
 * listeners. Each file ends in .csv; each line is date,type,deliveryId,userId and, for
 * MESSAGE_FINISHED, also ,messageId,state. A file is deleted once its lines are handled.
 */
public class DeliveryChangesDetectorImpl implements DeliveryChangesDetector {

  private static final Logger logger = Logger.getLogger(DeliveryChangesDetectorImpl.class.getName());

  private final File directory;
  /**
   * Copy-on-write, so the polling thread iterates a snapshot while other threads change the list.
   */
  private final List<DeliveryChangeListener> listeners = new CopyOnWriteArrayList<DeliveryChangeListener>();
  private ScheduledExecutorService executor;

  public DeliveryChangesDetectorImpl(File directory) {
    this.directory = directory;
  }

  public void addListener(DeliveryChangeListener deliveryChangeListener) {
    listeners.add(deliveryChangeListener);
  }

  public void removeListener(DeliveryChangeListener deliveryChangeListener) {
    listeners.remove(deliveryChangeListener);
  }

  public void removeAllListeners() {
    listeners.clear();
  }

  /**
   * Polls the directory once a second on a background thread.
   */
  public synchronized void start() {
    executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
      public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "delivery-changes-detector");
        t.setDaemon(true);
        return t;
      }
    });
    // The first poll runs at once; later ones start a second after the previous one ends, so runs
    // never overlap.
    executor.scheduleWithFixedDelay(new Runnable() {
      public void run() {
        poll();
      }
    }, 0, 1, TimeUnit.SECONDS);
  }

  public synchronized void shutdown() {
    if (executor != null) {
      executor.shutdown();
    }
  }

  private void poll() {
    File[] files = directory.listFiles(new FileFilter() {
      public boolean accept(File f) {
        return f.isFile() && f.getName().endsWith(".csv");
      }
    });
    // listFiles returns null when the directory is missing or unreadable; the next run tries
    // again.
    if (files == null) {
      logger.warning("Can't list directory " + directory);
      return;
    }
    // Sorted by path, so a file named ...-1.csv is handled before ...-2.csv whatever order they
    // were written in.
    Arrays.sort(files);
    for (File file : files) {
      try {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
          handle(file, line);
        }
        // Reached after every line was passed to handle, including lines it skipped; if reading
        // fails the file stays and is read whole again on the next run.
        Files.delete(file.toPath());
      } catch (IOException e) {
        logger.log(Level.WARNING, "Can't read notification file " + file, e);
      }
    }
  }

  private void handle(File file, String line) {
    ChangeDeliveryStatusEvent deliveryEvent = null;
    ChangeMessageStateEvent messageEvent = null;
    try {
      String[] f = line.split(",");
      // A new SimpleDateFormat per call, since instances are not thread-safe.
      Date date = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(f[0]);
      DeliveryNotificationType type = DeliveryNotificationType.valueOf(f[1]);
      int deliveryId = Integer.parseInt(f[2]);
      String userId = f[3];
      switch (type) {
        case DELIVERY_START:
          deliveryEvent = new ChangeDeliveryStatusEvent(DeliveryStatus.Active, date, deliveryId, userId);
          break;
        case DELIVERY_FINISHED:
          deliveryEvent = new ChangeDeliveryStatusEvent(DeliveryStatus.Finished, date, deliveryId, userId);
          break;
        case MESSAGE_FINISHED:
          // A MESSAGE_FINISHED line needs six fields; a shorter one throws and is skipped by the
          // catch below.
          messageEvent = new ChangeMessageStateEvent(date, deliveryId, userId, Long.parseLong(f[4]), MessageState.valueOf(f[5]));
          break;
      }
    } catch (Exception e) {
      // Any parse failure, such as an unknown type or state name or a non-numeric id, drops only
      // this line.
      logger.log(Level.WARNING, "Skipped unreadable line in " + file + ": " + line, e);
      return;
    }
    for (DeliveryChangeListener listener : listeners) {
      try {
        // An AdminException from one listener is logged and the remaining listeners still receive
        // the event.
        if (deliveryEvent != null) {
          listener.deliveryStateChanged(deliveryEvent);
        } else {
          listener.messageStateChanged(messageEvent);
        }
      } catch (AdminException e) {
        logger.log(Level.WARNING, "Listener failed on " + line, e);
      }
    }
  }
}
