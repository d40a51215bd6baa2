/*
 * Client stub for InitialReferences. Each call builds a request, sends it through _invoke and
 * decodes the reply, and starts again with a fresh request whenever TRANSIENT is thrown. get also
 * runs under a class-wide lock. Unless the ConnHack property is set to something other than
 * "true", get passes its result to Orb.hackConnection, and on TRANSIENT passes the stub to
 * Orb.hackLocFwd.
 */
package org.omg.CORBA;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class _st_InitialReferences extends com.inprise.vbroker.CORBA.portable.ObjectImpl implements InitialReferences {
    protected InitialReferences _wrapper = null;
    /**
     * Static, so get calls on every stub instance in the process run one at a time, retries
     * included.
     */
    protected final static java.lang.Object __lock = new java.lang.Object();

    private static String[] __ids = { "IDL:CORBA/InitialReferences:1.0" };

    public String[] _ids() {
        return __ids;
    }

    public InitialReferences _this() {
        return this;
    }

    public Object get(String id) {
        synchronized (__lock) {

            String hack = System.getProperty("ConnHack");
            if ( hack == null ) {
                hack = "true";
            }

            while (true) {
            // Each pass builds and fills a new request rather than reusing the one from the failed
            // attempt.
            OutputStream _output = ((org.omg.CORBA.portable.ObjectImpl) this)._request("get", true);

            _output.write_string(id);

            try {
                InputStream _input = ((ObjectImpl) this)._invoke(_output, null);
                Object _result = _input.read_Object();


                if ( hack.equals("true"))
                    oracle.aurora.jndi.orb_dep.Orb.hackConnection( _result );

                return _result;

            } catch (TRANSIENT _exception) {

                if ( hack.equals("true"))
                    oracle.aurora.jndi.orb_dep.Orb.hackLocFwd( this );

                // Retries by going round the loop again, still holding the lock.
            }
            } // end retry loop

        } // end synchronized block
    } // end method definition

    /**
     * Unlike get, list takes no lock and makes no ConnHack calls.
     */
    public String[] list() {

      // retry until the request gets through without a TRANSIENT failure
      while(true) {

          OutputStream _output = ((org.omg.CORBA.portable.ObjectImpl) this)._request("list", true);
          try {
              InputStream _input = ((ObjectImpl) this)._invoke(_output, null);
              String[] _result = ObjectIdListHelper.read(_input);
              return _result;
          } catch (TRANSIENT _exception) {
              // goto the while ... do "loop"
          }
      }

    }
}
