// Stand-in for the vendor JDBC driver: the type codes the code names.
package oracle.jdbc.driver;

public class OracleTypes {
    public static final int VARCHAR = java.sql.Types.VARCHAR;
    public static final int CURSOR = -10;
}
