/*
 * Builds, for each requested LR table cell, an input string whose parse leads to that cell, keyed
 * by the cell's index. LRInputStringGen builds a state graph from the canonical item sets and runs
 * Dijkstra from state 0 to the cell's state. ExpandRule and the minimum rules then turn the edge
 * symbols along that path into terminals. For an SLR reduce cell, FindConfiguration and
 * FindStateMapping first follow the chain of reductions to a state that can reach the cell. The
 * parse stack in stk and the partial input then go to EmptySLRStack or EmptyCLRStack to finish the
 * string.
 */
package otsc.inpgen;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import otsc.clr.ClrClosure;
import otsc.slr.SlrClosure;

public class LRInputStringGeneration {
		
		/**
		 * Narrows bottomset to the states whose goto on symbid reaches a target that can act on
		 * terminal termno, and prefers targets that shift it. Returns the surviving
		 * state-to-target mapping and replaces bottomset's contents with its keys, so the caller
		 * sees the narrowed set through the same reference. Each lrtable cell is read at [symbol
		 * id][0] as an action string split on spaces, whose first word is s, r, acc or ERROR.
		 */
		private Hashtable<String, String> FindStateMapping(Hashtable lrtable, RefSupport<HashSet<String>> bottomset,int termno,int symbid, String[] grammararr,String symb)
		{
			Hashtable<String, String> statemapping=new Hashtable<String, String>();
			for (String key : bottomset.getValue())
			{
				String[][] part=(String[][]) lrtable.get(key);
				String[] value=part[symbid][0].split(" ");
				if(!value[0].equals("ERROR"))
					statemapping.put(key, value[0]);
			}
			 
			// These are the distinct goto targets; several bottom states may share one.
			HashSet<String> valueset=new HashSet<String>();
			valueset.addAll(statemapping.values());
			
			HashSet<String> shiftset=new HashSet<String>();
			HashSet<String> reduceset=new HashSet<String>();
			
			for(String val : valueset)
			{
				String[][] part=(String[][]) lrtable.get(val);
				String[] en=part[termno][0].split(" ");
				if(en[0].equals("s"))
				 shiftset.add(val);
			}
			
			// The loop walks a copy so targets can be removed from valueset. A target with ERROR
			// on termno cannot continue the parse.
			reduceset.addAll(valueset);
			for(String rval : reduceset)
			{
				String[][] part=(String[][]) lrtable.get(rval);
				String[] en=part[termno][0].split(" ");
				if(en[0].equals("ERROR"))
					valueset.remove(rval);
			}
			// reduceset now holds the surviving targets, each a shift, reduce or acc on termno.
			reduceset.clear();
			reduceset.addAll(valueset);
			
			// With no shift, an acc target wins outright. Otherwise a reduce target is kept only
			// if its rule has symb on the right-hand side and, while another target remains, not
			// as the left-hand side; epsilon rules are always kept.
			if(shiftset.isEmpty())
			{
				String setitem="";
				for(String rval : reduceset)
				{
					String[][] part=(String[][])lrtable.get(rval);
					String[] en=part[termno][0].split(" ");
					if(en[0].equals("acc"))
					{
						setitem=rval;
						break;
					}
					// A reduce carries the rule index after its letter. Grammar lines read "LHS
					// body...", so gram[0] is the left-hand side.
					int gindex=Integer.valueOf(en[1]);
					String[] gram=grammararr[gindex].split(" ");//Checking For Right-Most Symbol in Guiding Set(Ri)
					if(!(gram[1].equals("epsilon")))
					{	
						int flag=0;
						for(int i=1;i<gram.length;i++)
						{
							if(gram[i].equals(symb))
							{
								flag=1;
								break;
							}
						}
						if((gram[0].equals(symb) && valueset.size() > 1) || flag==0)
							valueset.remove(rval);
					}			
				}
				if(!setitem.equals(""))
				{
					valueset.clear();
					valueset.add(setitem);	
				}
			}	
			else
			{
				// The non-shift targets are dropped, leaving only the shift targets. For example,
				// with targets {5,7} where 5 shifts and 7 reduces, reduceset becomes {7} and
				// valueset becomes {5}.
				reduceset.removeAll(shiftset);
				valueset.removeAll(reduceset);
			}
			
			// The loop walks a copy because entries are removed from statemapping itself.
			Hashtable<String, String> dupstatemapping=new Hashtable<String, String>();
			dupstatemapping.putAll(statemapping);
			for(Map.Entry<String, String> row : dupstatemapping.entrySet())
			{
				if(!(valueset.contains(row.getValue())))
				{
					statemapping.remove(row.getKey());
				}
			}
			
			bottomset.getValue().clear();
			bottomset.getValue().addAll(statemapping.keySet());
			return statemapping;
		}
		
		/**
		 * Rewrites expandstk into terminals by leftmost expansion. A nonterminal in symbolset is
		 * replaced by its minimum body, pushed in reverse so the first body symbol is popped next,
		 * and each terminal is pushed onto inpstrstk, so terminals arrive left to right. A symbol
		 * in symbolset with no minimum entry throws NullPointerException. Example: E with minimum
		 * E → T and T → id yields just "id".
		 */
		private void ExpandRule(RefSupport<Stack<String>> expandstk,Hashtable<String, String[]> minimum,RefSupport<Stack<String>> inpstrstk,HashSet<String> symbolset)
		{
			while(!expandstk.getValue().isEmpty())
			{
				String top=expandstk.getValue().pop();
				if(symbolset.contains(top))
				{
					String[] minrule=minimum.get(top);
					for(int j=(minrule.length)-1;j>=0;j--)
						expandstk.getValue().push(minrule[j]);
				}
				else
				{	if(!top.equals("epsilon"))
					inpstrstk.getValue().push(top);
				}
			}
		}
		
		/**
		 * Follows reductions from entry until the action on termno is no longer a reduce. Each
		 * step applies a rule, grows the sentential form in expandstk, gathers states with a goto
		 * on the left-hand side and narrows them with FindStateMapping. It then takes a target as
		 * up, and up's action on termno becomes the next entry. On return, str holds the form's
		 * terminals, symb the last left-hand side, up the final state and bottom a state mapping
		 * to up.
		 */
		private void FindConfiguration(Hashtable lrtable,String[] grammararr,String[] entry,Hashtable<String, String[]> minimum,RefSupport<String> bottom,RefSupport<String> up,RefSupport<String> symb,RefSupport<Stack<String>> str,HashSet<String> symbolset,Hashtable symbols,int termno,HashSet<String> bottomset)
		{
			Stack<String> expandstk=new Stack<String>();//[X,Bi]::Where X=[Xi]
			Hashtable<String, String> statemapping=new Hashtable<String, String>();
			String red_str="";//[a,Bi]::Where a=[Ai] (Fetching RHS of Rule one by one from the end ) 
			String expandstkstr=StringSupport.join(expandstk," ");
			// count is the number of left-hand sides joined into red_str since the last splice. It
			// sets how many body symbols a splice replaces.
			int count=0;
		  while(entry[0].equals("r"))
			{
				int gindex=Integer.valueOf(entry[1]);
				String[] gram=grammararr[gindex].split(" ");//[L=[Ai]]::Storing A->[Ai] in Gram
				String gram_str="";
				// Body symbols are concatenated without separators, so the containment tests below
				// match characters, not symbols.
				for(int i=1;i<gram.length;i++)
					gram_str+=gram[i];//[a=[Ai]]::Referring Entire RHS 
				gram_str=gram_str.trim();
				int beginindex=-1,endindex=-1;
				red_str=red_str.trim();
				
				// red_str holds nonterminals produced by earlier reductions; if they occur in this
				// body, the previous expansion is spliced in at the last occurrence, where the
				// handle ends. The symbols before it fill its character offset, which gives its
				// symbol index.
				if(gram_str.contains(red_str) && !(red_str.equals("")))//Finding Position For Expanding Rules [X,Bi]
				{
					// Example: rule "E E + T" gives gram_str "E+T". With red_str "T" the offset is
					// 2; subtracting the lengths of gram[1] and gram[2] stops at beginindex 3.
					// With count 1, endindex is 4, so the form becomes E + followed by the earlier
					// expansion.
					int offset=gram_str.lastIndexOf(red_str);
					for(beginindex=1;offset>0;beginindex++)
						offset-=gram[beginindex].length();
					endindex=beginindex+count;
					expandstk.clear();
					
					for(int i=1;i<beginindex;i++)
						expandstk.push(gram[i]);			
					String[] expandstkstrarr=expandstkstr.split(" ");
					for(int i=0;i<expandstkstrarr.length;i++)
						expandstk.push(expandstkstrarr[i]);
					for(int i=endindex;i<gram.length;i++)
						expandstk.push(gram[i]);
				}		
				else
				{
					for(int i=1;i<gram.length;i++)
						expandstk.push(gram[i]);
				}
				
				expandstkstr=StringSupport.join(expandstk," ");
				// After a splice, red_str restarts at this rule's left-hand side. Otherwise the
				// left-hand side is appended, so a later body can hold the whole run.
				if(!red_str.equals("") && gram_str.contains(red_str))
				{
					red_str=gram[0];
					count=1;
				}
				else if(red_str.equals("") || !(gram_str.contains(red_str)))
					{
						red_str=red_str+gram[0];
						count++;
					}
				symb.setValue(gram[0].trim());
				
				int symbid=(Integer)symbols.get(symb.getValue());//Guiding Set (Obtained RHS)
				// A non-epsilon rule adds every state with a non-ERROR goto on the left-hand side.
				// An epsilon rule reuses the previous step's targets. bottomset also carries over
				// what survived the last narrowing, plus any caller seed.
				if(!(gram[1].trim().equals("epsilon")))
				{
					for(Object obj : lrtable.entrySet())
					{
						Map.Entry en=(Map.Entry)obj;
						String key=(String)en.getKey();
						String[][] part=(String[][]) en.getValue();
						String[] value=part[symbid];
						
						if(!value[0].equals("ERROR"))
						{
							bottomset.add(key);
						}
					}
				}
				else if(statemapping.size() != 0)
					bottomset.addAll(statemapping.values());
					
				// This snapshot is taken before FindStateMapping narrows bottomset, for the
				// fallback below.
				HashSet<String> predecessors=new HashSet<String>(bottomset);
				RefSupport<HashSet<String>> refbottomset=new RefSupport<HashSet<String>>(bottomset);
				statemapping =FindStateMapping(lrtable,refbottomset,termno,symbid,grammararr,symb.getValue());
				bottomset=refbottomset.getValue();
				// When no target acts on termno, the chain stops at the goto state of a
				// predecessor; its action there is ERROR, since no sentence passes this cell.
				for(String key : predecessors)
				{
					String target=((String[][]) lrtable.get(key))[symbid][0];
					if(statemapping.isEmpty() && !target.equals("ERROR"))
						statemapping.put(key, target);
				}
				
				// Hashtable iteration order is unspecified, so which surviving target becomes up
				// is arbitrary.
				Iterator iterator = statemapping.entrySet().iterator();//returning LHS state from given input
				if(iterator.hasNext())
				{
					Map.Entry<String, String> statemap=(Map.Entry<String, String>) iterator.next();
					up.setValue(statemap.getValue());
				}
				entry=((String[][]) lrtable.get(up.getValue().trim()))[termno][0].split(" ");			
			}
			
			// expandstk holds the sentential form left to right; reversed, its leftmost symbol is
			// expanded first, so str gets the whole expansion left to right, and then right to left.
			Collections.reverse(expandstk);
			RefSupport<Stack<String>> refexpandstk=new RefSupport<Stack<String>>(expandstk);
			RefSupport<Stack<String>> refstr=new RefSupport<Stack<String>>(str.getValue());
			ExpandRule(refexpandstk,minimum,refstr,symbolset);
			str.setValue(refstr.getValue());
			Collections.reverse(str.getValue());
			// If several states map to up, the last one iterated becomes bottom; if none does,
			// bottom keeps its passed value.
			for (Map.Entry<String, String> statemap : statemapping.entrySet())
			{		
				if(statemap.getValue().equals(up.getValue().trim()))
				{
					bottom.setValue(statemap.getKey());
				}
			}
		}
		
		/**
		 * Replays a Dijkstra path as a parse. Each popped vertex name and the edge symbol popped
		 * after it go onto stk, alternating states and symbols as on an LR stack. Each edge symbol
		 * is expanded alone into terminals appended to inpstrstk. Once edgestk is empty, only
		 * vertices are pushed.
		 */
		private void LrFindInput(RefSupport<Stack<String>> stk,RefSupport<Stack<String>> inpstrstk,Stack<Vertex> path,Stack<String> edgestk,Hashtable<String, String[]> minimum,HashSet<String> symbolset)
		{
				Stack<String> expandstk=new Stack<String>();
				while(!path.isEmpty())
				{
					Vertex next=path.pop();
					stk.getValue().push(next.getName());
					if(!edgestk.isEmpty())
					{
						String edge=edgestk.pop();
						stk.getValue().push(edge);
						expandstk.push(edge);
					
						RefSupport<Stack<String>> refexpandstk=new RefSupport<Stack<String>>(expandstk);
						RefSupport<Stack<String>> refinpstrstk=new RefSupport<Stack<String>>(inpstrstk.getValue());
						ExpandRule(refexpandstk,minimum,refinpstrstk,symbolset);
						expandstk=refexpandstk.getValue();
						inpstrstk.setValue(refinpstrstk.getValue());
					}
				}
		}
		
		
		/**
		 * Picks the final vertex nearest to source. Paths come from the last executed Dijkstra
		 * source, and only finals whose path passes through source count. The result is one with
		 * the fewest path vertices. If no final qualifies, values is empty and values[0] throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private Vertex DestinationVertex(HashSet<Vertex> finals,DijkstraAlgorithm dijkstra,Vertex source)
		{
			Vertex destination = null;
			Hashtable<Vertex, Integer> pathlengths=new Hashtable<Vertex, Integer>();
			
			for(Vertex vertex : finals)
			{
				Stack<String> edgestk=new Stack<String>();
				RefSupport<Stack<String>> refedgestk=new RefSupport<Stack<String>>(edgestk);
				Stack<Vertex> path=dijkstra.getPath(vertex,refedgestk);
				edgestk=refedgestk.getValue();
			
				Integer length=path.size();
				if(path.contains(source))
					pathlengths.put(vertex, length);
			}
			
			Integer[] values=pathlengths.values().toArray(new Integer[pathlengths.size()]);
			
			int min=values[0];
			for(int i=1;i<values.length;i++)
			{
				if(values[i]<min)
					min=values[i];
			}
			for(Map.Entry<Vertex, Integer> entry : pathlengths.entrySet())
			{
				// min is an int, so the Integer unboxes and values are compared, not references.
				// Ties go to whichever entry the Hashtable yields first.
				if(min == entry.getValue())
				{
					destination=entry.getKey();
					break;
				}
			}
			
			return destination;
		}
		
		
		/**
		 * derivations, cellkeys and symbolnostrarr are all indexed by each value in sizearr,
		 * giving that cell's action, state and column number. choice 's' selects the SLR graph and
		 * finishing step; any other value selects the CLR ones. Dijkstra is re-run from state 0
		 * for each cell.
		 */
		public Hashtable<Integer, String> LRInputStringGen(SlrClosure[] slrcansetarray,ClrClosure[] clrcansetarray,Hashtable<String, String[][]> htable,Integer[] sizearr,String[] derivations,String[] cellkeys,String[] symbolnostrarr,HashSet<String> terms,Hashtable symbols,HashSet<String> symbolset,Hashtable lrtable,String[] grammararr,HashSet<String> terminals,char choice,Hashtable first)throws Exception
		{
			Hashtable<Integer, String> inputstring=new Hashtable<Integer, String>();
			ShortestRule SR=new ShortestRule();
			
			// Maps each nonterminal to the body ExpandRule rewrites it with.
			Hashtable<String, String[]> minimum=SR.MinimumRule(htable);
			
			ArrayList<Vertex> nodes=null;
			
			HashSet<Vertex> finals = new HashSet<Vertex>();
			RefSupport<HashSet<Vertex>> reffinals=new RefSupport<HashSet<Vertex>>(finals);
			
			ArrayList<Edge> edges=null;
			
			if(choice == 's')
			{
				SLRGraphMaking slrgmake=new SLRGraphMaking();
				nodes=slrgmake.FindVertices(slrcansetarray);
				edges=slrgmake.FindEdges(nodes,slrcansetarray,terms,htable,reffinals);
			}
			else
			{	
				CLRGraphMaking clrgmake=new CLRGraphMaking();
				nodes=clrgmake.FindVertices(clrcansetarray);
				edges=clrgmake.FindEdges(nodes, clrcansetarray, terms, htable,reffinals,first);
			}
			finals=reffinals.getValue();
			
			Graph graph=new Graph(nodes, edges);
			dotty.run();
			
			DijkstraAlgorithm dijkstra=new DijkstraAlgorithm(graph);
			Vertex source = null;
			for(Vertex vertex:nodes)
			{
				if(vertex.getId().equals("0"))
				{
					source=vertex;
					break;
				}
			}
				
			Vertex tempsource=source,destination;
				for(int i=0;i<sizearr.length;i++)
				{
					source=tempsource;
					dijkstra.execute(source);
					int index=sizearr[i];
					// The cell's action splits into words such as "s" and a target state, "r" and
					// a rule index, or a single "acc" or "ERROR".
					String[] entry=(derivations[index]+"").trim().split(" ");
					int termno=Integer.valueOf(symbolnostrarr[sizearr[i]]);
					String sym="";
					// This is a reverse lookup from column number to symbol name. == unboxes the
					// Integer, so values are compared.
					for(Object symbol : symbols.entrySet())
					{
						Map.Entry term = (Map.Entry)symbol;
						if((Integer)symbols.get(term.getKey()) == termno)
						{
							sym=(String) term.getKey();
							break;
						}
					}
					
					destination=null;
				
					String bottom="",up="",symb="";
	
					Stack<String> str=new Stack<String>();
					// A canonical LR(1) reduce is reached as a shift is: by the cell's own state.
					if(entry[0].trim().equals("r") && choice == 's')
					{
					
						RefSupport<String> refbottom=new RefSupport<String>(bottom);
						RefSupport<String> refup=new RefSupport<String>(up);
						RefSupport<String> refsymb=new RefSupport<String>(symb);
						RefSupport<Stack<String>> refstr=new RefSupport<Stack<String>>(str);

						HashSet<String> bottomset=new HashSet<String>();
						int gindex=Integer.valueOf(entry[1]);
						// An epsilon reduce fires in the cell's own state, so that state is seeded
						// as a candidate bottom.
						String[] gram=grammararr[gindex].split(" ");//Checking for epsilon as a first symbol in a guiding set
						if(gram[1].trim().equals("epsilon"))
							bottomset.add(cellkeys[index].trim());
						
						FindConfiguration(lrtable,grammararr,entry,minimum,refbottom,refup,refsymb,refstr,symbolset,symbols,termno,bottomset);
						
						bottom = refbottom.getValue();
						up = refup.getValue();
						symb = refsymb.getValue();
						str = refstr.getValue();
					
						// The prefix path then leads to bottom, whose goto on symb reaches up.
						for(Vertex vertex:nodes)
						{
							if(vertex.getId().equals(bottom.trim()))
							{
								destination=vertex;
								break;
							}
						}	

					}//epsilon-closure((2,E->E+.T)) or epsilon-closure((0,T->id.))
					else
					{
						// Otherwise the prefix path leads straight to the cell's own state.
						for(Vertex vertex : nodes)
						{
							if(vertex.getId().equals(cellkeys[index].trim()+""))
							{
								destination=vertex;
								break;
							}
						}

					}
					Stack<String> edgestk=new Stack<String>();
					RefSupport<Stack<String>> refedgestk=new RefSupport<Stack<String>>(edgestk);
					// getPath returns the path from state 0, the last Dijkstra source, to
					// destination, and fills edgestk with the edge symbols along it.
					Stack<Vertex> path=dijkstra.getPath(destination,refedgestk);
					edgestk=refedgestk.getValue();
				
					Stack<String> stk=new Stack<String>();
					Stack<String> inpstrstk=new Stack<String>();
					
					RefSupport<Stack<String>> refstk=new RefSupport<Stack<String>>(stk);
					RefSupport<Stack<String>> refinpstrstk=new RefSupport<Stack<String>>(inpstrstk);
					
					LrFindInput(refstk,refinpstrstk,path,edgestk,minimum,symbolset);
					stk=refstk.getValue();
					inpstrstk=refinpstrstk.getValue();
				
					if(entry[0].trim().equals("r") && choice == 's')
					{
						// Popping str reverses it; the expansion was stored right to left, so this
						// appends it left to right.
						while(!(str.empty()))
						{
							String s=str.pop();
							inpstrstk.push(s);
						}
						// Pushing symb and up after bottom mirrors the goto that the reductions
						// end in.
						stk.push(symb);
						stk.push(up);
					
						for(Vertex vertex : nodes)
						{
							if(vertex.getId().equals(up))
							{
								source=vertex;
								break;
							}
						}
					
						// The action is re-read from up, since after the reductions that state
						// faces the terminal.
						int termid=(Integer)symbols.get(sym);
						String[][] part=(String[][]) lrtable.get(up);
					
						String[] value=part[termid];
						entry=value[0].split(" ");
					}
				
				// An ERROR action ends the parse: the string ends with the cell's terminal, or in the
				// $ column with the end marker that the parse adds.
				if(entry[0].equals("ERROR"))
				{
					if(!sym.equals("$"))
						inpstrstk.push(sym);
					inputstring.put(sizearr[i],StringSupport.join(inpstrstk," "));
					continue;
				}
				HashSet<String> X=new HashSet<String>();
			
				// A canonical LR(1) reduce leaves its lookahead to EmptyCLRStack, as acc does.
				if(!entry[0].trim().equals("acc") && !(entry[0].trim().equals("r") && choice != 's'))
				{
					// The cell's terminal is shifted onto stk and, expanded as a terminal, onto
					// the input.
					stk.push(sym.trim());
					Stack<String> expandstk=new Stack<String>();
					expandstk.push(sym.trim());
				
					RefSupport<Stack<String>> refexpandstk=new RefSupport<Stack<String>>(expandstk);
					ExpandRule(refexpandstk,minimum,refinpstrstk,symbolset);
					expandstk=refexpandstk.getValue();
					inpstrstk=refinpstrstk.getValue();
					
					// A shift continues from its target state; for other actions entry[0] itself
					// is looked up as a vertex id.
					String source_symbol;
					if(entry[0].equals("s"))
						source_symbol=entry[1];
					else
					 	source_symbol=entry[0];
				
					for(Vertex vertex:nodes)
					{
						if(vertex.getId().equals(source_symbol))
						{
							source=vertex;
							break;
						}
					}

					// From the new state, the input is extended along the shortest path to a
					// vertex in finals. If the state is itself final, the path is just that
					// vertex.
					dijkstra.execute(source);
					path.clear();
					if(finals.contains(source))
						destination=source;
					else
						destination=DestinationVertex(finals,dijkstra,source);
		
					edgestk.clear();
					refedgestk.getValue().clear();
					path=dijkstra.getPath(destination,refedgestk);
					edgestk=refedgestk.getValue();
				
					LrFindInput(refstk,refinpstrstk,path,edgestk,minimum,symbolset);
					stk=refstk.getValue();
					inpstrstk=refinpstrstk.getValue();

				}//(0,T),T
				else
					X.add(sym.trim());
				//If entry is acc stop the process here,Otherwise it will run in a loop			
				if(choice == 's')
				{
					SLRInputProcess slrinp=new SLRInputProcess();
					slrinp.EmptySLRStack(grammararr,stk,refinpstrstk,minimum,X,lrtable,slrcansetarray,terminals,symbols);
				}
				else
				{
					CLRInputProcess clrinp = new CLRInputProcess();
					clrinp.EmptyCLRStack(grammararr, stk,  refinpstrstk, minimum, X, lrtable, clrcansetarray, terminals, symbols);
				}
			// The input is read back through the reference, since the finishing step gets only
			// refinpstrstk.
			inpstrstk=refinpstrstk.getValue();
			String inpstr=StringSupport.join(inpstrstk," ");
			inpstrstk.clear();
			inputstring.put(sizearr[i],inpstr );
		}
		return inputstring;
		}
}
