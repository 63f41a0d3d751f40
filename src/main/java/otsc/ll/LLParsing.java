/*
 * Builds an LL predictive parsing table from a grammar and its FIRST and FOLLOW sets, prints it,
 * and reports the result of an ambiguity check on it. The grammar maps each nonterminal to its
 * productions, each a String array of symbols, and a symbol starting with an uppercase letter
 * counts as a nonterminal. LLPARSING runs LLTABLE, which first numbers the terminals into the
 * shared terminals field through TERMINALS, then fills lltable with one row per nonterminal
 * indexed by those numbers. PRINTPARSINGTABLE reads terminals for its header, so TERMINALS must
 * have run first.
 */
package otsc.ll;

import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import otsc.ff.First;
import otsc.grampp.CheckUnAmbiguousGrammar;

public class LLParsing
{
	/**
	 * Maps each terminal name to its column index, counting up from 0 in discovery order with "$"
	 * last; both the table builder and the printer use it.
	 */
	public Hashtable<String, Integer> terminals = new Hashtable<String, Integer>();
	/**
	 * Maps each nonterminal to a row holding one cell per terminal column. A cell is an array of
	 * right sides joined by spaces, or the single entry "ERROR" when it has no rule; several
	 * entries in one cell mean a conflict.
	 */
	public Hashtable lltable = new Hashtable();
	
	public void PRINTPARSINGTABLE(Hashtable lltable) throws Exception
	{
		// Inverts terminals into column order for the header, which relies on the indices being
		// exactly 0 to size-1 as TERMINALS assigns them.
		String[] keys = new String[terminals.size()];
		for (Map.Entry<String, Integer> term : terminals.entrySet())
		{
			keys[term.getValue()] = term.getKey();
		}
	
		int maxWidth = 20;
		String filler = " ";
	
		//printing first line of table
	
		for (int r = 0; r < maxWidth - 1; r++)
		{
			System.out.print(filler);
		}
		System.out.print("|");
	
		for (int j = 0; j < keys.length; j++)
		{
			int residual = maxWidth - keys[j].length();
			System.out.print(keys[j]);
			for (int k = 0; k < residual; k++)
			{
				System.out.print(filler);
			}
		}
	
		System.out.println();
		int total = maxWidth * (1 + keys.length);
	
		for (int r = 0; r < maxWidth - 1; r++)
		{
			System.out.print("=");
		}
		System.out.print("|");
		// The line under the header has 19 "=" for the label column, the bar, then 20 per terminal
		// plus one; with 3 terminals that is 61 after the bar.
		for (int j = 0; j < total - maxWidth + 1; j++)
		{
	
			System.out.print("=");
		}
		System.out.println();
		//printing ll table
	
		for (Map.Entry<String, String[][]> entry : (Set<Map.Entry<String, String[][]>>)lltable.entrySet())
		{
			int head = maxWidth - entry.getKey().length();
			System.out.print(entry.getKey());
			for (int p = 0; p < head - 1; p++)
			{
				System.out.print(filler);
			}
			System.out.print("|");
			String[][] rules = entry.getValue();
			for (int index = 0; index < rules.length;index++)
			{
				String[] derivation = rules[index];
				String val = "";
				for (int k = 0; k < derivation.length; k++)
				{
					
					// Real rules print as head->rule, comma-separated inside one cell. Padding is
					// taken from the length of the whole cell text so far, so a cell ends near 20
					// characters unless its rules run longer.
					if(!derivation[k].equals("ERROR") && !derivation[k].equals(""))
					{
					
						if (k != 0)
						{
							System.out.print(", ");
							val += ", ";
						}
						String toPrint = entry.getKey() + "->" + derivation[k];
						val += toPrint;
						int residual = maxWidth - val.length(); 
						// In a cell with several entries the first rule gets no padding, so the
						// next ones follow it directly; for example rules a and b under A print
						// "A->a, A->b" and then 10 spaces (20 minus 10).
						if (derivation.length > 1  && !val.contains(","))
						{
							residual = 0;
						}
						System.out.print(toPrint);
						for (int p = 0; p < residual; p++)
						{
							System.out.print(filler);
						}
					}
					else if(derivation[k].equals("ERROR"))
					{
						String toPrint = "";
						int residual = maxWidth - toPrint.length(); 
						System.out.print(toPrint);
						for (int p = 0; p < residual; p++)
						{
							System.out.print(filler);
						}
					}
				
					else
					{
						// An empty entry prints 20 spaces just like ERROR, so a blanked cell keeps
						// one width per entry it had.
						for (int p = 0; p < maxWidth; p++)
						{
							System.out.print(filler);
						}
					}
				}
			}
			System.out.println();
		}
		System.out.println();
	}

	/**
	 * Every right-side symbol that does not start with an uppercase letter and is not "epsilon" is
	 * taken as a terminal and numbered the first time it is seen, in the Hashtable's iteration
	 * order; "$" then takes the next number. Example: symbols a, b, a give a=0, b=1, $=2.
	 */
	void TERMINALS(Hashtable htable) throws Exception
	{
			
		int j = 0;
		for (Map.Entry<String, String[][]> key : (Set<Map.Entry<String, String[][]>>)htable.entrySet()) 
		{
			
    		for (String []part : (String[][])htable.get(key.getKey()))
			{
		
   				for (int i = 0; i < part.length; i++)
   				{
       			
       				 if (!Character.isUpperCase(part[i].charAt(0)) && (!part[i].equals("epsilon")) && (!terminals.containsKey(part[i])))
        			{
						
        				terminals.put(part[i], j);
        				j++;
					}
				}
			}
		}
		terminals.put("$",j);
	}

	void LLTABLE(Hashtable  htable, Hashtable first, Hashtable follow) throws Exception
	{
		// Column numbers must exist before each row is sized by terminals.size().
		TERMINALS(htable);
	
		for (Map.Entry<String, String[][]> entry : (Set<Map.Entry<String, String[][]>>)htable.entrySet())
		{
			String[][] prod = new String[terminals.size()][];
		
			// Every cell starts as the single entry ERROR, marking no rule.
			for (int p = 0; p < prod.length; p++)
			{
				prod[p] = new String[1];
				prod[p][0] = "ERROR";
			}
			
			for (String []part : (String[][])htable.get(entry.getKey()))
			{
				
				
				// A production counts as empty when its first symbol is epsilon.
				if (!part[0].equals("epsilon"))
				{
				 if (!Character.isUpperCase(part[0].charAt(0)))
		   				
					{
						for (Map.Entry<String, Integer> term : terminals.entrySet())
		           		{
							if (part[0].equals(term.getKey()))
		               		{
								int j = 0;
								// To append, an ERROR cell is replaced by a one-entry array and an
								// occupied cell is copied into an array one longer, so conflicting
								// rules pile up instead of overwriting each other.
								if (!prod[term.getValue()][0].equals("ERROR"))
								{
									j = prod[term.getValue()].length;
									String  [] temp = prod[term.getValue()];
									prod[term.getValue()] = new String [j + 1];
									for (int k = 0; k < j; k++)
									{
										prod[term.getValue()][k] = temp[k]; 
									}   
								}
								else
								{
									prod[term.getValue()] = new String[1]; 
								}
							
									// The cell stores the production's symbols joined by single
									// spaces.
									prod[term.getValue()][j] = StringSupport.join(part, " ");
							}
	               		}
					}
		   			else
					{
						// A right side starting with a nonterminal goes under every terminal in
						// FIRST of the head that is also in FIRST of the right side, and under
						// FOLLOW of the head when the whole right side can vanish.
						for (Map.Entry<String, HashSet<String>> e : (Set<Map.Entry<String, HashSet<String>>>)first.entrySet())
						{
							if (entry.getKey().equals(e.getKey()))
							{
								// A copy, so adding FOLLOW symbols below leaves the FIRST table
								// unchanged.
								HashSet<String> val = new HashSet<String>(e.getValue());
								HashSet<String> rhsfirst = First.FIRSTOFSTRING(part, first);
								if (rhsfirst.contains("epsilon"))
								{
									rhsfirst.addAll((HashSet<String>)follow.get(entry.getKey()));
									val.addAll(rhsfirst);
								}
						
								for (String i : val)
								{
									if (rhsfirst.contains(i))
									{
										for (Map.Entry<String, Integer> term : terminals.entrySet())
			                    		{
											// An epsilon member matches no terminal column, so
											// only real terminals and "$" get entries.
											if (i.equals(term.getKey()))
			                        		{
												int j = 0;
												if (!prod[term.getValue()][0].equals("ERROR"))
												{
												  j = prod[term.getValue()].length;
												  
												  String [] temp = prod[term.getValue()];
												  prod[term.getValue()] = new String[j+1];
												for (int k = 0; k < j; k++)
												  {
													prod[term.getValue()][k] = temp[k];
												      
												  }
											  }
											else
											{
												prod[term.getValue()] = new String [1];
									  	}
									  
										  	prod[term.getValue()][j] = StringSupport.join(part," ");
											}
										}
									}   	
								}          	
							// Only the head's own FIRST entry is needed, so the search stops
							// there.
							break;
							}
						}
					}

				}
				else
				{
					//epsilon production: enter it under every terminal in the follow set of the head
					for (Map.Entry<String, HashSet<String>> e : (Set<Map.Entry<String, HashSet<String>>>)follow.entrySet())
					{
						if (e.getKey().equals(entry.getKey()))
						{
							HashSet<String> val = e.getValue();
							for (String i : val)
							{
								for (Map.Entry<String, Integer> term : terminals.entrySet())
		                   		{
		
									if (i.equals(term.getKey()))
		                           	{

		                               int j = 0;
		                               if (!prod[term.getValue()][0].equals("ERROR"))
		                            	{
		                                   
		                            		j = prod[term.getValue()].length;
		                                   
		                                   String [] temp = prod[term.getValue()];
		                                   prod[term.getValue()] = new String[j + 1];
		                                   for (int k = 0; k < j; k++)
		                                     {
		                                         prod[term.getValue()][k] = temp[k];
		                                     }
		                                  }
		                              	else
		                             	{
		                                  prod[term.getValue()] = new String[1]; 
		                               }
                               
		                               	// Joined with no separator, so a right side made of
		                               	// epsilon alone becomes the entry "epsilon", which the
		                               	// move generator treats as a pop that pushes nothing.
		                               	prod[term.getValue()][j] = StringSupport.join(part,(""));
			                           	}
		                   		}
							}
							break;
						}
					}
				}
			
			}
			
			// The row is stored once all of the head's productions are placed.
			lltable.put(entry.getKey(),prod);
		}
	}

	/**
	 * Returns the flag from CHECKUNAMBIGUOUSGRAMMAR on the filled table; the table and the
	 * terminal numbering stay in the fields for printing and move generation.
	 */
	public boolean LLPARSING(String startsym, Hashtable htable, Hashtable first, Hashtable follow) throws Exception
	{
		LLTABLE(htable, first, follow);
			
		CheckUnAmbiguousGrammar check=new CheckUnAmbiguousGrammar();
		boolean flag = check.CHECKUNAMBIGUOUSGRAMMAR(lltable);
		return flag;
	}


}
