package CynoTro.System.IO;

/**
 * Which stream FileStreamSupport opens; ReadWrite is not supported.
 */
public enum FileAccess {
	Read, Write, ReadWrite
}
