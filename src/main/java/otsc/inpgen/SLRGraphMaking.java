/*
 * Derives the graph's edges by recomputing GOTO for each state and symbol and matching the result
 * against the canonical sets. FindVertices must run first, since FindEdges looks states up by the
 * index ids it assigns. States left with no outgoing edge are added to finals.
 */
package otsc.inpgen;

import CynoTro.JavaSupport.language.RefSupport;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.lang.builder.EqualsBuilder;

import otsc.slr.SLRCanonicalSet;
import otsc.slr.SlrClosure;
import otsc.slr.SlrItem;

/**
 * Builds the state graph with one vertex per canonical item set and one edge per goto transition,
 * written as DOT to LRgraph.dot in the working directory.
 */
public class SLRGraphMaking{
	
		/**
		 * Vertex i stands for slrcansetarray[i], with its index string as both id and name.
		 */
		public ArrayList<Vertex> FindVertices(SlrClosure[] slrcansetarray)
		{
			ArrayList<Vertex> nodes=new ArrayList<Vertex>();
	
			for(int i=0;i<slrcansetarray.length;i++)
			{
				String temp=i+"";
				Vertex v=new Vertex(temp,temp);
				nodes.add(v);
			}
			return nodes;
		}
		
		/**
		 * PrintWriter truncates any existing LRgraph.dot; failing to open it throws an exception
		 * to the caller.
		 */
		public ArrayList<Edge> FindEdges(ArrayList<Vertex> nodes,SlrClosure[] slrcansetarray,HashSet<String> terms,Hashtable htable,RefSupport<HashSet<Vertex>> finals)throws Exception
		{
			ArrayList<Edge> edges=new ArrayList<Edge>();
			SLRCanonicalSet slrcanset=new SLRCanonicalSet();
		
			int n=0;
			PrintWriter writer = new PrintWriter("LRgraph.dot");
			writer.println("digraph SLR {");

			for(int i=0;i<slrcansetarray.length;i++)
			{
				Vertex source=null;
			for(Vertex vertex:nodes)
		  	{
		  	if(vertex.getId().equals(i+""))
		  	{
		  		source=vertex;
		  		break;
		  	}
		   	}
		  		
		int count=0;
		for(String symbol:terms)
		{
			SlrClosure gotoslrclosure=slrcanset.GOTO(htable, slrcansetarray[i].itemset, symbol);
			
			// m starts at 1, so state 0 is never an edge target.
			for(int m=1;m<slrcansetarray.length;m++)
			{
				if(gotoslrclosure.itemset.size() == slrcansetarray[m].itemset.size())
				{	
					// Sets match when their sizes agree and every GOTO item has a field-by-field
					// reflection-equal item in set m. j advances only on a match, so the flag sum
					// counts matched items.
					int[] flag=new int[slrcansetarray[m].itemset.size()];
					for(int j=0;j<flag.length;j++) flag[j]=0;
					int j=0;
					for(Object initobj: gotoslrclosure.itemset)
					{
						SlrItem inititem=(SlrItem)initobj;
						Iterator iterator=slrcansetarray[m].itemset.iterator();
						while(iterator.hasNext())
						{
							SlrItem slritem=(SlrItem)iterator.next();
							if(EqualsBuilder.reflectionEquals(inititem, slritem))
							{
								flag[j]=1;
								j++;
								break;
							}
						}
					}
					int len=0;
					for(int k=0;k<flag.length;k++) len=len+flag[k];
					
					if(len==flag.length)
					{
					Vertex dest=null;
					for(Vertex vertex:nodes)
		  			{
		  				if(vertex.getId().equals(m+""))
		  				{
		  					dest=vertex;
		  					break;
		  				}
		   			}
		  			
		  			String id=n+"";
		  			// Edge ids run 0, 1, 2 and so on across all states, and every edge gets the
		  			// constant 1 as its last argument.
		  			Edge lane=new Edge(id,source,dest,symbol,1);
		  			edges.add(lane);
		  			
		  			String s=source.getName()+" -> "+dest.getName()+" [label = \""+symbol+"\"]"+";";
		  			writer.println("\t"+s);
		  			count++;
		  			n++;
		  			// Only the first matching set receives the edge.
		  			break;
					}
	  			}
			
			}
		
		}
		// count is per state, so a state with no GOTO match for any symbol in terms becomes final.
		if(count == 0)
			finals.getValue().add(source);
	}
	// Final vertices are drawn with a double border in DOT.
	for(Vertex v:finals.getValue())
	{
		writer.println("\t"+v.getName()+" [peripheries = 2];");
	}
		  	writer.println("}");
			writer.close();

		return edges;
	}
}
