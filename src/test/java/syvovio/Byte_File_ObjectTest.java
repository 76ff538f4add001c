/*
 * Tests Byte_File_Object against a 16-byte temporary file, checking reads at an offset and copies
 * of a byte range into another file, and that an object turned into bytes comes back equal.
 */
package syvovio;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Byte_File_ObjectTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsAtOffset() throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), "0123456789abcdef".getBytes());
		String name = f.getPath();

		assertEquals('5', Byte_File_Object.getByte(name, 5));
		assertEquals("3456", new String(Byte_File_Object.getBytesFromFile(name, 3, 4)));
		// Offset 12 plus length 10 runs past the 16-byte file, so only the 4 bytes "cdef" are
		// expected.
		assertEquals("cdef", new String(Byte_File_Object.getBytesFromFile(name, 12, 10)));

		File out = tmp.newFile();
		Byte_File_Object.getFileFromBytes(name, 3, 4, out.getPath());
		assertEquals("3456", new String(Files.readAllBytes(out.toPath())));
		// This second copy reuses out, and the check expects only "cdef", so the earlier "3456"
		// must be replaced rather than appended.
		Byte_File_Object.getFileFromBytes(name, 12, 10, out.getPath());
		assertEquals("cdef", new String(Files.readAllBytes(out.toPath())));
	}

	@Test
	public void objectRoundTrip() throws Exception {
		ArrayList<String> obj = new ArrayList<String>(Arrays.asList("ghid", "gsn"));
		assertEquals(obj, Byte_File_Object.getObjectFromBytes(Byte_File_Object.getBytesFromObject(obj)));
	}
}
