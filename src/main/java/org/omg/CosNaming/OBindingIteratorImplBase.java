/*
 * Server-side base for the naming service's binding iterator, where a subclass supplies next_one,
 * next_n and destroy. _methods gives each operation interface 0 and the method id used by
 * _execute. _execute then decodes the arguments, calls the subclass and writes the reply.
 */
package org.omg.CosNaming;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

public abstract class OBindingIteratorImplBase extends Skeleton implements BindingIterator{
    protected BindingIterator _wrapper = null;

    public OBindingIteratorImplBase() {
    }

    protected OBindingIteratorImplBase(String name) {
      super(name);
    }

    public boolean _execute(MethodPointer method, InputStream input, OutputStream output) {
      switch(method.interface_id) {
        case 0: return _execute(_this(), method.method_id, input, output);
        // Only interface 0 is served; any other interface id throws MARSHAL.
        default: throw new MARSHAL();
      }
    }

    public static boolean _execute(final BindingIterator _self, final int _method_id, final InputStream _input, final OutputStream _output){

      switch(_method_id) {
        case 0: {
            // The holder starts empty and the implementation fills it. The boolean is written
            // before the binding, so a client must read them in that order.
            BindingHolder b = new BindingHolder();
            boolean _result = _self.next_one(b);
            _output.write_boolean(_result);
            BindingHelper.write(_output, b.value);
            return false;
          }

        case 1: {
            int how_many;
            // read_ulong yields a Java int, so counts above 2147483647 arrive negative; for
            // example, 4294967295 becomes -1.
            how_many = _input.read_ulong();
            BindingListHolder bl = new BindingListHolder();
            boolean _result = _self.next_n(how_many, bl);
            _output.write_boolean(_result);
            BindingListHelper.write(_output, bl.value);
            return false;
          }

        // destroy writes no reply data.
        case 2:
            _self.destroy();
            return false;

        default:  throw new MARSHAL();
      }
    }

    private static String[] __ids = {"IDL:omg.org/CosNaming/BindingIterator:1.0"};
    public String[] _ids() { return __ids; }
    public MethodPointer[] _methods() {
      MethodPointer[] methods = { new MethodPointer("next_one", 0, 0)
                                ,new MethodPointer("next_n", 0, 1)
                                ,new MethodPointer("destroy", 0, 2)
                                };
      return methods;
    }
    
    public BindingIterator _this() {return this;}

    public abstract boolean next_one(BindingHolder b);

    public abstract boolean next_n(int how_many, BindingListHolder bl);

    public abstract void destroy();

    /**
     * Falls back to a fixed text when the base toString throws SystemException.
     */
    public String toString()
    {
        try
        {
            return super.toString();
        }
        catch (SystemException e)
        {
            return "Unbound instance of org.omg.CosNaming.BindingIterator";
        }
    }
}
