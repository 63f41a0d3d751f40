/*
 * Builds the CLR state graph and prints it as Graphviz dot text. FindVertices makes one vertex per
 * closure, with its array index as both id and name. FindEdges finds vertices by that id, so both
 * calls need the same closure array. For each state and symbol, FindEdges computes the goto
 * closure, links the state to the first matching state and prints each edge as it is added. States
 * with no outgoing edge go into the caller's finals set and are drawn with a double border.
 */
package otsc.inpgen;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

import otsc.clr.CLRGoto;
import otsc.clr.ClrClosure;
import otsc.clr.ClrItem;

public class CLRGraphMaking {
	
	public ArrayList<Vertex> FindVertices(ClrClosure[] clrcansetarray)
	{
		ArrayList<Vertex> nodes = new ArrayList<Vertex>();
		for(int i=0;i<clrcansetarray.length;i++)
		{
			final String temp = ""+i;
			Vertex v = new Vertex(temp,temp);
			nodes.add(v);
		}
		return nodes;
	}
	
	@SuppressWarnings({ "rawtypes", "resource" })
	public ArrayList<Edge> FindEdges(ArrayList<Vertex> nodes, ClrClosure[] clrcansetarray,
			HashSet<String> terms, Hashtable htable, RefSupport<HashSet<Vertex>> finals, Hashtable first) throws Exception
	{
		ArrayList<Edge> edges = new ArrayList<Edge>();
		int n = 0;
		
		// Writes LRgraph.dot in the working directory and replaces any earlier file.
		PrintWriter writer = new PrintWriter("LRgraph.dot");
		writer.println("digraph CLR {");
		
		for(int i=0;i<clrcansetarray.length;i++)
		{
			Vertex source = null;
			for(Vertex vertex : nodes)
			{
				if(vertex.getId().equals(""+i))
				{
					source = vertex;
					break;
				}
			}
			
			// count is the number of outgoing edges found for state i; zero marks it as final
			// below.
			int count = 0;
			CLRGoto g = new CLRGoto();
			for(String symbol : terms)
			{			
				ClrClosure gotoclrclosure = g.GOTO(htable, clrcansetarray[i].itemset,
						symbol, first);				
				// Candidates start at index 1, so state 0 is never an edge target, and only
				// closures of equal size are compared.
				for(int m = 1;m<clrcansetarray.length;m++)
				{
					if(gotoclrclosure.itemset.size()==clrcansetarray[m].itemset.size())
					{
						int[] flag = new int[clrcansetarray[m].itemset.size()];
						for(int j=0;j<flag.length;j++)
							flag[j] = 0;
						// j advances only on a match. The flag sum therefore equals the size only
						// when every goto item has an item in state m with the same text and the
						// same lookaheads, matched as CLRTable does.
						int j = 0;
						outerloop:
						for(Object initobj : gotoclrclosure.itemset)
						{
							final ClrItem inititem = (ClrItem) initobj;
							for(Object clrobj : clrcansetarray[m].itemset)
							{
								final ClrItem clritem = (ClrItem) clrobj;
								if(StringSupport.equals(inititem.itemstr, clritem.itemstr)
										&& clritem.inpsymset.equals(inititem.inpsymset))
								{
									flag[j] = 1;
									j++;
									continue outerloop;
								}								
							}
						}
						int len = 0;
						for(int k=0;k<flag.length;k++)
						{
							len = len + flag[k];
						}
						// Example: if a three-item goto closure finds matches for only two of its
						// items in state m, len is 2 and m is skipped.
						if(len==flag.length)
						{
							Vertex dest = null;
							for(Vertex vertex : nodes)
							{
								if(vertex.getId().equals(""+m))
								{
									dest = vertex;
									break;
								}
							}
							
							// Edge ids are numbered from 0 across all states, not per state.
							final String id = ""+n;
							Edge lane = new Edge(id,source,dest,symbol,1);
							edges.add(lane);
							
							final String s = source.getName()+" -> "
									+dest.getName()+" [label = \""+symbol+"\"]"+";";
							writer.println("	"+s);
							
							count++;
							n++;
							// Only the first matching state gets an edge for this symbol.
							break;
						}						
					}
				}				
			}	
			
			if(count==0)
				finals.getValue().add(source);		
		}
		
		// This also prints any vertices that were already in finals before the call.
		for(Vertex v : finals.getValue())
		{
			writer.println("	"+v.getName()+" [peripheries = 2];");
		}	
		
		writer.println("}");				
		writer.close();
		
		return edges;
	}

}
