/*
 * Declares Loser, an empty subclass of Hashtable that adds no members.
 */
package oracle.aurora.server;

import java.util.Hashtable;

public class Loser extends Hashtable
{

}
