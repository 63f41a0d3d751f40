package otsc.inpgen;

/**
 * A node of the graph that input strings are generated from: a grammar symbol or an LR state.
 */
public class Vertex {
	private final String id;
	private final String name;

	public Vertex(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
