/*
 * Builds an input string by running an SLR parse forward on the state stack stk until "acc" is on
 * top, recording each shifted terminal other than "$" on inpstrstk. EmptySLRStack takes the state
 * on top of stk, asks FindSlrSubstringSet for a candidate set X, takes one member and applies its
 * shift, reduce-and-goto or other action. FindSlrSubstringSet drops error entries and keeps
 * non-shift candidates ahead of shifts; when only shifts are left, SlrRightmost picks the one
 * whose target state has the rightmost item. X is shared through a RefSupport wrapper, cleared
 * after each recorded shift and kept across reduces.
 */
package otsc.inpgen;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang.builder.EqualsBuilder;

import otsc.slr.SlrClosure;
import otsc.slr.SlrItem;

public class SLRInputProcess {
    /**
     * Returns the item with the shortest itemstr, taking the greatest position among items of that
     * length, with earlier items winning ties. For lengths 5, 3, 3 with positions 0, 1, 2, the
     * first pass settles on index 1 and the second moves to index 2. An empty array throws at
     * itemsarr[0].
     */
    private SlrItem SlrRightmost(SlrItem[] itemsarr) {
        //finds the rightmost item in an itemset
        SlrItem minlength = itemsarr[0];
        for (int i = 1; i < itemsarr.length; i++) {
            if (itemsarr[i].itemstr.length() < minlength.itemstr.length())
                minlength = itemsarr[i];
        }

        SlrItem item = minlength;
        for (int i = 0; i < itemsarr.length; i++) {
            if (itemsarr[i].itemstr.length() == minlength.itemstr.length()) {
                if (itemsarr[i].position > minlength.position) {
                    item = itemsarr[i];
                    minlength = itemsarr[i];
                }
            }
        }
        return item;

    }
    /**
     * Narrows X to the lookaheads that neither shift nor error in state top. An empty X, or one
     * whose lookaheads are all errors, is filled from every terminal whose entry is not ERROR. If
     * only shifts remain, X gets the single shift symbol whose target state has the rightmost
     * item. Adds "$" to, and removes "epsilon" from, the caller's terminals set.
     */
    private void FindSlrSubstringSet(HashSet<String> terminals, Hashtable lrtable, SlrClosure[] cansetarray, String top, RefSupport<HashSet<String>> X, Hashtable symbols) {


        // Both changes stay in the caller's set, so "$" is a candidate on every later call and
        // "epsilon" is never looked up as a column.
        terminals.add("$");
        terminals.remove("epsilon");

        // A row is indexed by a symbol's column from symbols, and only cell [0] is read: an action
        // such as "s 5" or "r 3", or ERROR.
        String[][] prod = (String[][]) lrtable.get(top);
        if (X.getValue().isEmpty()) {
            for (String string : terminals) {
                int term = (Integer) symbols.get(string);
                //retrieve terminal
                String entry = prod[term][0];
                if (!entry.equals("ERROR"))
                    X.getValue().add(string);


            }
        }

        //remove error rows from X
        HashSet<String> xsymbols = new HashSet<String>(X.getValue());
        for (String string : xsymbols) {
            int term = (Integer) symbols.get(string);
            String entry = prod[term][0];
            if (entry.equals("ERROR"))
                X.getValue().remove(string);
        }
        // When every lookahead kept from a reduce is an error here, X starts afresh as an empty X.
        if (X.getValue().isEmpty() && !xsymbols.isEmpty()) {
            FindSlrSubstringSet(terminals, lrtable, cansetarray, top, X, symbols);
            return;
        }

        //loop to find substrings which shift but not where the rule reduces
        HashSet<String> shiftsymbols = new HashSet<String>();
        for (String string : X.getValue()) {
            int term = (Integer) symbols.get(string);
            String[] entry = prod[term][0].split(" ");
            if (entry[0].equals("s"))
                shiftsymbols.add(string);
        }

        for (String string : shiftsymbols) {
            X.getValue().remove(string);

        }


        // Reached only when every candidate left was a shift; any remaining non-shift candidates
        // are returned as they are.
        if (X.getValue().isEmpty()) {
            Hashtable<String, SlrItem> itemtable = new Hashtable<String, SlrItem>();
            for (String string : shiftsymbols) {
                int term = (Integer) symbols.get(string);
                //retrieve terminal
                String[] entry = prod[term][0].split(" ");

                //items of the state reached by shifting this substring
                SlrItem[] itemsarr = cansetarray[Integer.parseInt(entry[1])].itemsetbygoto.toArray(new SlrItem[cansetarray[Integer.parseInt(entry[1])].itemsetbygoto.size()]);
                SlrItem item = SlrRightmost(itemsarr);
                itemtable.put(string, item);


            }

            SlrItem[] itemsarr = itemtable.values().toArray(new SlrItem[itemtable.values().size()]);
            SlrItem item = this.SlrRightmost(itemsarr);


            String key = null;

            for (Map.Entry entry : itemtable.entrySet()) {
                // reflectionEquals compares fields, so if two symbols lead to equal items, the one
                // the table iterates first is chosen.
                if (EqualsBuilder.reflectionEquals(item, entry.getValue())) {
                    key = (String) entry.getKey();
                    break;
                }
            }
            X.getValue().add(key);


            return;

        }




    }
    public void EmptySLRStack(String[] grammararr, Stack<String> stk, RefSupport<Stack<String>> inpstrstk, Hashtable<String, String[]> minimum, HashSet<String> X,
                              Hashtable lrtable, SlrClosure[] slrcansetarray, HashSet<String> terminals, Hashtable symbols) {


        RefSupport<HashSet<String>> xRef = new RefSupport<HashSet<String>>(X);

        // The only exit is finding "acc" on top of stk, which the last branch pushes for an acc
        // action.
        do {
            if(stk.peek().equals("acc"))
                break;
            String top = stk.peek();
            FindSlrSubstringSet(terminals, lrtable, slrcansetarray, top, xRef, symbols);
            X = xRef.getValue();
            String parsestring = null;
            for (String string : X) {
                parsestring = string;
                break;
            }

            int term = (Integer) symbols.get(parsestring);
            String[][] prod = (String[][]) lrtable.get(top);

            String[] entry = prod[term][0].split(" ");


            // stk alternates symbols and states, so a shift pushes the terminal and then its
            // target state. A shifted "$" is not recorded and X is kept as it is, so "$" stays a
            // candidate in the next state.
            if (entry[0].equals("s")) {
                stk.push(parsestring);
                stk.push(entry[1]);
                if (!parsestring.equals("$")) {
                    inpstrstk.getValue().push(parsestring);

                    parsestring = null;
                    X.clear();
                    xRef.getValue().clear();
                }


            }
            else if(entry[0].equals("r")){
                int gindex=Integer.valueOf(entry[1]);

                String[] gram = grammararr[gindex].split(" ");
                String newtop = null;

                if(!StringSupport.equals(gram[1],"epsilon")){

                    // Pops one symbol and one state per right-hand symbol: for "E E + T", gram has
                    // 4 parts, so 6 entries go and the state before the derivation is exposed.
                    for(int j =0;j<2*(gram.length-1);j++)
                        stk.pop();
                    newtop = stk.peek();
                    stk.push(gram[0]);



                }
                else {
                    // An epsilon rule pops nothing; the left side goes on top of the current
                    // state.
                    newtop = stk.peek();
                    stk.push(gram[0]);
                }

                Map.Entry newsym = null;
                boolean symfound = false;

                for(Object symbol:symbols.entrySet()){
                    newsym=(Map.Entry) symbol;
                    if(StringSupport.equals((String) newsym.getKey(), stk.peek())) {
                        symfound = true;
                        break;
                    }

                }
                //no goto without a matching symbol
                if (!symfound)
                    continue;


                Map.Entry newcell=null;
                boolean cellfound = false;
                for (Object row:lrtable.entrySet()){

                    newcell = (Map.Entry) row;
                    if(StringSupport.equals(newtop,(String)newcell.getKey())) {
                        cellfound = true;
                        break;
                    }

                }
                //no goto without a matching table row
                if (!cellfound)
                    continue;
                String[][] newrules = (String[][]) newcell.getValue();


                // The goto state is cell [0] of the left side's column in the exposed state's row.
                // X is not cleared here, so the same lookahead is narrowed again in the new state.
                String[] newderivation = newrules[(Integer)newsym.getValue()];

                stk.push(newderivation[0]);





            }
            else {

                // Any other action replaces the whole stack with its text, so acc ends the loop on
                // the next pass.
                while(!stk.isEmpty()) {
                    stk.pop();
                }
                stk.push(entry[0]);
            }

        }while(true);

    }

}
