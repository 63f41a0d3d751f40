/*
 * Generates one input string per requested table cell by following shortest paths through the
 * symbol graph. For each index in sizearr it expands from the start symbol to the cell's
 * nonterminal, then from there to the cell's terminal. FindInput follows path edges, and minimum
 * rules expand everything off the path. The stack is then drained, steering nonterminals toward
 * the terminal until it has been emitted. The emitted terminals are joined by spaces and stored
 * under the cell index.
 */
package otsc.inpgen;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

public class LLInputStringGeneration {
	
	/**
	 * The caller has already popped the path's first vertex, and its name, on top of inputstk, is
	 * popped unchecked and replaced by the first edge's rule. For each remaining vertex, the stack
	 * is expanded with minimum rules until that vertex's name is on top, then that name is swapped
	 * for the next edge's rule. Symbols not starting with an upper-case letter are terminals and
	 * go to inpstrstk, except "epsilon". flag becomes 1 only when path is not empty.
	 */
	private void FindInput(RefSupport<Stack<String>> inputstk, RefSupport<Stack<String>> inpstrstk, 
			Stack<Vertex> path, Stack<String> edgestk, Vertex internalnode, 
			Hashtable<String, String[]> minimum, RefSupport<Integer> flag)
	{
		if(!path.isEmpty())
		{
			flag.setValue(1);
			inputstk.getValue().pop();
			final String firstedge = edgestk.pop();
			final String[] firstedgearr = firstedge.trim().split(" ");
			for(int j=firstedgearr.length-1;j>=0;j--)
			{
				inputstk.getValue().push(firstedgearr[j]);
			}
			
			while(!path.isEmpty())
			{
				internalnode = path.pop();
				
				while(!inputstk.getValue().peek().equals(internalnode.getName()))
				{
					final String top = inputstk.getValue().pop();
					if(!Character.isUpperCase(top.charAt(0)))
					{
						if(!top.equals("epsilon"))
						{
							inpstrstk.getValue().push(top);
						}
						continue;
					}
					final String[] minrule = minimum.get(top);
					for(int j=minrule.length-1;j>=0;j--)
					{
						inputstk.getValue().push(minrule[j]);
					}
				}
				
				if(!edgestk.isEmpty())
				{
					inputstk.getValue().pop();
					final String edge = edgestk.pop();
					final String[] edgearr = edge.trim().split(" ");
					for(int j=edgearr.length-1;j>=0;j--)
					{
						inputstk.getValue().push(edgearr[j]);
					}
				}				
			}
		}		
	}
	
	@SuppressWarnings({ "rawtypes" })
	public Hashtable<Integer, String> LLInputStringGen(Hashtable<String, Integer> termset,
			Hashtable<String, String[][]> htable, String startsym,Integer[] sizearr
			, String[] derivations, String[] cellkeys,String[] terminalnostrarr,
			Hashtable<String, Integer> terminals)
	{
		Hashtable<Integer, String> inputstring = new Hashtable<Integer, String>();
		
		//Step 1a
		final ShortestRule SR = new ShortestRule();
		final Hashtable<String, String[]> minimum = SR.MinimumRule(htable);	
		
		//Step 2
		final LLGraphMaking gmake = new LLGraphMaking();
		final ArrayList<Vertex> nodes = gmake.FindVertices(termset);
		final ArrayList<Edge> edges = gmake.FindEdges(nodes, htable, termset);
		final Graph graph = new Graph(nodes,edges);
		
		//Initialize Dijkstra
		final DijkstraAlgorithm dijkstra = new DijkstraAlgorithm(graph);
		
		//Step 1b
		//Determine Start Vertex
		Vertex source =null;
		for(Vertex vertex : nodes)
		{
			if(vertex.getId().equals(""+termset.get(startsym)))
			{
				source = vertex;
				break;
			}
		}		
		
		Integer i;
		//Step 3a
		final Vertex tempsource = source;
		// Dijkstra is rerun from the start symbol on every pass because later steps run it from
		// other vertices.
		for(i=0;i<sizearr.length;i++)
		{
			source = tempsource;
			
			//Execute Dijkstra
			dijkstra.execute(source);
			
			//Step 3b
			Vertex destination = null;
			for(Vertex vertex : nodes)
			{
				if(vertex.getId().equals(""+termset.get(cellkeys[sizearr[i]].trim())))
				{
					destination = vertex;
					break;
				}
			}
			Stack<String> edgestk = new Stack<String>();
			RefSupport<Stack<String>> refedgestk = new RefSupport<Stack<String>>(edgestk);
			Stack<Vertex> path = dijkstra.getPath(destination,refedgestk);
			edgestk = refedgestk.getValue();
			
			Vertex internalnode = path.pop();		
			Stack<String> inputstk = new Stack<String>();
			inputstk.push("$");
			inputstk.push(internalnode.getName());
			Stack<String> inpstrstk = new Stack<String>();
			RefSupport<Stack<String>> refinputstk = new RefSupport<Stack<String>>(inputstk);
			RefSupport<Stack<String>> refinpstrstk = new RefSupport<Stack<String>>(inpstrstk);
			// refflag is not reset before the second FindInput call; it is read only in the drain
			// loop, after being set to 0.
			RefSupport<Integer> refflag = new RefSupport<Integer>(0);
			FindInput(refinputstk, refinpstrstk, path, edgestk, internalnode, minimum, refflag);
			inputstk = refinputstk.getValue();
			inpstrstk = refinpstrstk.getValue();
			// Terminals emitted before the cell's nonterminal was reached do not count for it.
			final int mark = inpstrstk.size();
			
			source = destination;
			dijkstra.execute(source);
			
			
			// The cell's terminal is found by number; the first terminals entry carrying that
			// number is used.
			final int termno = Integer.valueOf(terminalnostrarr[sizearr[i]]);
			String termkey = "";
			for(Object obj : terminals.entrySet())
			{
				final Map.Entry term = (Map.Entry) obj;
				if(terminals.get(term.getKey())==termno)
				{
					termkey = (String) term.getKey();
					break;
				}
			}
			for(Vertex vertex : nodes)
			{
				if(vertex.getId().equals(""+termset.get(termkey)))
				{
					destination = vertex;
					break;
				}
			}
			
			path.clear();
			edgestk.clear();
			refedgestk.getValue().clear();
			path = dijkstra.getPath(destination,refedgestk);
			edgestk = refedgestk.getValue();
			
			internalnode = path.pop();
			FindInput(refinputstk, refinpstrstk, path, edgestk, internalnode, minimum, refflag);
			inputstk = refinputstk.getValue();
			inpstrstk = refinpstrstk.getValue();		
						
			// Drains until only the "$" pushed at the start remains.
			while(!inputstk.peek().equals("$"))
			{
				String top = inputstk.peek();
				if(!Character.isUpperCase(top.charAt(0)))
				{
					top = inputstk.pop();
					if(!top.equals("epsilon"))
					{
						inpstrstk.push(top);
					}
					continue;
				}			
								
				// Until the cell's terminal appears at or after mark, each nonterminal on top is
				// routed toward it by a new shortest path; after that, nonterminals just take
				// their minimum rule.
				if(inpstrstk.indexOf(destination.getName(), mark) < 0)
				{
					source = null;
					for(Vertex vertex : nodes)
					{
						if(vertex.getId().equals(""+termset.get(top)))
						{
							source = vertex;
							break;
						}
					}
					
					dijkstra.execute(source);				
									
					path.clear();
					edgestk.clear();
					refedgestk.getValue().clear();
					path = dijkstra.getPath(destination,refedgestk);
					edgestk = refedgestk.getValue();
					
					internalnode = path.pop();
					refflag.setValue(0);
					FindInput(refinputstk, refinpstrstk, path, edgestk, internalnode, minimum, refflag);
					inputstk = refinputstk.getValue();
					inpstrstk = refinpstrstk.getValue();
					
					// If FindInput took no step because the path held only its first vertex, the
					// nonterminal is still on top, so it is expanded by its minimum rule to keep
					// the loop moving.
					if(edgestk.isEmpty())
					{
						if(refflag.getValue()==0)
						{
							top = inputstk.pop();
							final String[] minrule = minimum.get(top);
							for(int j=minrule.length-1;j>=0;j--)
							{
								inputstk.push(minrule[j]);
							}	
						}
					}										
					continue;
				}
				else
				{
					top = inputstk.pop();
					final String[] minrule = minimum.get(top);
					for(int j=minrule.length-1;j>=0;j--)
					{
						inputstk.push(minrule[j]);
					}					
					continue;
				}
			}
			
			// A repeated index in sizearr replaces the earlier string stored for that key.
			final String inpstr = StringSupport.join(inpstrstk, " ");
			inpstrstk.clear();
			
			//Step 5
			inputstring.put(sizearr[i],inpstr);			
		}
		
		return inputstring;
	}

}
