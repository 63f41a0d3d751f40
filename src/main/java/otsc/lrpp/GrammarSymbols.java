/*
 * Numbers the grammar's symbols as table columns: terminals first in order of first appearance,
 * then "$", then the non-terminals taken from the table's keys.
 */
package otsc.lrpp;

import CynoTro.System.StringSupport;

import java.util.Hashtable;
import java.util.Map;

public class GrammarSymbols {

	public Hashtable GRAMMARSYMB(Hashtable htable) throws Exception {
		Hashtable symbols = new Hashtable();

		int j = 0;
		for (Object element : htable.entrySet()) {

			Map.Entry entry = (Map.Entry) element;

			String[][] part = (String[][]) htable.get(entry.getKey());

			for (String[] element2 : part) {

				for (int i = 0; i < element2.length; i++) {
					if (!StringSupport.equals(element2[i],"epsilon") && !symbols.containsKey(element2[i])) {
						// A symbol counts as a terminal when its first character is not upper
						// case; epsilon and repeats are skipped.
						if (!Character.isUpperCase(element2[i].charAt(0))) {
							symbols.put(element2[i], j);
							j++;
						}

					}

				}
			}
		}

		// "$" takes the next number after the terminals, for example 2 after + and id. j advances
		// with it, so the non-terminals continue from 3.
		symbols.put("$", symbols.size());
		j++;

		for (Object element : htable.entrySet()) {
			Map.Entry entry = (Map.Entry) element;
			if (!symbols.containsKey(entry.getKey())) {
				symbols.put(entry.getKey(), j);
				j++;
			}
		}

		return symbols;

	}
}
