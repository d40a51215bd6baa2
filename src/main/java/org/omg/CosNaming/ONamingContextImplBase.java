/*
 * Server-side base for a naming context, where a subclass supplies the ten operations. _methods
 * gives each operation its method id under interface 0. The static _execute decodes the arguments
 * for an id, calls the subclass, and writes either the result or a caught user exception. A false
 * return means a normal reply was written, and reaching the end of the switch after writing an
 * exception returns true.
 */
package org.omg.CosNaming;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.CannotProceedHelper;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.InvalidNameHelper;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotEmptyHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundHelper;

public abstract class ONamingContextImplBase extends Skeleton implements NamingContext{
    protected NamingContext _wrapper = null;

    public ONamingContextImplBase() {
    }

    protected ONamingContextImplBase(String name) {
      super(name);
    }

    /**
     * Only interface 0 is served; any other interface id throws MARSHAL.
     */
    public boolean _execute(MethodPointer method, InputStream input, OutputStream output) {
      switch(method.interface_id) {
        case 0: return _execute(_this(), method.method_id, input, output);
        default: throw new MARSHAL();
      }
    }

    public static boolean _execute(final NamingContext _self, final int _method_id, final InputStream _input, final OutputStream _output)
    {
      // Shared by every case that takes a name, and in each of those cases it is read from the
      // stream before any other argument.
      NameComponent[] n;
      switch(_method_id) {

        // bind reads the name and then the object reference, in that order; on success nothing is
        // written and false is returned. Each user exception is encoded by its own helper, and the
        // break leads to the final return true.
        case 0:
          try {
            n = NameHelper.read(_input);
            org.omg.CORBA.Object obj = _input.read_Object();
            _self.bind(n, obj);
            return false;
          } catch (NotFound _exception) {
            NotFoundHelper.write(_output, _exception);
          } catch (CannotProceed _exception) {
            CannotProceedHelper.write(_output, _exception);
          } catch (InvalidName _exception) {
            InvalidNameHelper.write(_output, _exception);
          } catch (AlreadyBound _exception) {
            AlreadyBoundHelper.write(_output, _exception);
          }
          break;

        // rebind has the same wire layout as bind but cannot raise AlreadyBound, so only three
        // exceptions are caught.
        case 1:
          try {
            n = NameHelper.read(_input);
            org.omg.CORBA.Object obj = _input.read_Object();
            _self.rebind(n, obj);
            return false;
          } catch (NotFound _exception) {
            NotFoundHelper.write(_output, _exception);
          } catch (CannotProceed _exception) {
            CannotProceedHelper.write(_output, _exception);
          } catch (InvalidName _exception) {
            InvalidNameHelper.write(_output, _exception);
          }
          break;

        // bind_context reads its second argument through NamingContextHelper, so the reference
        // arrives typed as a naming context rather than a plain object.
        case 2:
          try {
            n = NameHelper.read(_input);
            NamingContext nc = NamingContextHelper.read(_input);
            _self.bind_context(n, nc);
            return false;
          } catch (NotFound _exception) {
            NotFoundHelper.write(_output, _exception);
          } catch (CannotProceed _exception) {
            CannotProceedHelper.write(_output, _exception);
          } catch (InvalidName _exception) {
            InvalidNameHelper.write(_output, _exception);
          } catch (AlreadyBound _exception) {
            AlreadyBoundHelper.write(_output, _exception);
          }
          break;

        // rebind_context is the same as bind_context, without AlreadyBound.
        case 3:
          try {
            n = NameHelper.read(_input);
            NamingContext nc = NamingContextHelper.read(_input);
            _self.rebind_context(n, nc);
            return false;
          } catch (NotFound _exception) {
            NotFoundHelper.write(_output, _exception);
          } catch (CannotProceed _exception) {
            CannotProceedHelper.write(_output, _exception);
          } catch (InvalidName _exception) {
            InvalidNameHelper.write(_output, _exception);
          }
          break;

        // resolve writes the found reference only on success; on a user exception the output holds
        // just the encoded exception.
        case 4:
          try {
            n = NameHelper.read(_input);
            org.omg.CORBA.Object _result = _self.resolve(n);
            _output.write_Object(_result);
            return false;
          } catch (NotFound _exception) {
            NotFoundHelper.write(_output, _exception);
          } catch (CannotProceed _exception) {
            CannotProceedHelper.write(_output, _exception);
          } catch (InvalidName _exception) {
            InvalidNameHelper.write(_output, _exception);
          }
          break;

        // unbind takes only the name and returns no data.
        case 5:
          try {
            n = NameHelper.read(_input);
            _self.unbind(n);
            return false;
          } catch (NotFound _exception) {
            NotFoundHelper.write(_output, _exception);
          } catch (CannotProceed _exception) {
            CannotProceedHelper.write(_output, _exception);
          } catch (InvalidName _exception) {
            InvalidNameHelper.write(_output, _exception);
          }
          break;

        // new_context reads no arguments and declares no user exceptions, so it has no try block
        // and returns false.
        case 6:
          NamingContext _result = _self.new_context();
          NamingContextHelper.write(_output, _result);
          return false;

        case 7:
          // bind_new_context writes the new context reference on success; its catch order differs
          // from bind, but each type is still caught once.
          try {
            n = NameHelper.read(_input);
            NamingContext ncr = _self.bind_new_context(n);
            NamingContextHelper.write(_output, ncr);
            return false;
          } catch (NotFound _exception) {
            NotFoundHelper.write(_output, _exception);
          } catch (AlreadyBound _exception) {
            AlreadyBoundHelper.write(_output, _exception);
          } catch (CannotProceed _exception) {
            CannotProceedHelper.write(_output, _exception);
          } catch (InvalidName _exception) {
            InvalidNameHelper.write(_output, _exception);
          }
          break;

        // destroy can fail only with NotEmpty, which is written and then reported through the true
        // return.
        case 8:
          try {
            _self.destroy();
            return false;
          } catch (NotEmpty _exception) {
            NotEmptyHelper.write(_output, _exception);
          }
          break;

        // list has no user exceptions. how_many is read as a ulong into an int, so values above
        // 2147483647 arrive negative, and the reply carries the binding list first and the
        // iterator second.
        case 9:
          int how_many;
          how_many = _input.read_ulong();
          BindingListHolder bl = new BindingListHolder();
          BindingIteratorHolder bi = new BindingIteratorHolder();
          _self.list(how_many, bl, bi);
          BindingListHelper.write(_output, bl.value);
          BindingIteratorHelper.write(_output, bi.value);
          return false;

        // Unknown method ids throw MARSHAL instead of writing a reply.
        default:  throw new MARSHAL();
      }
      // Reached only after a catch block has written a user exception; for example, NotFound from
      // resolve lands here and the caller sees true.
      return true;
    }

    private static String[] __ids = {"IDL:omg.org/CosNaming/NamingContext:1.0"};
    public String[] _ids() { return __ids; }
    /**
     * Order and ids must match the switch cases in the static _execute; for example, resolve is id
     * 4 and list is id 9.
     */
    public MethodPointer[] _methods() {
      MethodPointer[] methods = { new MethodPointer("bind", 0, 0)
                                ,new MethodPointer("rebind", 0, 1)
                                ,new MethodPointer("bind_context", 0, 2)
                                ,new MethodPointer("rebind_context", 0, 3)
                                ,new MethodPointer("resolve", 0, 4)
                                ,new MethodPointer("unbind", 0, 5)
                                ,new MethodPointer("new_context", 0, 6)
                                ,new MethodPointer("bind_new_context", 0, 7)
                                ,new MethodPointer("destroy", 0, 8)
                                ,new MethodPointer("list", 0, 9)
                                };
      return methods;
    }

    public NamingContext _this() {return this;}

    /**
     * bind and bind_context declare AlreadyBound while the rebind variants do not, which is why
     * their catch lists differ in _execute.
     */
    public abstract void bind(NameComponent n[], org.omg.CORBA.Object obj) throws NotFound, CannotProceed , InvalidName , AlreadyBound;

    public abstract void rebind(NameComponent n[], org.omg.CORBA.Object obj) throws NotFound, CannotProceed , InvalidName;

    public abstract void bind_context(NameComponent n[], NamingContext nc) throws NotFound, CannotProceed , InvalidName , AlreadyBound;

    public abstract void rebind_context(NameComponent n[], NamingContext nc) throws NotFound, CannotProceed , InvalidName;

    public abstract org.omg.CORBA.Object resolve(NameComponent n[]) throws NotFound, CannotProceed , InvalidName;

    public abstract void unbind(NameComponent n[]) throws NotFound, CannotProceed , InvalidName;

    public abstract NamingContext new_context();

    public abstract NamingContext bind_new_context(NameComponent n[]) throws NotFound, AlreadyBound , CannotProceed , InvalidName;

    /**
     * The only operation here that declares NotEmpty.
     */
    public abstract void destroy() throws NotEmpty;

    /**
     * Results come back through the two holders, which _execute creates empty and writes out after
     * the call.
     */
    public abstract void list(int how_many, BindingListHolder bl, BindingIteratorHolder bi);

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
            return "Unbound instance of org.omg.CosNaming.NamingContext";
        }
    }
}
