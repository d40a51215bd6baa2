// Stand-in for the embedded ORB's OrbHelperImpl (class id 15): interface lookups in the ORB's interface repository, and operation argument lists from an OperationDef.
package com.valrovio.vbroker.orb.dynamic;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.OrbHelper;
import com.valrovio.vbroker.orb.OrbObject;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_INOUT;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.Contained;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.NVList;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.ParameterMode;

public class OrbHelperImpl implements OrbHelper, OrbObject {
    private ORB _orb;

    public void init(ORB orb, Object[] params) {
        _orb = orb;
    }

    public InterfaceDef get_interface(String repositoryId) {
        Contained c = _orb.interface_repository().lookup_id(repositoryId);
        return c == null ? null : InterfaceDefHelper.narrow(c);
    }

    public NVList create_operation_list(OperationDef operation) {
        ParameterDescription[] params = operation.params();
        NVList list = _orb.create_list(params.length);
        for (int i = 0; i < params.length; i++) {
            Any value = _orb.create_any();
            value.type(params[i].type);
            int mode = params[i].mode == ParameterMode.PARAM_IN ? ARG_IN.value
                : params[i].mode == ParameterMode.PARAM_OUT ? ARG_OUT.value : ARG_INOUT.value;
            list.add_value(params[i].name, value, mode);
        }
        return list;
    }
}
