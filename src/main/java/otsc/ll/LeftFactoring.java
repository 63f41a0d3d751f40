package otsc.ll;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

// +--------------------------------------------------------------------------------------------------------------------+
// | Class: LeftFactoring                                                                                               |
// +--------------------------------------------------------------------------------------------------------------------+
// | This class helps in Left Factoring the LL Grammar.                                                                 |
// +--------------------------------------------------------------------------------------------------------------------+

public class LeftFactoring {

	/**
	 * Never cleared, so repeated calls to LLFACTORING add to the same table.
	 */
	public Hashtable newhtable = new Hashtable();  //Stores the left factored grammar

	//This function sorts the input productions lexicographically
	String[][] SORTING(String[][] part) throws Exception {
		// Sorts the bodies as space-joined strings so bodies with a common prefix sit next to each
		// other, each once. Every row is then padded with " " to the longest length, so LLFACTOR
		// can read any column of any row. For example ["a","B"] and ["a"] become ["a"," "] and
		// ["a","B"]. part must not be empty, since part1[0] is read.
		String[] data = new String[part.length];
		for(int i = 0;i < part.length;i++)
			data[i] = CynoTro.System.StringSupport.join(part[i], " ");
		java.util.Arrays.sort(data);  //sorting the productions
		data = java.util.Arrays.stream(data).distinct().toArray(String[]::new);
		String[][] part1 = new String[data.length][];
		for(int i = 0;i < part1.length;i++)
			part1[i] = data[i].trim().split(" ");
		int max = part1[0].length;
		for(int i = 0;i < part1.length;i++)
			if(part1[i].length > max)
				max = part1[i].length;
		String[][] values = new String[part1.length][];
		for(int i = 0;i < part1.length;i++) {
			values[i] = new String[max];
			int j;
			for(j = 0;j < part1[i].length;j++) 
				values[i][j] = part1[i][j];
			if(j < max) {
				for(int k = j;k < max;k++)
					values[i][k] = " ";
			}
		}
		return values;
	}

	//This is a recursive function which performs left factoring on a production of the Grammar
        void LLFACTOR(String[][] values,RefSupport<Hashtable> derivation,int p,int q,int depth) throws Exception {
		// Rows p..q, inclusive, agree on columns 0..depth-1, and the group is split on column
		// depth. A single row reached at depth d shared columns 0..d-2 with its last group. Those
		// columns become the prefix key, joined with spaces. SORTING drops repeated bodies, which
		// would never split.
		if(p == q) {
			ArrayList arr = new ArrayList();
			String[] prefix,suffix;
			if(depth - 1 > 0) {
				prefix = new String[depth - 1];
				for(int i = 0;i < prefix.length;i++)
					prefix[i] = values[p][i];
				suffix = new String[values[p].length - (depth - 1)];
				int j = (depth - 1);
				for(int i = 0;i < suffix.length;i++) {
					// Padding in the first suffix slot means the body ends at the prefix, so the
					// suffix is epsilon.
					if(CynoTro.System.StringSupport.equals(values[p][j], " ")) {
						if(i == 0) {
							suffix = new String[1];
							suffix[0] = "epsilon";
							break;
						}
					}
					else
						suffix[i] = values[p][j];
					j++;
				}
				// Padding further along leaves null slots. join writes them as empty, and trim
				// plus split drops them: ["B", null] becomes ["B"].
				String strtemp = org.apache.commons.lang.StringUtils.join(suffix, " ");
				suffix = strtemp.trim().split(" ");
			}
			else {
				prefix = new String[1];
				// The key " " collects bodies with no common prefix.
				prefix[0] = " ";
				suffix = org.apache.commons.lang.StringUtils.join(values[p], " ").trim().split(" ");
			}
                        String strprefix = CynoTro.System.StringSupport.join(prefix, " ");
			arr.add(suffix);
			if(derivation.getValue().containsKey(strprefix)) {
				ArrayList list = (ArrayList)derivation.getValue().get(strprefix);
				list.add(suffix);
				derivation.getValue().put(strprefix, list);
			}
			else
				derivation.getValue().put(strprefix, arr);
			return;
		}
		int p1 = p,q1 = p;
		// Each run of equal symbols in column depth is passed down one level, and the last run is
		// handled after the loop. For example ["a","B"] and ["a","C"] give the key "a" with
		// suffixes ["B"] and ["C"].
		for(int i = p;i < q;i++) {
			if(CynoTro.System.StringSupport.equals(values[i][depth], values[i + 1][depth]))
				q1++;
			else {
                                // The holder wraps the same Hashtable, so entries added during
                                // recursion stay in derivation.
                                RefSupport<Hashtable> derivationRef = new RefSupport<Hashtable>(derivation.getValue());
				LLFACTOR(values, derivationRef, p1, q1, depth + 1);
                                derivation.setValue(derivationRef.getValue());
				p1 = q1 + 1;
				q1++;
				i = q1 - 1;
			}
		}
		RefSupport<Hashtable> derivationRef = new RefSupport<Hashtable>(derivation.getValue());
                LLFACTOR(values, derivationRef, p1, q1, depth + 1);
                derivation.setValue(derivationRef.getValue());
	}

	//This function manages all the auxiliary functions of left factoring to convert the grammar
        public Hashtable LLFACTORING(Hashtable oldhtable) throws Exception
        {
          for(Object entryObject : oldhtable.entrySet()) {
                Map.Entry entry = (Map.Entry)entryObject;
                String[][] part = (String[][])(oldhtable.get(entry.getKey()));
                String[][] values = SORTING(part);
                Hashtable derivation = new Hashtable();
                RefSupport<Hashtable> derivationRef = new RefSupport<Hashtable>(derivation);
                LLFACTOR(values, derivationRef, 0, values.length - 1, 0);
                derivation = derivationRef.getValue();
                // count is the number of bodies with no common prefix, or 1 when there are none.
                int count = 1;
                for(Object keyObject : derivation.entrySet()) {
                  Map.Entry e = (Map.Entry)keyObject;
                  if(CynoTro.System.StringSupport.equals((String)e.getKey(), " ")) {
                    ArrayList list = (ArrayList)derivation.get(e.getKey());
                    count = list.size();
                  }
                }
                // One row per shared prefix plus one per unfactored body. Keys "a" and " " with
                // two bodies under " " give 2 + 2 - 1 = 3 rows.
                String[][] newpart = new String[derivation.size() + count - 1][];
                int i = 0;
             
                // Each prefix gets its own new nonterminal: first A', then A'', and so on in
                // derivation iteration order.
                String s = entry.getKey() + "'";
                for(Object keyObject : derivation.entrySet()) {
                  Map.Entry e = (Map.Entry)keyObject;
                  if(!CynoTro.System.StringSupport.equals((String)e.getKey(),  " ")) {
                    // The prefix key was joined with spaces, so splitting on " " gives its symbols:
                    // "a b" gives "a" and "b".
                    String[] temp = ((String)e.getKey()).trim().split(" ");
                    String[] t = new String[temp.length + 1];
                    int m = 0;
                    m = 0;
                    int n = 0;
                    while(m < temp.length) {
                      t[m] = temp[n];
                      m++;
                      n++;
                    }
                    if(m == 0 && ((String)e.getKey()).length() > 0) {
                      t[m] = (String)e.getKey();
                      m++;
                    }
                    // The new body is the prefix followed by the new nonterminal, whose
                    // productions are the collected suffixes. A name the grammar or an earlier
                    // factoring already holds is primed again.
                    while(oldhtable.containsKey(s) || newhtable.containsKey(s))
                      s += "'";
                    t[m] = s;
                    newpart[i] = new String[t.length];
                    for(int l = 0; l < t.length; l++)
                      newpart[i][l] = t[l];
                    ArrayList list = (ArrayList)derivation.get(e.getKey());
                    String[][] newlist = (String[][])list.toArray(new String[list.size()][]);
                    String[][] newvalue = new String[newlist.length][];
                    for(int ind = 0;ind < newlist.length;ind++) {
                      String[] v = newlist[ind];
                      newvalue[ind] = new String[v.length];
                      for(int ind1 = 0; ind1 < newlist[ind].length; ind1++)
                        newvalue[ind][ind1] = v[ind1];
                    }
                    newhtable.put(s, newvalue);
                    s += "'";
                  } else {
                    ArrayList<String[][]> list = (ArrayList)derivation.get(e.getKey());
                    String[][] newlist = list.toArray(new String[list.size()][]);
                    for(int ind = 0;ind < newlist.length;ind++) {
                      String[] v = newlist[ind];
                      newpart[i] = new String[v.length];
                      int ind1 = 0;
                      while(ind1 < newlist[ind].length) {
                        newpart[i][ind1] = v[ind1];
                        ind1++;
                      }
                      i++;
                    }
                    i--;
                  }
                  i++;
                }
                // The original nonterminal is stored with its new bodies, next to the primed
                // nonterminals added above.
                newhtable.put(entry.getKey(), newpart);
          }
          return newhtable;
        }
}
