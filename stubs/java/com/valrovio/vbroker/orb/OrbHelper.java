// Stand-in for the embedded ORB's OrbHelper (class id 15): ORB operations that need the interface repository.
package com.valrovio.vbroker.orb;

import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NVList;
import org.omg.CORBA.OperationDef;

public interface OrbHelper {
    NVList create_operation_list(OperationDef operation);

    InterfaceDef get_interface(String repositoryId);
}
