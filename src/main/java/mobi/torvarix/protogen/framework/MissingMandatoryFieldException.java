/*
 * IOException naming a mandatory field that was still unset when a PDU was encoded.
 */
package mobi.torvarix.protogen.framework;

import java.io.IOException;

public class MissingMandatoryFieldException extends IOException {

  public MissingMandatoryFieldException(String fieldName) {
    super("mandatory field " + fieldName + " is missing");
  }
}
