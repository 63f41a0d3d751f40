/*
 * Holds the vertex and edge lists; DijkstraAlgorithm scans the edges in list order.
 */
package otsc.inpgen;

import java.util.List;

public class Graph {
	final List<Vertex> vertexes;
	final List<Edge> edges;

	public Graph(List<Vertex> vertexes, List<Edge> edges) {
		this.vertexes = vertexes;
		this.edges = edges;
	}
}
