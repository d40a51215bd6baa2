package oracle.aurora.ejb.persistence.ocmp;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A class defining known OCMP mappings for java.tables
 *
 */
public class OcmpBeanMapping implements Serializable {
  /** in case there are dups elsewhere in the schema needs to be qualified */
  public String schema;
  /** The table name */
  public String table;
  /**
   * fields to columns.  The exact field names are used as the
   * keys of the hashtable, with quote delimited column names
   * as the values.
   */
  public Hashtable mappings;

  /**
   * mappings must be set first, otherwise this and putMapping throw NullPointerException. Returns
   * null for an unmapped field.
   */
  public String getMapping(String field) {
    return (String)mappings.get(field);
  }

  /**
   * Returns the table itself, not a copy, so changes made through it alter this mapping.
   */
  public Hashtable getMappings() {
    return mappings;
  }

  public String getSchema() {
    return schema;
  }

  public String getTable() {
    return table;
  }

  public void putMapping(String field,String column) {
    mappings.put(field,column);
  }

  public void setMappings(Hashtable t) {
    mappings = t;
  }

  public void setSchema(String s) {
    schema = s;
  }

  public void setTable(String t) {
    table = t;
  }
}
