package mobi.torvarix.informer.admin.delivery;

import mobi.torvarix.informer.admin.AdminException;

/**
 * Callback applied to each streamed result, such as deliveries or messages.
 */
public interface Visitor<T> {

  // true - continue visit
  // false - stop
  boolean visit(T value) throws AdminException;
}
