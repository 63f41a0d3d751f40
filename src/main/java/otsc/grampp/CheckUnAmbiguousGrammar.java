/*
 * Returns false as soon as any production has more than one symbol, and true otherwise, including
 * for an empty table; the labeled break only leaves the inner loop.
 */
package otsc.grampp;

import java.util.Hashtable;
import java.util.Map;

public class CheckUnAmbiguousGrammar {
	public boolean CHECKUNAMBIGUOUSGRAMMAR(Hashtable table) throws Exception
	{
		boolean indicator = true;

		for(Object item: table.entrySet())
		{
			Map.Entry cell = (Map.Entry)item;
			String[][] rules =(String[][]) cell.getValue();
			check: for(int index = 0; index < rules.length; index ++)
			{
				indicator = true;
				String[] derivation = rules[index];
				if(derivation.length > 1)
				{
					indicator = false;
					break check;
				}
			}
			if(!indicator)
			{
				return indicator;
			}


		}

		return indicator;
	}
}
