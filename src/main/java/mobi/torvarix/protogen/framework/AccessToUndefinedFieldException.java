/*
 * IOException raised when code reads a field that was never set.
 */
package mobi.torvarix.protogen.framework;

import java.io.IOException;

public class AccessToUndefinedFieldException extends IOException {

  public AccessToUndefinedFieldException(String fieldName) {
    super("field " + fieldName + " is not set");
  }
}
