/*
 * IOException thrown by an enum's valueOf when a byte matches no constant.
 */
package mobi.torvarix.protogen.framework;

import java.io.IOException;

public class InvalidEnumValueException extends IOException {

  public InvalidEnumValueException(String message) {
    super(message);
  }
}
