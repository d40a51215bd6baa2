// Stand-in for the embedded ORB's interceptor UserException: a user exception reply shown to server interceptors as its repository id and marshalled data.
package com.valrovio.vbroker.interceptor;

import org.omg.CORBA.portable.InputStream;

public class UserException extends org.omg.CORBA.UserException {
    public String repository_id;
    public InputStream exception_data;
}
