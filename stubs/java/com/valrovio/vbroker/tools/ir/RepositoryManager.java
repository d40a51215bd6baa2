// Stand-in for the interface repository tool's RepositoryManager: owns a repository.
package com.valrovio.vbroker.tools.ir;

public interface RepositoryManager extends org.omg.CORBA.Object {
    org.omg.CORBA.Object repository();
}
