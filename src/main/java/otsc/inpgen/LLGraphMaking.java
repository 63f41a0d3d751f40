/*
 * Builds the symbol graph for the LL path search. Each termset entry becomes a vertex whose id is
 * its number and whose name is the symbol. FindEdges links each left-hand symbol of htable to
 * every symbol that appears in its rules.
 */
package otsc.inpgen;

import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

public class LLGraphMaking {
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList<Vertex> FindVertices(Hashtable<String, Integer> termset)
	{
		ArrayList<Vertex> nodes = new ArrayList<Vertex>();
		for(Object obj : termset.entrySet())
		{
			final Map.Entry<String, Integer> term = (Map.Entry<String, Integer>) obj;
			final String temp = ""+term.getValue();
			Vertex v = new Vertex(temp,term.getKey()); 
			nodes.add(v);
		}
		return nodes;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList<Edge> FindEdges(ArrayList<Vertex> nodes,Hashtable<String,String[][]> htable,
			Hashtable<String, Integer> termset)
	{
		ArrayList<Edge> edges = new ArrayList<Edge>();
		int i = 0;
		for(Object obj : htable.entrySet())
		{
			final Map.Entry<String,String[][]> entry = (Map.Entry<String,String[][]>) obj;
			Vertex source = null;
			for(Vertex vertex : nodes)
			{
				if(vertex.getId().equals(""+termset.get(entry.getKey())))
				{
					source = vertex;
					break;
				}
			}
			HashSet<String> destset = new HashSet<String>();
			final String[][] part = entry.getValue();
			final String[] rules = new String[part.length];
			for(int j=0;j<part.length;j++)
			{
				rules[j] = StringSupport.join(part[j]," ");
			}
			for(String[] value : part)
			{
				for(int j=0;j<value.length;j++)
				{
					// destset is kept per source, so a symbol that appears in several rules of one
					// nonterminal yields one edge.
					if(!destset.contains(value[j]))
					{
						String label = "";
						Vertex dest = null;
						for(Vertex vertex : nodes)
						{
							if(vertex.getId().equals(""+termset.get(value[j])))
							{
								dest = vertex;
								break;
							}
						}
						// The label is the shortest joined rule whose text contains the symbol as
						// a substring; for rules "a S b" and "b", symbol b gets "b". Ties keep the
						// earlier rule.
						for(int k=0;k<rules.length;k++)
						{
							if(rules[k].contains(value[j]))
							{
								if(label.equals(""))
									label = rules[k];
								else
								{
									if(label.length() > rules[k].length())
										label = rules[k]; 
								}
							}
						}											
						
						// Edge ids run from 0 across the whole graph.
						final String id = ""+i;
						Edge lane = new Edge(id,source,dest,label,1);
						edges.add(lane);
						i++;
						destset.add(value[j]);
					}													
				}												
			}				
		}
		return edges;
	}

}
