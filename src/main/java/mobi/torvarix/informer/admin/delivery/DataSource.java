/*
 * Pull-style source where each next call yields one element or throws AdminException.
 */
package mobi.torvarix.informer.admin.delivery;

import mobi.torvarix.informer.admin.AdminException;

public interface DataSource<T> {
  T next() throws AdminException;
}
