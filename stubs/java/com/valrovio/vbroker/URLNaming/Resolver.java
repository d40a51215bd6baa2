// Stand-in for the embedded ORB's URLNaming Resolver: turns a URL naming an object into a reference.
package com.valrovio.vbroker.URLNaming;

public interface Resolver extends org.omg.CORBA.Object {
    org.omg.CORBA.Object locate(String url) throws InvalidURL, ReqFailure, CommFailure;
}
