/*
 * Carries a readable message and, for connection and I/O failures, the underlying cause, so
 * callers handle one checked type.
 */
package mobi.torvarix.informer.admin;

/**
 * An admin operation failed: a refused login, an error answer from a server, or an I/O error.
 */
public class AdminException extends Exception {

  public AdminException(String message) {
    super(message);
  }

  public AdminException(String message, Throwable cause) {
    super(message, cause);
  }
}
