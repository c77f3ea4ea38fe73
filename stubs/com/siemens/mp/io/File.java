/*
 * Stand-in for the Siemens phone API class com.siemens.mp.io.File, the phone's file store, which
 * no registry serves. Only the members that Solvotor calls; each name is a real file in the
 * working folder.
 */
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class File {
	// Index = descriptor; a closed descriptor leaves null behind.
	private final Vector open = new Vector();

	// Below 0 when there is no such file.
	public static int exists(String name) {
		return new java.io.File(name).isFile() ? 1 : -1;
	}

	// Opens the file, creating it if needed, for reading and writing from its start. Returns a
	// descriptor, or below 0 when it fails.
	public int open(String name) {
		try {
			open.addElement(new RandomAccessFile(name, "rw"));
			return open.size() - 1;
		} catch (IOException e) {
			return -1;
		}
	}

	// Reads on from where the last call on fd ended; returns the count read, below 0 at the end.
	public int read(int fd, byte[] buf, int off, int len) throws IOException {
		return file(fd).read(buf, off, len);
	}

	// Writes on from where the last call on fd ended; returns the count written.
	public int write(int fd, byte[] buf, int off, int len) throws IOException {
		file(fd).write(buf, off, len);
		return len;
	}

	// Below 0 when fd is not open or the file fails to close.
	public int close(int fd) {
		try {
			file(fd).close();
			open.setElementAt(null, fd);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	private RandomAccessFile file(int fd) throws IOException {
		RandomAccessFile f = fd >= 0 && fd < open.size() ? (RandomAccessFile) open.elementAt(fd) : null;
		if (f == null) {
			throw new IOException("File not open: " + fd);
		}
		return f;
	}
}
