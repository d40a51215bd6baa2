/*
 * Dispatch runs in two steps: each operation name listed in _methods() carries an interface id and
 * a method id, the instance _execute accepts only interface 0, and the static _execute reads the
 * arguments, calls the subclass's generate or translateUsers and writes the reply. The case
 * numbers in the static switch and the method ids in _methods() must stay equal, or requests reach
 * the wrong operation. Any id with no case ends in a CORBA MARSHAL exception.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.Skeleton;

/**
 * Server-side skeleton for DeployEJB: unmarshals each request, calls the
 * matching abstract operation and marshals the reply or the EJBGenerationError.
 * @see DeployEJB
 */
public abstract class _DeployEJBImplBase extends Skeleton implements DeployEJB {
    /**
     * Left null in this class; inside the static _execute, the parameter of the same name hides
     * it.
     */
    protected DeployEJB _wrapper = null;
    public _DeployEJBImplBase() {}
    protected _DeployEJBImplBase(String name) {
        super(name);
    }
    
    /**
     * Returns the servant itself, so the instance _execute dispatches onto the subclass's own
     * operations.
     */
    public DeployEJB _this() {
        return this;
    }
    
    /**
     * Dispatches by method id to match _methods(). Returns true when an EJBGenerationError was
     * written as the reply. The holders are out parameters: nothing is read for them.
     */
    public static boolean _execute(DeployEJB _wrapper, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        DeployEJB _self = _wrapper;
        switch(_method_id)
        {
        case 0: {
            try {
                // The holder starts empty; whatever generate leaves in args.value is what
                // ArgsHelper writes into the reply.
                ArgsHolder args = new ArgsHolder();
                byte[] jarBytes = byteArrayHelper.read(_input);
                _self.generate(args, jarBytes);
                ArgsHelper.write(_output, args.value);
                return false;
            } catch(EJBGenerationError _exception) {
                // The error goes in place of the normal reply, and returning true tells the broker
                // that a user exception was written.
                EJBGenerationErrorHelper.write(_output, _exception);
                return true;
            }
        }
        case 1: {
            schemaIdsHolder schemaIds = new schemaIdsHolder();
            // users is read with schemasHelper, but the reply is written with schemaIdsHelper, so
            // the request and reply types are defined by separate helpers.
            String[] users = schemasHelper.read(_input);
            _self.translateUsers(schemaIds, users);
            schemaIdsHelper.write(_output, schemaIds.value);
            return false;
        }
        }//end switch
        throw new org.omg.CORBA.MARSHAL();
    }
    
    public boolean _execute(org.omg.CORBA.portable.MethodPointer method,
                            org.omg.CORBA.portable.InputStream input,
                            org.omg.CORBA.portable.OutputStream output)
    {
        switch(method.interface_id)
        {
        case 0: {
            return _execute(_this(), method.method_id, input, output);
        }
        }//end switch
        throw new org.omg.CORBA.MARSHAL();
    }
    
    /**
     * Shared static array: _ids() hands out this same array object, so a caller that changes it
     * changes it for every instance.
     */
    private static String[] __ids = {
        "IDL:oracle.com/AuroraServices/DeployEJB:1.0"
    };
    public String[] _ids() {
        return __ids;
    }
    
    public org.omg.CORBA.portable.MethodPointer[] _methods() {
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("generate", 0, 0),
            new org.omg.CORBA.portable.MethodPointer("translateUsers", 0, 1)
        };
        return methods;
    }
    
    public abstract void generate(ArgsHolder args, byte[] jarBytes) throws EJBGenerationError;
    
    public abstract void translateUsers(schemaIdsHolder schemaIds, String[] users);
    
    public String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return("Unbound instance of oracle.aurora.AuroraServices.DeployEJB");
        }
    }
}
