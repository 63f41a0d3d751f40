/*
 * Flattens the production table into one array of "LHS symbol symbol ..." strings, so that a rule
 * can be named by its index. Index 0 holds the augmented production, the start symbol's
 * productions come next, and the other non-terminals' productions follow in table order.
 */
package otsc.lrpp;

import CynoTro.System.StringSupport;

import java.util.Hashtable;
import java.util.Map;

public class GrammarArray {

	public String[] GRAMMARARRAY(Hashtable htable, String startsym, String newsym) throws Exception {

		int count = 0;
		int startcount = 0;
		for (Object element : htable.entrySet()) {

			Map.Entry entry = (Map.Entry) element;
			String[][] part = (String[][]) htable.get(entry.getKey());
			if (entry.getKey().equals(startsym))
				startcount = part.length;
			count += part.length;
		}
		String[] grammar = new String[count + 1];

		grammar[0] = newsym + "\'" + " " + startsym;
		// The first pass counted every production. For a start symbol with 2 productions and one
		// other non-terminal with 3, the array has 6 slots and the other non-terminal fills
		// indices 3 to 5.
		int i = startcount + 1;
		int k = 1;
		for (Object element : htable.entrySet()) {
			Map.Entry entry = (Map.Entry) element;

			String[][] part = (String[][]) htable.get(entry.getKey());

			for (String[] element2 : part) {

				String str = entry.getKey() + " " + StringSupport.join(element2," ");
				if (entry.getKey().equals(startsym)) {
					grammar[k] = str;
					k++;
				} else {

					grammar[i] = str;
					i++;
				}

			}

		}

		return grammar;
	}

}
