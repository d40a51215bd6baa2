package com.valrovio.vbroker.ir;

import com.valrovio.vbroker.orb.ServiceResolver;
import com.valrovio.vbroker.tools.ir.Manager;
import com.valrovio.vbroker.tools.ir.RepositoryManager;

import org.omg.CORBA.BOA;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Repository;

public class Resolver implements ServiceResolver
{
    /**
     * One manager is shared by every ORB in the JVM; it is created with, and registered on, the
     * BOA of the first ORB that asks for it.
     */
    private static RepositoryManager _manager = null;
    private Repository _ir = null;
    /**
     *   Factory method to get the repository manager.
     */
    public static synchronized RepositoryManager getManager(ORB orb)
    {
        //-- Acquire the Basic Object Adapter
        BOA boa = ((com.valrovio.vbroker.orb.ORB) orb).BOA_init();
        //-- Create new RepositoryManager

        if (_manager == null)
        {
            // When this property is unset, the path is the oracle_home property with the relative
            // path appended directly, so that value must end with a separator.
            String iroot = System.getProperty("aurora.ifr.file");
            if (iroot == null)
            {
                String oracle_home = System.getProperty("oracle.aurora.rdbms.oracle_home");
                iroot = oracle_home + "javavm/admin/AuroraIFR.idl";
            }
            _manager = new Manager("IfrTool", boa, "AuroraIFR", iroot);
            // The manager is made ready on the BOA before it is returned, so callers never get an
            // unexported manager.
            boa.obj_is_ready(_manager);
        }
        return _manager;
    }

    /**
     * Called to resolve an interface repository object. A repository for this
     * ORB is created on demand.
     * @param orb The ORB making the resolution
     */
    public org.omg.CORBA.Object resolve(ORB orb)
    {
        // The repository is fetched once per Resolver and then returned for any later ORB
        // argument.
        if (_ir == null)
            _ir = (Repository) getManager(orb).repository();
        return _ir;
    }
}
