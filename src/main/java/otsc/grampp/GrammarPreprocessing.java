/*
 * Parses rules such as "A -> x y | z" into a Hashtable from each trimmed left side to its
 * productions, each split into symbols on single spaces, and checks that table. The table is the
 * oldhtable field, so rules sharing a left side, and repeated PARTITION calls, add to the same
 * entries.
 */
package otsc.grampp;

import CynoTro.System.StringSupport;

import java.util.Hashtable;
import java.util.Map;

public class GrammarPreprocessing 
{

	public Hashtable oldhtable = new Hashtable();
	public Hashtable PARTITION(String[] grammar) throws Exception //INPUT TO THIS CLASS WILL BE AN ARRAY OF GRAMMAR RULES
	{
		String str = null;
		String[] parts = null;
		String[] partition = null;
		int g_index, p_index;

		g_index = 0;

		while(g_index < grammar.length) 
		{
			p_index = 0;
			parts = grammar[g_index].trim().split("->");
			partition = parts[1].trim().split("\\|");
			String[][] set = new String[partition.length][];
			String[][] newset = new String[set.length][];
			while(p_index < partition.length)
			{
				str = str + StringSupport.Trim(partition[p_index]) +"  "; 
				String[] symb = partition[p_index].trim().split(" ");
				set[p_index] = symb;			
				p_index++;
			}
			int j = 0;
			// Earlier productions of the same left side come first, and j counts them so the new
			// ones land after. Example: "A -> a" then "A -> b" map A to [[a], [b]].
			if(oldhtable.containsKey(parts[0].trim()))
			{
				String[][] tempset = (String[][])oldhtable.get(parts[0].trim());
				newset = new String[set.length + tempset.length][];
				for(int i = 0; i < tempset.length; i++)
				{
					newset[i] = tempset[i];
					j++;
				}		

			}
			for(int i = 0; i < set.length; i++)
			{
				newset[i+j] = set[i];
			}

			oldhtable.put(StringSupport.Trim(parts[0]), newset);
			g_index++;
		}

		return oldhtable;

	}

	public void print(String []grammar) {
		for(int i=0;i<grammar.length;i++)
			System.out.println(grammar[i]);
	}
	
	/**
	 * Takes the first rule's characters up to the first " ->"; a rule without " ->" yields the
	 * whole string.
	 */
	public String STARTSYM(String[] grammar) throws Exception
	{
		int l;
		
		char[] st = new char[grammar[0].length()];
		l =0;
		
		while(l <grammar[0].length() &&(grammar[0].charAt(l) != ' ' || l + 2 >= grammar[0].length() || grammar[0].charAt(l+1) != '-' || grammar[0].charAt(l+2) != '>'))
		{
			st[l] = grammar[0].charAt(l);
			l++;
		}
		
		char[] start =  new char[l];
		for(int m = 0; m < start.length; m++)
		{
			start[m] = st[m];
		}	
		
		String startsym = new String(start);
		return  startsym;
	}
	
	
	
	/**
	 * Detects only direct left recursion: a production whose first symbol is its own left side.
	 */
	public boolean CHECKLEFTRECURSION(Hashtable htable) throws Exception
	{
		for(Object item: htable.entrySet())
		{
			Map.Entry entry = (Map.Entry)item;
			String[][] part = (String[][])htable.get(entry.getKey());
			for(String[] i: part)
			{
				if(StringSupport.equals(i[0], (String)entry.getKey()))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	

	
	/**
	 * Compares productions of each nonterminal pairwise and reports true when two begin with the
	 * same symbol.
	 */
	public boolean CHECKLEFTFACTORING(Hashtable htable) throws Exception
	{
		for(Object item :htable.entrySet())
		{
			Map.Entry entry = (Map.Entry)item;
			String[][] part = (String[][])htable.get(entry.getKey());
			for(int i = 0; i< part.length; i++)
				for(int j =i+1; j<part.length;j++)
				{
					if(StringSupport.equals(part[i][0], part[j][0]))
					{
						return true;
					}
				}
		}
		return false;
		
	}
}
