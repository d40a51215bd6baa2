// Stand-in for the embedded ORB's IDL struct GIOP::RequestHeader (GIOP 1.0/1.1; the 1.1 reserved octets are not kept).
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.ServiceContext;

public final class RequestHeader
{
    public ServiceContext[] service_context;
    public int request_id;
    public boolean response_expected;
    public byte[] object_key;
    public String operation;
    public byte[] requesting_principal;

    public RequestHeader() { }
    public RequestHeader(ServiceContext[] service_context, int request_id, boolean response_expected,
                         byte[] object_key, String operation, byte[] requesting_principal) {
        this.service_context = service_context; this.request_id = request_id; this.response_expected = response_expected;
        this.object_key = object_key; this.operation = operation; this.requesting_principal = requesting_principal;
    }

    public String toString() {
        return "RequestHeader[request_id=" + request_id + ",response_expected=" + response_expected + ",operation=" + operation
            + ",service_contexts=" + (service_context == null ? 0 : service_context.length) + ",object_key length=" + (object_key == null ? 0 : object_key.length) + "]";
    }
}
