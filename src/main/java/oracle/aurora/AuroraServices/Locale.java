/*
 * Holds the three locale strings as public fields that LocaleHelper reads and writes directly.
 */
package oracle.aurora.AuroraServices;

/**
 * Client locale sent with a login, as the three parts of a java.util.Locale.
 */
final public class Locale
{
    /**
     * Leaves all three fields null; LocaleHelper.read uses this form and then fills them.
     */
    public Locale() { }

    public Locale(java.lang.String language,
                  java.lang.String country,
                  java.lang.String variant)
    {
        this.language = language;
        this.country = country;
        this.variant = variant;
    }

    public java.lang.String language;
    public java.lang.String country;
    public java.lang.String variant;

    public java.lang.String toString()
    {
        // The text comes from the ORB's Any after this struct is marshalled into it.
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        LocaleHelper.insert(any, this);
        return any.toString();
    }
}
