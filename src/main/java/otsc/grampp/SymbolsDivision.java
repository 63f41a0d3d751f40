/*
 * Fills the caller's sets during construction: each left side goes into symbolset, and each
 * production symbol not starting with an uppercase letter goes into terminals.
 */
package otsc.grampp;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

public class SymbolsDivision{
	public SymbolsDivision(Hashtable htable, RefSupport<HashSet<String>> symbolset, RefSupport<HashSet<String>> terminals ) throws Exception
	{

		for(Object item: htable.entrySet())
		{
			Map.Entry entry = (Map.Entry)item;
			symbolset.getValue().add((String) entry.getKey());
			String[][] part = (String[][])htable.get(entry.getKey());
			for(String[] i: part)
			{
				for(Integer j = 0; j < i.length ; j++)
				{
					if(!Character.isUpperCase(i[j].charAt(0)))
					{
						terminals.getValue().add(i[j]);
					}
				}
			}
		}
	}
}
