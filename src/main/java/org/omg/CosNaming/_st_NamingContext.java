/*
 * Client-side proxy that turns each NamingContext call into a remote request. It marshals the
 * arguments into the stream from _request, sends it with _invoke, then unmarshals either the reply
 * values or a declared user exception. Every operation runs the same loop: build a fresh request,
 * invoke, check the holder that reports a user-exception repository id, then read results in reply
 * order. A CORBA TRANSIENT raised during invoke or while reading the reply restarts the loop, so
 * the arguments are marshaled again into a new request. Any other exception leaves the method,
 * including a TRANSIENT raised while the request is being built, and the MARSHAL raised for an
 * undeclared exception id.
 */
package org.omg.CosNaming;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.MARSHAL;

/**
 * Implements NamingContext on top of the imported ObjectImpl, whose inherited _request and _invoke
 * carry each call through the delegate this object holds.
 */
public class _st_NamingContext extends ObjectImpl implements NamingContext
{
    protected org.omg.CosNaming.NamingContext _wrapper = null;

    /**
     * Repository id list for this interface; it holds exactly one entry.
     */
    private static String[] __ids = {
            "IDL:omg.org/CosNaming/NamingContext:1.0"
        };

    /**
     * Returns the static id array that every instance shares.
     */
    public String[] _ids()
    {
        return __ids;
   }

    /**
     * The proxy already implements NamingContext, so it is its own typed view.
     */
    public NamingContext _this() {
      return this;
    }

    /**
     * Writes the name first and the object reference second; the receiving side unmarshals
     * parameters in declaration order, so this write order has to stay as it is. The reply carries
     * no return value, only possibly one of four user exceptions.
     */
    public void bind( NameComponent[] n , org.omg.CORBA.Object obj )
        throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, org.omg.CosNaming.NamingContextPackage.AlreadyBound
    {
        // The loop ends only through a return or through an exception other than TRANSIENT; a
        // TRANSIENT sends control back here to start over.
        while(true) {
        // The true flag asks for a reply. A new stream is taken on each pass, so a retry writes
        // the arguments again instead of reusing the previous request.
        org.omg.CORBA.portable.OutputStream _output = _request ("bind",true);
        org.omg.CosNaming.NameHelper.write(_output,n);
        _output.write_Object(obj);
        org.omg.CORBA.portable.InputStream _input = null;
        // After _invoke this holds the repository id of a user exception raised by the server; it
        // stays null on a normal reply.
        org.omg.CORBA.StringHolder ex = new org.omg.CORBA.StringHolder();
        try {
            // The returned stream is read either as the operation's reply or, when ex.value is
            // set, as the exception body that the matching helper decodes.
            _input = _invoke(_output, ex);
            // Each declared id is compared with its helper's id(); on a match the helper rebuilds
            // the exception from _input and it is thrown to the caller, which also leaves the
            // retry loop.
            if (ex.value != null) {
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.NotFoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotFoundHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.read(_input);
                }
                // An id that bind does not declare ends the call with a MARSHAL system exception
                // whose message carries that id; MARSHAL is not caught here, so it is not retried.
                throw new MARSHAL("Unexpected User Exception: "+ex.value);
            }
            // A normal bind reply has nothing to read, so the call completes as soon as the
            // exception check passes.
            return;
        }
        catch(org.omg.CORBA.TRANSIENT e) {continue;}
        }
    }

    /**
     * Same flow as bind, except the second argument goes through NamingContextHelper, so it is
     * marshaled as a naming-context reference rather than a plain object.
     */
    public void bind_context( NameComponent[] n , NamingContext nc )
        throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName, org.omg.CosNaming.NamingContextPackage.AlreadyBound
    {
        while(true) {
        org.omg.CORBA.portable.OutputStream _output = _request ("bind_context",true);
        org.omg.CosNaming.NameHelper.write(_output,n);
        org.omg.CosNaming.NamingContextHelper.write(_output,nc);
        org.omg.CORBA.portable.InputStream _input = null;
        org.omg.CORBA.StringHolder ex = new org.omg.CORBA.StringHolder();
        try {
            _input = _invoke(_output, ex);
            if (ex.value != null) {
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.NotFoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotFoundHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.read(_input);
                }
                // Ids outside NotFound, CannotProceed, InvalidName and AlreadyBound become
                // MARSHAL, which propagates without a retry.
                throw new MARSHAL("Unexpected User Exception: "+ex.value);
            }
            return;
        }
        catch(org.omg.CORBA.TRANSIENT e) {continue;}
        }
    }

    /**
     * Sends only the name and reads back a NamingContext reference. It declares the same four
     * exceptions as bind, checked in a different order; the order has no effect because the ids
     * are distinct.
     */
    public org.omg.CosNaming.NamingContext bind_new_context( NameComponent[] n )
        throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.AlreadyBound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName
    {
        while(true) {
        org.omg.CORBA.portable.OutputStream _output = _request ("bind_new_context",true);
        org.omg.CosNaming.NameHelper.write(_output,n);
        org.omg.CORBA.portable.InputStream _input = null;
        org.omg.CORBA.StringHolder ex = new org.omg.CORBA.StringHolder();
        try {
            _input = _invoke(_output, ex);
            if (ex.value != null) {
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.NotFoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotFoundHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read(_input);
                }
                throw new MARSHAL("Unexpected User Exception: "+ex.value);
            }
            // The result is read only after the exception check, because on the exception path
            // _input holds the exception instead of a return value.
            org.omg.CosNaming.NamingContext $result = null;
            $result = org.omg.CosNaming.NamingContextHelper.read(_input);
            return $result;
        }
        catch(org.omg.CORBA.TRANSIENT e) {continue;}
        }
    }

    /**
     * Takes no arguments, so nothing is written after the request header; NotEmpty is the only
     * user exception it recognizes.
     */
    public void destroy()
        throws org.omg.CosNaming.NamingContextPackage.NotEmpty
    {
        while(true) {
        org.omg.CORBA.portable.OutputStream _output = _request ("destroy",true);
        org.omg.CORBA.portable.InputStream _input = null;
        org.omg.CORBA.StringHolder ex = new org.omg.CORBA.StringHolder();
        try {
            _input = _invoke(_output, ex);
            if (ex.value != null) {
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.NotEmptyHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotEmptyHelper.read(_input);
                }
                throw new MARSHAL("Unexpected User Exception: "+ex.value);
            }
            return;
        }
        catch(org.omg.CORBA.TRANSIENT e) {continue;}
        }
    }

    /**
     * Returns its results through two holders. The reply carries the binding list first and the
     * iterator reference second, and they are read in that order. how_many is sent as an IDL
     * unsigned long, so a negative int reaches the server as a large unsigned number: -1 arrives
     * as 4294967295.
     */
    public void list( int how_many , org.omg.CosNaming.BindingListHolder bl , org.omg.CosNaming.BindingIteratorHolder bi )
    {
        while(true) {
        org.omg.CORBA.portable.OutputStream _output = _request ("list",true);
        _output.write_ulong(how_many);
        org.omg.CORBA.portable.InputStream _input = null;
        try {
            // A null holder is passed because list declares no user exceptions, so there is no
            // exception id to receive.
            _input = _invoke(_output, null);
            bl.value = org.omg.CosNaming.BindingListHelper.read(_input);
            bi.value = org.omg.CosNaming.BindingIteratorHelper.read(_input);
            return;
        }
        catch(org.omg.CORBA.TRANSIENT e) {continue;}
        }
    }

    /**
     * Takes no arguments and declares no user exceptions; the reply holds only the reference of
     * the newly created context.
     */
    public org.omg.CosNaming.NamingContext new_context()
    {
        while(true) {
        org.omg.CORBA.portable.OutputStream _output = _request ("new_context",true);
        org.omg.CORBA.portable.InputStream _input = null;
        try {
            _input = _invoke(_output, null);
            // Read with NamingContextHelper, which gives back a typed NamingContext rather than a
            // plain object reference.
            org.omg.CosNaming.NamingContext $result = null;
            $result = org.omg.CosNaming.NamingContextHelper.read(_input);
            return $result;
        }
        catch(org.omg.CORBA.TRANSIENT e) {continue;}
        }
    }

    /**
     * Marshals the same arguments as bind, but AlreadyBound is not among its exceptions. Only
     * NotFound, CannotProceed and InvalidName are recognized, and any other id becomes MARSHAL.
     */
    public void rebind( NameComponent[] n , org.omg.CORBA.Object obj )
        throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName
    {
        while(true) {
        org.omg.CORBA.portable.OutputStream _output = _request ("rebind",true);
        org.omg.CosNaming.NameHelper.write(_output,n);
        _output.write_Object(obj);
        org.omg.CORBA.portable.InputStream _input = null;
        org.omg.CORBA.StringHolder ex = new org.omg.CORBA.StringHolder();
        try {
            _input = _invoke(_output, ex);
            if (ex.value != null) {
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.NotFoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotFoundHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read(_input);
                }
                throw new MARSHAL("Unexpected User Exception: "+ex.value);
            }
            return;
        }
        catch(org.omg.CORBA.TRANSIENT e) {continue;}
        }
    }

    /**
     * Context counterpart of rebind: the name, then the context reference through
     * NamingContextHelper, with the same three recognized exceptions.
     */
    public void rebind_context( NameComponent[] n , NamingContext nc )
        throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName
    {
        while(true) {
        org.omg.CORBA.portable.OutputStream _output = _request ("rebind_context",true);
        org.omg.CosNaming.NameHelper.write(_output,n);
        org.omg.CosNaming.NamingContextHelper.write(_output,nc);
        org.omg.CORBA.portable.InputStream _input = null;
        org.omg.CORBA.StringHolder ex = new org.omg.CORBA.StringHolder();
        try {
            _input = _invoke(_output, ex);
            if (ex.value != null) {
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.NotFoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotFoundHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read(_input);
                }
                throw new MARSHAL("Unexpected User Exception: "+ex.value);
            }
            return;
        }
        catch(org.omg.CORBA.TRANSIENT e) {continue;}
        }
    }

    /**
     * Sends the name and returns whatever reference is bound to it, read with read_Object.
     */
    public org.omg.CORBA.Object resolve( NameComponent[] n )
        throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName
    {
        while(true) {
        org.omg.CORBA.portable.OutputStream _output = _request ("resolve",true);
        org.omg.CosNaming.NameHelper.write(_output,n);
        org.omg.CORBA.portable.InputStream _input = null;
        org.omg.CORBA.StringHolder ex = new org.omg.CORBA.StringHolder();
        try {
            _input = _invoke(_output, ex);
            if (ex.value != null) {
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.NotFoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotFoundHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read(_input);
                }
                throw new MARSHAL("Unexpected User Exception: "+ex.value);
            }
            org.omg.CORBA.Object $result = null;
            // The result is an untyped CORBA object; a helper's narrow, like the ones in
            // ReceiverHelper or SenderHelper, turns such a reference into a typed one.
            $result = _input.read_Object();
            return $result;
        }
        catch(org.omg.CORBA.TRANSIENT e) {continue;}
        }
    }

    /**
     * Sends only the name and expects an empty reply; NotFound, CannotProceed and InvalidName are
     * the recognized exceptions.
     */
    public void unbind( NameComponent[] n )
        throws org.omg.CosNaming.NamingContextPackage.NotFound, org.omg.CosNaming.NamingContextPackage.CannotProceed, org.omg.CosNaming.NamingContextPackage.InvalidName
    {
        while(true) {
        org.omg.CORBA.portable.OutputStream _output = _request ("unbind",true);
        org.omg.CosNaming.NameHelper.write(_output,n);
        org.omg.CORBA.portable.InputStream _input = null;
        org.omg.CORBA.StringHolder ex = new org.omg.CORBA.StringHolder();
        try {
            _input = _invoke(_output, ex);
            if (ex.value != null) {
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.NotFoundHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.NotFoundHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.read(_input);
                }
                if (ex.value.equals(org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.id())) {
                    throw org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.read(_input);
                }
                throw new MARSHAL("Unexpected User Exception: "+ex.value);
            }
            return;
        }
        catch(org.omg.CORBA.TRANSIENT e) {continue;}
        }
    }

} // class _st_NamingContext
