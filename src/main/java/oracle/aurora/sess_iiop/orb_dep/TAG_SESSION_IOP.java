package oracle.aurora.sess_iiop.orb_dep;

/**
 * This new tag is added to the IIOP protocol.
 */
public interface TAG_SESSION_IOP 
{
    int value = 0x4F524100;
}
