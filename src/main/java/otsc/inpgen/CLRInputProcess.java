/*
 * Simulates a CLR parse that chooses its own next terminal at each step and so produces an input
 * string. EmptyCLRStack keeps a stack of alternating symbols and state numbers, with the state on
 * top. On each pass it asks FindClrSubstringSet for the candidate terminals of the top state.
 * Non-error, non-shift actions are preferred. When only shifts remain, ClrRightmost picks one
 * shift by its target state's items. Shifted terminals other than "$" are pushed onto inpstrstk.
 */
package otsc.inpgen;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang.builder.EqualsBuilder;

import otsc.clr.ClrClosure;
import otsc.clr.ClrItem;

public class CLRInputProcess {
	
	@SuppressWarnings("unused")
	private ClrItem ClrRightmost(ClrItem[] itemsarr)
	{
		ClrItem minlength = itemsarr[0];
		for(int i=1;i<itemsarr.length;i++)
		{
			if( itemsarr[i].itemstr.length() < minlength.itemstr.length() )
				minlength = itemsarr[i];
		}
		ClrItem item = minlength;
		for(int i=0;i<itemsarr.length;i++)
		{
			if( itemsarr[i].itemstr.length() == minlength.itemstr.length() )
			{
				if(itemsarr[i].position > minlength.position)
				{
					item = itemsarr[i];
					minlength = itemsarr[i];
				}				
			}	
		}
		return item;
	}
	
	@SuppressWarnings({ "rawtypes", "unused" })
	private void FindClrSubstringSet(HashSet<String> terminals, Hashtable lrtable,
			ClrClosure[] cansetarray,String top,RefSupport<HashSet<String>> X,
			Hashtable symbols)
	{
		// Changes the caller's terminals set, so "$" becomes a candidate and "epsilon" is never
		// looked up.
		terminals.add("$");
		terminals.remove("epsilon");
		
		String[][] prod = (String[][]) lrtable.get(top);
			
		if(X.getValue().isEmpty())
		{
			for(String string : terminals)
			{
				final int term = (int) symbols.get(string);
				final String entry = prod[term][0]; 
				if(!(entry.equals("ERROR")))
				{
					X.getValue().add(string);					
				}				
			}
		}
		
		// Iterates a copy because X changes in the loop; this also drops symbols kept from an
		// earlier state that are errors here.
		final HashSet<String> xsymbols = new HashSet<String>(X.getValue());
		for(String string : xsymbols)
		{
			final int term = (int) symbols.get(string);
			final String entry = prod[term][0]; 
			if(entry.equals("ERROR"))
			{
				X.getValue().remove(string);					
			}			
		}
		
		final HashSet<String> shiftsymbols = new HashSet<String>();
		for(String string : X.getValue())
		{
			final int term = (int) symbols.get(string);
			final String[] entry = prod[term][0].split(" "); 
			if(entry[0].equals("s"))
			{
				shiftsymbols.add(string);				
			}	
		}
		for(String string : shiftsymbols)
		{
			X.getValue().remove(string);				
		}			
		
		// X is empty here only when every non-error action is a shift; otherwise no shift is
		// chosen.
		if(X.getValue().isEmpty())
		{
			final Hashtable<String, ClrItem> itemtable = new Hashtable<String, ClrItem>();
			for(String string : shiftsymbols)
			{
				final int term = (int) symbols.get(string);
				final String[] entry = prod[term][0].split(" ");
				final ClrItem[] itemsarr = cansetarray[Integer.parseInt(entry[1])].itemsetbygoto.
						toArray(new ClrItem[cansetarray[Integer.parseInt(entry[1])].itemsetbygoto.size()]);
				final ClrItem item = ClrRightmost(itemsarr);
				itemtable.put(string, item);
			}
			
			final ClrItem[] itemsarr = itemtable.values().toArray(new ClrItem[itemtable.values().size()]);
			final ClrItem item = ClrRightmost(itemsarr);
			
			String key = null;
			// Maps the chosen item back to its symbol by field comparison; if two symbols hold
			// equal items, the first the Hashtable yields wins.
			for(Map.Entry entry : itemtable.entrySet())
			{
				if(EqualsBuilder.reflectionEquals(item, entry.getValue()))
				{
					key = (String) entry.getKey(); 
					break;
				}
			}
			X.getValue().add(key);
		}		
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void EmptyCLRStack(String[] grammararr,Stack<String> stk,
			RefSupport<Stack<String>> inpstrstk,Hashtable<String, String[]> minimum, 
			HashSet<String> X, Hashtable lrtable, 
			ClrClosure[] clrcansetarray, HashSet<String> terminals, Hashtable symbols)
	{		
		RefSupport<HashSet<String>> refX = new RefSupport<HashSet<String>>(X);
		outerloop:
		while(!stk.peek().equals("acc"))
		{
			final String top = stk.peek();
			FindClrSubstringSet(terminals, lrtable, clrcansetarray, top, refX, symbols);
			X = refX.getValue();			
			
			// The first element the HashSet yields is taken, so the choice among several
			// candidates depends on hashing.
			String parsestring = null;
			for(String string : X)
			{
				parsestring = string;
				break;
			}
			final int term = (int) symbols.get(parsestring); 
			
			final String[][] prod = (String[][]) lrtable.get(top);
			final String[] entry = prod[term][0].split(" ");
			
			if(entry[0].equals("s"))
			{
				stk.push(parsestring);
				stk.push(entry[1]);
				// After "$" is shifted, X is kept and is filtered again against the new state on
				// the next pass.
				if(!(parsestring.equals("$")))
				{
					inpstrstk.getValue().push(parsestring);
					parsestring = null;
					X.clear();
					refX.getValue().clear();
				}
			}
			else if (entry[0].equals("r"))
			{
				final int gindex = Integer.valueOf(entry[1]);
				final String[] gram = grammararr[gindex].split(" ");
				
				String newtop = null;
				if(!StringSupport.equals(gram[1],"epsilon"))
				{
					// Each right-hand symbol has a state above it, so two entries are popped per
					// symbol; for "E E + T" that is 6.
					for(int j=0;j<2*(gram.length-1);j++)
					{
						stk.pop();
					}
					newtop = stk.peek();
					stk.push(gram[0]);
				}	
				else
				{
					newtop = stk.peek();
					stk.push(gram[0]);
				}
				
				// Pushes the goto entry from row newtop, in the column of the left-hand symbol
				// just pushed.
				for(Object symbol : symbols.entrySet())
				{
					final Map.Entry newsym = (Map.Entry) symbol;
					if(StringSupport.equals((String) newsym.getKey(),stk.peek()))
					{
						for(Object row : lrtable.entrySet())
						{
							final Map.Entry newcell = (Map.Entry) row;
							if(StringSupport.equals(newtop,(String) newcell.getKey()))
							{
								final String[][] newrules = (String[][]) newcell.getValue();
								final String[] newderivation = newrules[(int) newsym.getValue()];
								stk.push(newderivation[0]);
								continue outerloop;
							}
						}
						continue outerloop;
					}					
				}
				continue outerloop;
			}
			else
			{
				// Any other action word replaces the whole stack; "acc" ends the loop.
				while(!(stk.isEmpty()))
					stk.pop();
				stk.push(entry[0]);				
			}			
		}
	}

}
