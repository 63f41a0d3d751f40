/*
 * Prints an LR parsing table to standard output: a STATE column, then one six-character column per
 * grammar symbol, split into ACTION and GOTO blocks by vertical bars. symbols maps each symbol
 * name to its column index, and the last nonterminalcount indices form the GOTO block. lrtable
 * maps each state number, as a string, to a String[][] whose cells are printed in order, row after
 * row.
 */
package otsc.lrpp;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

public class PrintLRTable
{
	
	/********************* THIS METHOD PRINTS THE PARSING TABLE ****************/

	public void  PRINTLRTABLE(Hashtable lrtable, Hashtable symbols,int nonterminalcount) throws Exception
	{
		// Inverts symbols into an index-ordered array; a value outside 0..size-1 leaves its slot
		// null, and printing that name below then fails.
		String[] keys=new String[symbols.size()];
		
		for( Object symObj : symbols.entrySet() )
		{
			Map.Entry sym = (Map.Entry)symObj;
			for (int j=0;j<keys.length;j++)
			{
				if (j==(Integer)sym.getValue())
				{
					keys[j]=(String)sym.getKey();
					break;
				}
			}
		}

		int maxWidth = 6;
		String filler = " ";
		System.out.print("STATE");
		for (int i=0;i<maxWidth-6;i++) 
		{
			System.out.print(filler);
		}
		System.out.print("|");

		//Print the goto and action names of the parsing table
		int toptotal=(maxWidth)*(symbols.size()-nonterminalcount);
		// toptotal is the ACTION block width, six per terminal; with 4 terminals it is 24, so
		// ACTION is followed by 18 spaces.
		System.out.print("ACTION");
		for (int i=0;i<(toptotal-6);i++) 
		{
			System.out.print(filler);
		}
		System.out.print("|");
		System.out.print("GOTO");
		System.out.println();
		for (int r=0;r<maxWidth-1;r++) 
		{
			System.out.print(filler);
		}
	
		//Print all the symbol names of the parsing table
	
		System.out.print("|");
		int columnlength=0;
		for (int j=0;j<keys.length;j++)
		{
			int residual=maxWidth-keys[j].length();
			System.out.print(keys[j]);
			columnlength=columnlength+maxWidth;
			for (int k=0;k<residual;k++)
			{
				System.out.print(filler);
			}
			// The bar is printed once the running width reaches toptotal, which places it after
			// the last terminal column.
			if (columnlength==toptotal)
				System.out.print("|");
		}
		System.out.println();
		for(int r=0;r<maxWidth-1;r++)
			System.out.print("=");
		System.out.print("|");
		for (int j=0;j<toptotal;j++)
			System.out.print("=");
		System.out.print("|");
		for (int i=0;i<nonterminalcount*maxWidth;i++)
			System.out.print("=");
		System.out.println();
		
		//Print the entries of the parsing table for each state
		
		String[] keyset=(String[])lrtable.keySet().toArray(new String[]{});
 		// State keys are strings, parsed and sorted as integers so that state 10 follows 9 rather
 		// than 1.
 		int[] ks=new int[keyset.length];
 		for (int x=0;x<keyset.length;x++)
 			ks[x]=Integer.parseInt(keyset[x]);
		Arrays.sort(ks);
 		for (int x=0;x<ks.length;x++)
 		{
			System.out.print(ks[x]+" ");
			// The number, a space and head-2 fillers fill five characters to match the STATE
			// header; state 12 gives "12 " plus two spaces.
			int head=maxWidth-((Integer)ks[x]).toString().length();
			for (int p=0;p<head-2;p++)
				System.out.print(filler);
			System.out.print("|");
			String[][] rules=(String[][])lrtable.get(((Integer)ks[x]).toString());
			columnlength=0;
			for (int index=0;index<rules.length;index++)
			{
				String[] derivation=rules[index];
				for (int k=0;k<derivation.length;k++)
				{
					int residual=maxWidth-3;
					// A non-error cell is printed with its spaces removed and padded to six, so "s
					// 5" prints "s5" and four spaces; ERROR prints three spaces plus three
					// fillers.
					if (!derivation[k].equals("ERROR"))
					{
						String[] value=derivation[k].split(" ");
						residual=maxWidth;
						for (int i=0;i<value.length;i++)
						{
							residual=residual-value[i].length();
							System.out.print(value[i]);
						}
					}
					else
						System.out.print("   ");
					columnlength=columnlength+maxWidth;
					for (int p=0;p<residual;p++)
						System.out.print(filler);
				}
				// columnlength runs across every row of the state, so the bar appears only when
				// the cells printed so far total exactly toptotal.
				if (columnlength==toptotal)
					System.out.print("|");
			}
			System.out.println();
		}
		System.out.println();
	}
}
