/*
 * Mutable holder for a region's start offset and length, which EncryptGen's MD5 overloads read,
 * plus an optional byte array.
 */
package syvovio;

public class FileInfo {

	private int start;
	private int len;
	private byte[] total;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public byte[] getTotal() {
		return total;
	}

	public void setTotal(byte[] total) {
		this.total = total;
	}

}
