/*
 * IOException, without a message, that decoding raises for an unknown message tag.
 */
package mobi.torvarix.protogen.framework;

import java.io.IOException;

public class InvalidMessageTypeException extends IOException {

  public InvalidMessageTypeException() {
  }
}
