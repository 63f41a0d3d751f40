package otsc.inpgen;

/**
 * A directed, weighted edge from source to destination; the label is the production or symbol
 * that the step stands for.
 */
public class Edge {
	final String id;
	final Vertex source;
	final Vertex destination;
	final String label;
	final int weight;

	public Edge(String id, Vertex source, Vertex destination, String label, int weight) {
		this.id = id;
		this.source = source;
		this.destination = destination;
		this.label = label;
		this.weight = weight;
	}
}
