/*
 * Holds a set of public, mutable fields describing a download (time, address, network type,
 * success flag, cost, error type and code, cdn, program id and rate) with no validation or
 * defaults beyond Java's zero and null, and renders every field in declaration order as a
 * bracketed name=value string.
 */
package app.download;

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress;

public class DownloadContext {

	public long time;
	public InAddress ip;
	public int netType;
	public int ifSuc;
	public int cost;
	public int errType;
	public int errCode;
	public String cdn;
	public long programId;
	public int rate;

	@Override
	public String toString() {
		// A null ip or cdn is appended as the text null rather than failing.
		StringBuilder sb = new StringBuilder();
		sb.append("DownloadContext [time=");
		sb.append(time);
		sb.append(", ip=");
		sb.append(ip);
		sb.append(", netType=");
		sb.append(netType);
		sb.append(", ifSuc=");
		sb.append(ifSuc);
		sb.append(", cost=");
		sb.append(cost);
		sb.append(", errType=");
		sb.append(errType);
		sb.append(", errCode=");
		sb.append(errCode);
		sb.append(", cdn=");
		sb.append(cdn);
		sb.append(", programId=");
		sb.append(programId);
		sb.append(", rate=");
		sb.append(rate);
		sb.append("]");
		return sb.toString();
	}
}
