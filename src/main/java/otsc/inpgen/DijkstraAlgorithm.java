package otsc.inpgen;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Least-weight paths along the graph's directed edges from one source vertex.
 */
public class DijkstraAlgorithm {
	private final Graph graph;
	// For each vertex reached, the last edge of its least-weight path from the source.
	private Map<Vertex, Edge> predecessors = new HashMap<Vertex, Edge>();

	public DijkstraAlgorithm(Graph graph) {
		this.graph = graph;
	}

	/**
	 * Finds the least-weight paths from source to every vertex it reaches; earlier edges win ties.
	 */
	public void execute(Vertex source) {
		Map<Vertex, Integer> distance = new HashMap<Vertex, Integer>();
		Set<Vertex> settled = new HashSet<Vertex>();
		Set<Vertex> unsettled = new LinkedHashSet<Vertex>();
		predecessors = new HashMap<Vertex, Edge>();
		distance.put(source, 0);
		unsettled.add(source);
		while (!unsettled.isEmpty()) {
			Vertex node = null;
			for (Vertex vertex : unsettled) {
				if (node == null || distance.get(vertex) < distance.get(node))
					node = vertex;
			}
			unsettled.remove(node);
			settled.add(node);
			for (Edge edge : graph.edges) {
				if (edge.source != node || settled.contains(edge.destination))
					continue;
				int d = distance.get(node) + edge.weight;
				if (!distance.containsKey(edge.destination) || d < distance.get(edge.destination)) {
					distance.put(edge.destination, d);
					predecessors.put(edge.destination, edge);
					unsettled.add(edge.destination);
				}
			}
		}
	}

	/**
	 * Returns the path to target with the source on top and target at the bottom, and pushes the
	 * labels of its edges onto labels, the first edge's label on top. When target is the source or
	 * is not reached, the stack holds target alone and no label is pushed.
	 */
	public Stack<Vertex> getPath(Vertex target, RefSupport<Stack<String>> labels) {
		Stack<Vertex> path = new Stack<Vertex>();
		path.push(target);
		Vertex step = target;
		while (predecessors.containsKey(step)) {
			Edge edge = predecessors.get(step);
			labels.getValue().push(edge.label);
			step = edge.source;
			path.push(step);
		}
		return path;
	}
}
