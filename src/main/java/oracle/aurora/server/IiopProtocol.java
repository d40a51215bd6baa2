/*
 * Adapts the broker's IIOP protocol for this server. It creates GiopProtocolAdapter instances,
 * renders tagged profiles as readable text and, when VCListener reports an SSL connection,
 * rebuilds outgoing profiles as IIOP 1.1 with an SSL component placed first. Both methods use tag
 * 20 for the SSL component. The component bytes written by taggedProfile begin with a byte-order
 * boolean, and prettyPrint reads that boolean back before decoding the SSL body.
 */
package oracle.aurora.server;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Adapter;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.IiopProtocolImpl;
import com.valrovio.vbroker.orb.ProtocolAdapter;

import oracle.aurora.ssl.SSLComponentBody;
import oracle.aurora.ssl.SSLComponentBodyHelper;

public class IiopProtocol
  extends com.valrovio.vbroker.orb.IiopProtocolImpl {

/* Returns Aurora Specific GiopProtocolAdapter.

 */
  public ProtocolAdapter createProtocolAdapter(Adapter adapter) {
	// Gives the adapter the owning ORB and this protocol instance.
	return new GiopProtocolAdapter(_orb, adapter, this);
  }


	public String prettyPrint(TaggedProfile profile) {
		StringBuffer buffer = new StringBuffer();
		String nl = System.getProperty("line.separator");
		ProfileBody profileBody = this.profileBody(profile);
		buffer.append("IIOP Profile:" + nl);
		buffer.append("    version: " +
			profileBody.iiop_version.major + "."+
			profileBody.iiop_version.minor + nl);
		buffer.append("    host: " + profileBody.host + nl);
		buffer.append("    port: " + this.port(profileBody) + nl);
		buffer.append("    Object Key: " +
									_orb.toObjectId(profileBody.object_key) + nl);

		// Only minor version 1 gets the extra note; other versions print just the version line.
		if( profileBody.iiop_version.minor == 1)
			buffer.append("Detected a 1.1 profile"+nl);
		for (int i = 0; i < profileBody.components.length; i++) {
		 buffer.append("Component "+i+"-");
		 // tag 20 is the SSL security transport component
		 if (profileBody.components[i].tag==20)  {
		     buffer.append("SSL component "+nl);
		     TaggedComponent comp = profileBody.components[i];
		     GiopInputStream input = _orb.newGiopInputStream(comp.component_data);
		     // The leading boolean is the byte-order flag; it must be applied before the SSL body
		     // is read, or multi-byte fields would decode with the wrong order.
		     input.byteOrder(input.read_boolean());
		     SSLComponentBody ssl = SSLComponentBodyHelper.read(input);
		     buffer.append("target_supports = "+ssl.target_supports+nl);
		     buffer.append("target_requires = "+ssl.target_requires+nl);
		     buffer.append("port = "+ssl.port+nl);
		 } else
		 buffer.append("Unknown component "+nl);
		}
		return buffer.toString();
	}


	public TaggedProfile taggedProfile(ProfileBody profileBody) {

		TaggedProfile profile = null;
		boolean is_ssl_connection;
		GiopOutputStream output = _orb.newGiopOutputStream();
		// Sets big-endian order and writes false as the encapsulation flag, as CDR encoding
		// expects.
		output.byteOrder(false);
		output.write_boolean(false);
		GiopOutputStream componentStream;
                // Checked on every call, so the same profile body can yield different tagged
                // profiles depending on the current connection.
                is_ssl_connection = VCListener.isSSLConnection();
		if(_orb.AuroraDebug)
			System.out.println("is_ssl_connection = "+is_ssl_connection);
		if (is_ssl_connection) {
			String ipAddr;
			short portNumber;
			byte[] oid;
			Version version;
			portNumber = profileBody.port;
			ipAddr = profileBody.host;
			oid = profileBody.object_key;
			// Forced to 1.1 because IIOP 1.0 profiles carry no tagged components.
			version = new Version((byte)1, (byte)1);
			// Uses the same value for supports and requires, with the profile's own port as the
			// SSL port.
			SSLComponentBody compBody = new SSLComponentBody(
			(short)32,
			(short)32,
			(short)portNumber);
			componentStream = _orb.newGiopOutputStream();
			// Leads with the byte-order flag that prettyPrint reads before decoding the body.
			componentStream.write_boolean(false);
			SSLComponentBodyHelper.write(componentStream,compBody);
			byte[] compData = componentStream.toByteArray();
			TaggedComponent comp =
				new TaggedComponent(20, compData);
			TaggedComponent[] components;
			int ncomp;
			// With two existing components, ncomp is 3: the SSL component goes to index 0 and the
			// originals move to 1 and 2; null existing components give an array of one.
			if(profileBody.components!= null)
			ncomp = profileBody.components.length+1;
			else ncomp = 1;
			components = new TaggedComponent[ncomp];
			components[0]=comp;
			for (int i = 1; i < ncomp; i++) {
				components[i] = profileBody.components[i-1];
			}
			ProfileBody tmpProfBody =
				new ProfileBody(version, ipAddr, portNumber, oid,components);
	        	ProfileBodyHelper.write(output, tmpProfBody);
		} else { 	
    			// Without SSL, the body is written as given, keeping its version and components.
    			ProfileBodyHelper.write(output, profileBody);
		}
		byte[] profileData = output.toByteArray();
		// Tag 0 identifies an IIOP profile in a CORBA object reference.
		profile = new TaggedProfile(0, profileData);
                return profile;
	}
}
