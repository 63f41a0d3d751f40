package CynoTro.System.IO;

/**
 * How FileStreamSupport opens a file for writing: Append keeps the content, the others replace it.
 */
public enum FileMode {
	Open, Create, Append
}
