/*
 * Builds error messages from the Messages resource bundle and throws them as EJBGenerationError.
 * The failN helpers turn each null argument into the text "null" before formatting. The bundle is
 * loaded on first use and cached in a static field.
 */
package oracle.aurora.ejb.deployment.server;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.aurora.AuroraServices.EJBGenerationError;

class GenerationErrors {

  /**
   * Stays null if loading fails, so every later msg call tries to load it again.
   */
  private static ResourceBundle bundle = null;
  private final static String messageFile = "oracle.aurora.ejb.deployment.server.Messages";

  static void error(String message) 
    throws EJBGenerationError {
    throw new EJBGenerationError(message);
  }

  static void fail0(String key)
    throws EJBGenerationError {
    String message = msg(key, null);
    throw new EJBGenerationError(message);
  }

  static void fail1(String key, String info)
    throws EJBGenerationError {
    Object[] args = new Object[1];
    args[0] = info == null ? "null" : info;
    String message = msg(key, args);
    throw new EJBGenerationError(message);
  }

  static void fail2(String key, String info, String info2)
    throws EJBGenerationError {
    Object[] args = new Object[2];
    args[0] = info == null ? "null" : info;
    args[1] = info2 == null ? "null" : info2;
    String message = msg(key, args);
    throw new EJBGenerationError(message);
  }

  static void fail3(String key, String info, String info2, String info3)
    throws EJBGenerationError {
    Object[] args = new Object[3];
    args[0] = info == null ? "null" : info;
    args[1] = info2 == null ? "null" : info2;
    args[2] = info3 == null ? "null" : info3;
    String message = msg(key, args);
    throw new EJBGenerationError(message);
  }

  static String msg(String key)
    throws EJBGenerationError {
    return msg(key, null);
  }

  static String msg(String key, Object[] args)
    throws EJBGenerationError {
    if (bundle == null )
      try {
        bundle = ResourceBundle.getBundle(messageFile);
      } catch (Exception e) {
        // A missing bundle gives this explanatory text instead of an exception, so the failN
        // callers still throw, carrying this text.
        return "Message file '" + messageFile + "' is missing.";
      }

    try {
      // MessageFormat fills {0}, {1} from args; with null args the placeholders stay as written.
      // Any lookup or format failure, such as an unknown key, becomes an EJBGenerationError naming
      // the key.
      return MessageFormat.format(bundle.getString(key), args);
    } catch (Exception e) {
      throw new EJBGenerationError("Message [" + key +
        "] not found in '" + messageFile + "'.");
    }
  }

}
