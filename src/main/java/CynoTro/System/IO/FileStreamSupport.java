/*
 * Opens a file for reading or for writing, depending on the access mode, and keeps the opened
 * stream so callers can fetch it through the getters. The constructor sets only one of the two
 * streams; the other stays null.
 */
package CynoTro.System.IO;

import CynoTro.JavaSupport.CS2JRunTimeException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class FileStreamSupport {

	private FileInputStream inputStream = null;
	private FileOutputStream outputStream = null;
	
	public FileStreamSupport(String path, FileMode fileMode, FileAccess fileAccess) throws FileNotFoundException, CS2JRunTimeException {
		
		switch (fileAccess) {
		case Read:
			// Let's try opening the file
			setInputStream(new FileInputStream(path));
			break;
		case Write:
			// Append mode keeps the existing bytes; any other mode truncates the file when it is
			// opened.
			setOutputStream(new FileOutputStream(path, (fileMode == FileMode.Append)));
			break;
		default:
			// Not Supported yet
			throw new CS2JRunTimeException("CS2J: Read / Write FileStreams are not yet supported");
		}
	}

	public void setInputStream(FileInputStream inputStream) {
		this.inputStream = inputStream;
	}

	public FileInputStream getInputStream() {
		return inputStream;
	}

	public void setOutputStream(FileOutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public FileOutputStream getOutputStream() {
		return outputStream;
	}

}
