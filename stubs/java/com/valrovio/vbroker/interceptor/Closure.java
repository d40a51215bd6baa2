// Stand-in for the embedded ORB's interceptor Closure: per-call state an interceptor keeps between its callbacks.
package com.valrovio.vbroker.interceptor;

public class Closure {
    public Object object;
}
