/*
 * Converts between slash-separated JNDI names and CosNaming name component arrays. Parsing uses a
 * left-to-right CompoundName syntax with '/' separators, a backslash escape and both quote styles.
 * Each component is then split at its first '.' into id and kind, and cosNameToString joins
 * components back with the same two separators.
 */
package oracle.aurora.jndi.sess_iiop;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

import org.omg.CosNaming.NameComponent;

/**
 *  Defines iiop url parsing rules.
 *
 */
public class SessionNameParser implements NameParser {
  /**
   * parse and stringToCosName share this syntax, so both read names by the same rules.
   */
  static Properties mySyntax = new Properties();
  final static char kindSeparator = '.';
  final static char compSeparator = '/';

  static {
    mySyntax.put ("jndi.syntax.direction", "left_to_right");
    mySyntax.put ("jndi.syntax.separator", String.valueOf (compSeparator));
    mySyntax.put ("jndi.syntax.ignorecase", "false");
    mySyntax.put ("jndi.syntax.escape", "\\");
    mySyntax.put ("jndi.syntax.beginquote", "\"");
    mySyntax.put ("jndi.syntax.beginquote2", "\'");
  }

  /**
   * Example: components (a, "") and (b, "obj") give "a/b.obj"; a null or empty kind adds no dot,
   * and an empty array gives "".
   */
  static String cosNameToString (NameComponent [] nc) {

    StringBuffer buf = new StringBuffer();
    
    for (int i = 0; i < nc.length; i++) {
      if (i > 0)
        buf.append (SessionNameParser.compSeparator);
      buf.append (nc [i].id);
      if ((nc [i].kind != null) && (!(nc [i].kind.equals (""))))
        buf.append (SessionNameParser.kindSeparator + nc [i].kind);
    }
    
    return buf.toString ();
  }

  public Name parse (String name) throws NamingException {
    return new CompoundName(name, mySyntax);
  }

  /**
   * Splits at the first dot only: "x.y.z" gives id "x" and kind "y.z", and a component with no dot
   * gets kind "".
   */
  static NameComponent parseComponent (String compStr) {
    NameComponent 	comp = new NameComponent ();
    // ".:" and "..." are kept whole instead of being split at the kind separator
    if ((compStr.equals (".:")) || (compStr.equals ("..."))) {
      comp.id = compStr;
      comp.kind = "";
    } else {
      int kindSepIndex = compStr.indexOf (kindSeparator);
      if (kindSepIndex >= 0) {
	comp.id = compStr.substring (0, kindSepIndex);
	comp.kind = compStr.substring (kindSepIndex + 1);
      } else {
	comp.id = compStr;
	comp.kind = "";
      }
    }

    return comp;
  }
  
  /**
   * The string is first turned into a CompoundName with the same syntax, so quotes and escapes are
   * applied before the dot split.
   */
  NameComponent [] stringToCosName (String n) throws InvalidNameException {
    return stringToCosName(new CompoundName(n, mySyntax));
  }

  /**
   * Each component of n is parsed on its own; an empty name yields a zero-length array, not null.
   */
  static NameComponent [] stringToCosName (Name n) throws InvalidNameException {

    int size = n.size ();

    if (size != 0) {
      NameComponent [] 	nc = new NameComponent [size];
      
      for (int i = 0; i < nc.length; i++) {
	nc[i] = parseComponent (n.get (i));
      }
      
      return nc;
    } else {
      return (new NameComponent [0]);
    }
  }
}
