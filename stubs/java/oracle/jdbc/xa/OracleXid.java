// Stand-in for the vendor JDBC driver's XA id: format, global transaction id, branch qualifier and the vendor's branch context.
package oracle.jdbc.xa;

import javax.transaction.xa.Xid;

public class OracleXid implements Xid {
    private final int formatId;
    private final byte[] gtrid, bqual, txnctx;

    public OracleXid(int formatId, byte[] gtrid, byte[] bqual, byte[] txnctx) {
        this.formatId = formatId;
        this.gtrid = gtrid;
        this.bqual = bqual;
        this.txnctx = txnctx;
    }

    public int getFormatId() {
        return formatId;
    }

    public byte[] getGlobalTransactionId() {
        return gtrid;
    }

    public byte[] getBranchQualifier() {
        return bqual;
    }
}
