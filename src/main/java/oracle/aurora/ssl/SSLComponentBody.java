package oracle.aurora.ssl;

/**
 * The body of the SSL tagged component (tag 20) of an IIOP profile: the
 * association options the target supports and requires, and its SSL port.
 */
public final class SSLComponentBody
{
    public short target_supports;
    public short target_requires;
    public short port;

    public SSLComponentBody() { }

    public SSLComponentBody(short target_supports, short target_requires, short port)
    {
        this.target_supports = target_supports;
        this.target_requires = target_requires;
        this.port = port;
    }
}
