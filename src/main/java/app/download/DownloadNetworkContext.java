/*
 * Extends the download fields with three more ints (alive time, download size and speed) and
 * overrides the string form to list the inherited fields followed by the new ones.
 */
package app.download;

public class DownloadNetworkContext extends DownloadContext {

	public int aliveTime;
	public int downloadSize;
	public int speed;

	@Override
	public String toString() {
		// Builds the whole string itself instead of calling super.toString(), so a field added to
		// DownloadContext must also be added here to show up.
		StringBuilder sb = new StringBuilder();
		sb.append("DownloadNetworkContext [time=");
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
		sb.append(", aliveTime=");
		sb.append(aliveTime);
		sb.append(", downloadSize=");
		sb.append(downloadSize);
		sb.append(", speed=");
		sb.append(speed);
		sb.append("]");
		return sb.toString();
	}

}
