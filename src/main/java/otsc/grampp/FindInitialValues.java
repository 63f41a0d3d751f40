/*
 * Rebuilds one text rule per nonterminal, such as "E -> TE' | e", with the start symbol's rule
 * first and the rest in Hashtable order; symbols within a production are joined with no separator.
 */
package otsc.grampp;

import CynoTro.System.StringSupport;

import java.util.Hashtable;
import java.util.Map;

public class FindInitialValues {

	public String[] CreateLFGrammar(Hashtable<String,String[][]> htable, String startsym)
	{
		String[] grammar = new String[htable.size()];
		int k = 1;
		for (Map.Entry<String, String[][]> entry : htable.entrySet()) {
			String data = entry.getKey() + " ->";
			String[][] values = entry.getValue();
			for(int i =0;i<values.length;i++)
			{
				data = data + " " + StringSupport.join(values[i],"") + " |";
			}
			String value = data.substring( 0, data.length()-2 );
			if(entry.getKey().equals(startsym))
			{
				grammar[0] = value;
			}
			else
			{
				grammar[k] = value;
				k++;
			}
		}
		return grammar;
	}
}
