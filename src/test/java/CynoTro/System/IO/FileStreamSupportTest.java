/*
 * Checks that FileStreamSupport opens only the stream its FileAccess names, that Create replaces a
 * file's content while Append keeps it, and that ReadWrite and a missing file are refused with
 * different exceptions.
 */
package CynoTro.System.IO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import CynoTro.JavaSupport.CS2JRunTimeException;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FileStreamSupportTest {

	@Test
	void opensOneStreamForReadingOrWriting() throws Exception {
		String path = Files.createTempFile("stream", ".txt").toString();
		FileStreamSupport write = new FileStreamSupport(path, FileMode.Create, FileAccess.Write);
		assertNull(write.getInputStream());
		write.getOutputStream().write("old".getBytes(StandardCharsets.UTF_8));
		write.getOutputStream().close();
		// A second Create over "old" must empty the file, so only "a" is there before the append.
		write = new FileStreamSupport(path, FileMode.Create, FileAccess.Write);
		write.getOutputStream().write("a".getBytes(StandardCharsets.UTF_8));
		write.getOutputStream().close();
		FileStreamSupport append = new FileStreamSupport(path, FileMode.Append, FileAccess.Write);
		append.getOutputStream().write("b".getBytes(StandardCharsets.UTF_8));
		append.getOutputStream().close();
		FileStreamSupport read = new FileStreamSupport(path, FileMode.Open, FileAccess.Read);
		assertNull(read.getOutputStream());
		// "ab" traces both rules: Create dropped "old", then Append kept "a" and added "b".
		assertEquals("ab", new String(read.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		read.getInputStream().close();
		assertThrows(CS2JRunTimeException.class, () -> new FileStreamSupport(path, FileMode.Open, FileAccess.ReadWrite));
		// The missing path is the temp file's name plus a suffix, a file this test never creates.
		assertThrows(FileNotFoundException.class,
				() -> new FileStreamSupport(Path.of(path + ".missing").toString(), FileMode.Open, FileAccess.Read));
	}
}
