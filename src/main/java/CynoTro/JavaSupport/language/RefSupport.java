package CynoTro.JavaSupport.language;

/**
 * Holds a value that a callee may read and replace, standing in for a by-reference parameter.
 */
public class RefSupport<T> {

	private T value;

	public RefSupport() {
	}

	public RefSupport(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
