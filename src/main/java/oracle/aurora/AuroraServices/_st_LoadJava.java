/*
 * Client side of LoadJava: each method opens a request named after the operation, writes its
 * arguments in the order the server skeleton reads them, sends it with _invoke and reads the
 * reply. The loop around each call starts over with a new request whenever _invoke throws CORBA
 * TRANSIENT, with no limit on attempts and no pause between them. For every method except
 * has_changed, the reply carries an int result followed by a wide string that is stored in the
 * caller's errors holder.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

/**
 * Client stub for LoadJava. Each call is resent as long as a TRANSIENT
 * error occurs. The errors text follows the result in each reply.
 */
public class _st_LoadJava extends ObjectImpl implements LoadJava {
    protected LoadJava _wrapper = null;
    public String[] _ids() {
        return __ids;
    }
    public LoadJava _this() {
        return this;
    }

    public int compile(org.omg.CORBA.StringHolder errors, String className) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            // A new request stream is taken on every pass, so a retry after TRANSIENT writes the
            // arguments again into a fresh stream.
            _output = _request("compile", true);
            _output.write_wstring(className);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                int _result = _input.read_long();
                // errors is filled only after the result has been read; if _invoke throws, the
                // caller's holder keeps whatever it held before.
                errors.value = _input.read_wstring();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                // Only TRANSIENT is caught; any other CORBA exception leaves the loop and goes to
                // the caller.
                continue;
            }
        }
    }

    public int create_class(org.omg.CORBA.StringHolder errors, String classname, String resolver, String schema, String grant, String bound, byte[] classBits) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("create_class", true);
            // The argument order must match the skeleton's reads: five wide strings, then
            // classBits as a byte sequence.
            _output.write_wstring(classname);
            _output.write_wstring(resolver);
            _output.write_wstring(schema);
            _output.write_wstring(grant);
            _output.write_wstring(bound);
            byteArrayHelper.write(_output, classBits);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                int _result = _input.read_long();
                errors.value = _input.read_wstring();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }

    public int create_resource(org.omg.CORBA.StringHolder errors, String resourcename, String grant, byte[] resourceBits) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            // resourcename and grant come before resourceBits, the order in which
            // _LoadJavaImplBase reads them.
            _output = _request("create_resource", true);
            _output.write_wstring(resourcename);
            _output.write_wstring(grant);
            byteArrayHelper.write(_output, resourceBits);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                int _result = _input.read_long();
                errors.value = _input.read_wstring();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }

    public int create_source(org.omg.CORBA.StringHolder errors, String classname, String encoding, String resolver, String schema, String grant, String bound, int compile, String classSource) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("create_source", true);
            _output.write_wstring(classname);
            _output.write_wstring(encoding);
            _output.write_wstring(resolver);
            _output.write_wstring(schema);
            _output.write_wstring(grant);
            _output.write_wstring(bound);
            // compile is sent as a 32-bit IDL long between bound and classSource, where the
            // skeleton reads it.
            _output.write_long(compile);
            _output.write_wstring(classSource);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                int _result = _input.read_long();
                errors.value = _input.read_wstring();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }

    public int create_synonym(org.omg.CORBA.StringHolder errors, String resourceName) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("create_synonym", true);
            _output.write_wstring(resourceName);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                int _result = _input.read_long();
                errors.value = _input.read_wstring();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }

    public int has_changed(String className, byte[] md5) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("has_changed", true);
            _output.write_wstring(className);
            byteArrayHelper.write(_output, md5);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                // The reply to has_changed is the result alone; there is no errors text to read
                // after it.
                int _result = _input.read_long();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }

    /**
     * Same repository id as the server skeleton; _ids() returns this shared array directly.
     */
    private static String[] __ids = {
        "IDL:oracle.com/AuroraServices/LoadJava:1.0"
    };

}
