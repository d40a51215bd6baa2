/*
 * Remote interface: get maps a string id to an object, and list returns id strings.
 */
package org.omg.CORBA;

public abstract interface InitialReferences extends com.inprise.vbroker.CORBA.Object {
    Object get(String id);

    String[] list();
}
