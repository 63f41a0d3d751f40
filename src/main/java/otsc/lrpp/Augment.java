/*
 * Builds the first item of an augmented grammar and renders a production array as numbered text.
 * AUGMENT picks a name for the new start symbol and keeps it in newsym. It then forms the item
 * "name' . start" and stores it in the SLR or CLR item set, as chosen by its flag.
 * AugmentedGrammar prints each production as a numbered line and also returns the same text.
 */
package otsc.lrpp;

import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import otsc.clr.ClrItem;
import otsc.slr.SlrItem;

public class Augment {

	public HashSet<SlrItem> slritemset = new HashSet<SlrItem>();
	public HashSet<ClrItem> clritemset = new HashSet<ClrItem>();

	public String newsym = "";

	public void AUGMENT(Hashtable htable, String startsym, int ch, Hashtable first) throws Exception {
		int length = 1;
		newsym = startsym ;

		// Only keys longer than one character qualify, since length starts at 1. With start symbol
		// E and keys E, E1 and T, newsym ends as E1; if no key qualifies, newsym stays the start
		// symbol itself.
		for (Object element1 : htable.entrySet()) {
			Map.Entry entry1 = (Map.Entry) element1;

			String[] tempstr = ((String) entry1.getKey()).trim().split("");
			// newstr is the per-character split of the trimmed key.
			String[] newstr = new String[tempstr.length];

			int m = 0;
			for (int n = 0; n < tempstr.length; n++) {
				newstr[m] = tempstr[n];
				m++;
			}
			// Prefer the longest non-terminal name that starts with the start symbol
			 if (newstr.length > length && StringSupport.equals(newstr[0],startsym)) {
			 length = newstr.length;
				newsym = (String) entry1.getKey();
			 }
		}

		// The three tokens joined by spaces give, for newsym E, the item text "E' . E", with the
		// dot before the start symbol.
		String[] newvalue = new String[3];
		newvalue[0] = newsym + "\'";
		newvalue[1] = ".";
		newvalue[2] = startsym;
		String str = StringSupport.join(newvalue," ");

		// A flag of 0 selects an SLR item; any other value builds a CLR item whose lookahead is
		// "$".
		if (ch == 0) {
			SlrItem slrItem = new SlrItem(str);
			slritemset.add(slrItem);
		}

		else {

			ClrItem clrItem = new ClrItem(str, "$", null, htable, first, 0);
			clritemset.add(clrItem);
		}
	}

	public String AugmentedGrammar(String[] grammararr) {

		String hintGrammar="";
		System.out.println("Augmented grammar is : ");
		for (int j = 0; j < grammararr.length; j++) {
			String[] gram = grammararr[j].split(" ");
			// Tokens after the first are concatenated without spaces, so "E E + T" at index 1
			// becomes "(1) E -> E+T".
			hintGrammar+="("+j+") "+gram[0] + " -> ";
			System.out.print("(" + j+ ") " + gram[0] + " -> ");
			for (int k = 1; k < gram.length; k++) {
				
				System.out.print(gram[k]);
				hintGrammar +=gram[k];

			}
			System.out.println();
			hintGrammar+="\n";
			
		}
		System.out.println();
		
		return hintGrammar;
		
		
		}

}
