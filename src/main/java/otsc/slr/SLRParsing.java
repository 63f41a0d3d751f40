/*
 * Builds an SLR parse table from the canonical collection of item sets and checks it. SLRTABLE
 * gets the item sets from SLRCanonicalSet and fills one row per state. Each row gets accept on $
 * for the completed augmented start item, reduce entries on the FOLLOW symbols of each completed
 * production, and shift or goto entries from GOTO on every symbol. SLRPARSING runs SLRTABLE and
 * then passes slrtable to CheckUnAmbiguousGrammar.
 */
package otsc.slr;

import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import otsc.grampp.CheckUnAmbiguousGrammar;
import otsc.lrpp.Augment;

public class SLRParsing
{

	// structure of slrtable(key,value)(<0,[[shift to 2,reduce on d],[],...,,[],[]]>,...<5,...>,..)
	public Hashtable<String,String[][]> slrtable = new Hashtable<String,String[][]>();

	public HashSet<SlrClosure> canonicalset = new HashSet<SlrClosure>();
	
	/**
	 * This is sized from the still-empty set, so it has length 0 until SLRTABLE replaces it.
	 */
	public SlrClosure[] cansetarray = new SlrClosure[canonicalset.size()];
	
	/**
	 * Table produced by SLRCanonicalSet and turned into cansetarray by CANONICALSETARRAY.
	 */
	public Hashtable cantable = new Hashtable();
	
	/*Displays a single item of set I and appends it to the given builder.
	 * parameter -: an item taken from the item set*/
	
	private void Display(Object slritem,StringBuilder sbSLRCanSet)
	{
		
		// Prints one item to standard output and appends the same text: head, arrow, then the
		// remaining tokens with no spaces, so "A b c" shows as " A -> bc".
		SlrItem item = (SlrItem) slritem;
		String str[] = StringSupport.Trim(item.itemstr).split(" ");
		System.out.print(" " + str[0]+" -> ");
		sbSLRCanSet.append(" " + str[0]+" -> ");
		for(int j = 1; j < str.length; j++)
		{
			System.out.print(str[j]);
			sbSLRCanSet.append(str[j]);
		}
		System.out.println();
		sbSLRCanSet.append("\n");
	}
	
	public String printCanSet(SlrClosure[] cansetarray) throws Exception
	{
		
		
		//display set I along with GOTO list of those items.
		StringBuilder sbSLRCanSet = new StringBuilder();
		for(int i = 0; i < cansetarray.length; i++)
		{
			
			System.out.println();
			sbSLRCanSet.append("\n");
			System.out.print("I" + i + ":");
			sbSLRCanSet.append("I" + i + ":");
			//ArrayList can be used(in that case set the size of arraylist dynamically)
			//or simple copy reference can also be used, used copying set element wise
			
			HashSet<SlrItem> newset = new HashSet<SlrItem> ();
			// Items reached through GOTO are listed first, then the rest of the set. Copying into
			// fresh sets keeps removeAll from altering the states' own item sets.
			newset.addAll(cansetarray[i].itemset);
			
			HashSet<SlrItem> newsetbygoto = new HashSet<SlrItem> ();
			newsetbygoto.addAll(cansetarray[i].itemsetbygoto);
			
			newset.removeAll(newsetbygoto);
			
			System.out.println();
			sbSLRCanSet.append("\n");
			
			for(Object slritem : newsetbygoto)
			{
				Display(slritem,sbSLRCanSet);
			}
			
			for(Object slritem : newset)
			{
				Display(slritem,sbSLRCanSet);
			}
		}
		
		return sbSLRCanSet.toString();
		
	}
	
	public void SLRTABLE(Hashtable htable,String startsym,Hashtable follow,Hashtable symbols,
			            Hashtable first,String[] grammar,Augment aug) throws Exception
	{
		
		
		String newsym = aug.newsym;
		HashSet<SlrItem> newitemset = aug.slritemset;
		SLRCanonicalSet slrcanset = new SLRCanonicalSet();
		
		canonicalset = slrcanset.SLRCANONICALSET(htable,newitemset,symbols);
		
		cantable = slrcanset.cantable;
		
		cansetarray = slrcanset.CANONICALSETARRAY(cantable);
		// Exact item string of the completed augmented start item; for example, newsym "S" and
		// startsym "E" give "S' E .", and only this item yields acc.
		String str = newsym + "'" + " " + startsym + " " + ".";
		
		for(int q = 0; q < cansetarray.length; q++)
		{
			// Every cell starts as {"ERROR"}. Each later action replaces that marker, or is
			// appended after the existing actions by growing the array by one.
			String[][] prod = new String[symbols.size()][];
			for(int p = 0; p < prod.length;p++)
			{
				
				prod[p] = new String[1];		
				prod[p][0] = "ERROR";
			}
		
			HashSet<SlrItem> itemset = cansetarray[q].itemset;
			for(Object obj : itemset)
			{
				SlrItem item = (SlrItem)obj;
				String[] tempstr  = item.itemstr.split(" ");
				// An item whose position equals the index of its last token counts as complete.
				// Dropping that last token recovers the production, so "E E + T ." gives "E E +
				// T".
				if(item.position == tempstr.length-1)
				{
					
					if(StringSupport.equals(item.itemstr,str))
					{
						// symbols must map "$" to an Integer column below symbols.size().
						int position = (int)symbols.get("$");
						int j=0;
						if(!StringSupport.equals(prod[position][0],"ERROR"))
						{
							
							j = prod[position].length;
							String[] temp = prod[position];
							prod[position] = new String[j+1];
							for(int k = 0; k < j;k++)
							{
								prod[position][k] = temp[k]; 
							}
						}
						else{
							
							prod[position] = new String[1];
						}
						
						prod[position][j] = "acc";
						
					}
					else{
					
						String[] newtempstr = new String[tempstr.length-1];
						
						//two tokens means a production of form A->epsilon
						
						if(tempstr.length != 2)
						{
							for(int n = 0; n < newtempstr.length; n++)
							{
								newtempstr[n] = tempstr[n];
							}
						}
						else
						{
							newtempstr = new String[tempstr.length];
							newtempstr[0] = tempstr[0];
							newtempstr[1] = "epsilon";
						}
					
						String arr = StringSupport.join(newtempstr, " ");
					
						// l is the production's index in grammar and becomes the reduce number; if
						// no grammar line equals arr, no reduce is added.
						int l = 0;
						for(; l< grammar.length;)
						{
							if(StringSupport.equals(grammar[l],arr))
							{
								break;
							}
							l++;
						}
					
						if(l!=grammar.length)
						{
							
							String[] gram = grammar[l].split(" ");
							
							// Reduce l goes into the column of every FOLLOW symbol of the head
							// that also appears in symbols; for example, grammar[3] with FOLLOW
							// {+, $} puts "r 3" in both columns.
							for(Object followEntry : follow.entrySet())
							{
								Map.Entry e = (Map.Entry) followEntry;
								if(StringSupport.equals((String)e.getKey(),gram[0]))
								{
									HashSet<String> val = (HashSet<String>)e.getValue();
									for(Object valObj : val)
									{
										String i = (String)valObj;
										for(Object symEntry : symbols.entrySet())
										{
											Map.Entry sym = (Map.Entry) symEntry;
											if(StringSupport.equals(i,(String)sym.getKey()))
											{
												
												int j=0;
												if(!StringSupport.equals(prod[(int)sym.getValue()][0],"ERROR"))
												{
													
													j = prod[(int)sym.getValue()].length;
													String[] temp = prod[(int)sym.getValue()];
													prod[(int)sym.getValue()] = new String[j+1];
													for(int k = 0; k < j;k++)
													{
														prod[(int)sym.getValue()][k] = temp[k]; 
													}
												}
												else{
													prod[(int)sym.getValue()] = new String[1];
												}
												prod[(int)sym.getValue()][j] = "r" + " " + l;	
											}
										}
									}
								}
							}
						}
					}
				}
			
			}
			// For each symbol, GOTO on this state's items is compared with every state. A match
			// needs equal size and each new item's itemstr found in that state.
			for(Object symObj : symbols.entrySet())
			{
				Map.Entry sym = (Map.Entry) symObj;
				SlrClosure newclosure = slrcanset.GOTO(htable,itemset, (String)sym.getKey());
				if(newclosure.itemset.size() != 0){
					int m=0;
					int newflag = 0;
					for(; m < cansetarray.length; m++)
					{
						if(newclosure.itemset.size() == cansetarray[m].itemset.size())
						{
							int[] flag = new int[newclosure.itemset.size()];
							for(int i = 0; i < flag.length;i++)
							{
								flag[i] = 0;
							}
							int j=0;
							for(Object newObj : newclosure.itemset)
							{
								SlrItem newitem = (SlrItem) newObj;
								for(Object iterObj : cansetarray[m].itemset)
								{
									SlrItem tempitem = (SlrItem) iterObj;
									if(StringSupport.equals(newitem.itemstr,tempitem.itemstr))
									{
										flag[j] = 1;
										j++;
										break;
									}
								}
							}
							
							int len = 0;
							
							for(int i = 0; i < flag.length;i++)
							{
								len += flag[i];
							}
							
							if((len) == flag.length)
							{
								newflag = 1;
								
								//set is found. It is at index m.
								break;
									
							}
						}
					}
					
					
					// A symbol whose first character is upper case gets the bare state number m as
					// a goto entry, and any other symbol gets "s m". If GOTO matched no state,
					// nothing is added.
					if(newflag == 1)
					{
						//after exiting this loop m is the position at which the state I equals to State to which goto
						int j=0;
						
						if(!StringSupport.equals(prod[(int)sym.getValue()][0],"ERROR"))
						{
							j = prod[(int)sym.getValue()].length;
							String[] temp = prod[(int)sym.getValue()];
							
							prod[(int)sym.getValue()] = new String[j+1];
							for(int k = 0; k < j;k++)
							{
								prod[(int)sym.getValue()][k] = temp[k]; 
							}
						}
						else{
							prod[(int)sym.getValue()] = new String[1];
						}
						String symkey = (String)sym.getKey();
						if(Character.isUpperCase(symkey.charAt(0)))
						{
							prod[(int)sym.getValue()][j] = m + "";		
							
						}
						else
						{
							prod[(int)sym.getValue()][j] = "s"+" "+ m;
		
						}
					}
				}
			}
			
			// Rows are keyed by the state's index in cansetarray, as a string.
			String tablekey = q + "";
			slrtable.put(tablekey, prod);
		}
	}
	
	//builds the SLR table and returns the result of the ambiguity check on it
	public boolean SLRPARSING(Hashtable htable ,String startsym,Hashtable follow,Hashtable first, Hashtable symbols,String[] grammar,Augment aug) throws Exception
	{
		SLRTABLE(htable,startsym,follow,symbols,first,grammar,aug);
		CheckUnAmbiguousGrammar check = new CheckUnAmbiguousGrammar();
		boolean indicator = check.CHECKUNAMBIGUOUSGRAMMAR(slrtable);
		return indicator;
	}
}
