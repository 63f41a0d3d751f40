/*
 * Builds the canonical LR(1) parsing table for an augmented grammar, keeps the item sets produced
 * on the way, and reports whether the table passes an ambiguity check. CLRPARSING must run before
 * printCanSet has real states to print. Display writes each item to standard output and also to a
 * text buffer.
 */
package otsc.clr;

import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;

import otsc.grampp.CheckUnAmbiguousGrammar;
import otsc.lrpp.Augment;

public class CLRParsing {

    /**
     * Filled by CLRPARSING from CLRTable.CLRTABLE and then handed to CheckUnAmbiguousGrammar.
     */
    public Hashtable<String, String[][]> clrtable = new Hashtable<>();
    public HashSet<ClrClosure> canonicalset = new HashSet<>();
    /**
     * canonicalset is empty when this runs, so the array starts with length 0 until CLRPARSING
     * replaces it.
     */
    public ClrClosure cansetarray[] = new ClrClosure[canonicalset.size()];

    /**
     * Writes one item in the form "A -> X.Y, a | b" to standard output and also to the buffer, so
     * the returned text matches what is printed.
     */
    public void Display(Object clritem, StringBuilder sbCLRCanSet) {
        ClrItem item = (ClrItem) clritem;
        String[] str = StringSupport.Trim(item.itemstr).split(" ");
        System.out.print(" " + str[0] + " -> ");
        sbCLRCanSet.append(" " + str[0] + " -> ");
        for (int j = 1; j < str.length; j++) {
            System.out.print(str[j]);
            sbCLRCanSet.append(str[j]);
        }
        String lookahead = item.inpsym.replace(" ", " | ");
        System.out.print(", " + lookahead);
        sbCLRCanSet.append(", " + lookahead);
        System.out.println();
        sbCLRCanSet.append("\n");
    }

    /**
     * Function for printing canonicalset and itemsetbygoto of each cansetarray
     * element
     */
    public String printCanSet(ClrClosure[] cansetarray) throws Exception {

        StringBuilder sbCLRCanSet = new StringBuilder();
        for (int i = 0; i < cansetarray.length; i++) {
            System.out.println();
            sbCLRCanSet.append("\n");
            System.out.print("I" + i + ":");
            sbCLRCanSet.append("I" + i + ":");
            // Items reached by GOTO are printed first; removeAll leaves only the remaining items
            // of the state for the second loop.
            HashSet<ClrItem> newset = new HashSet<>();
            newset.addAll(cansetarray[i].itemset);
            HashSet<ClrItem> newsetbygoto = new HashSet<>();
            newsetbygoto.addAll(cansetarray[i].itemsetbygoto);
            newset.removeAll(newsetbygoto);
            System.out.println();
            sbCLRCanSet.append("\n");
            for (Object clritem : newsetbygoto) {
                Display(clritem, sbCLRCanSet);
            }
            for (Object clritem : newset) {
                Display(clritem, sbCLRCanSet);
            }
        }
        return sbCLRCanSet.toString();
    }

    /**
     * Generate the CLR Parsing table and check for ambiguous grammar
     */
    public boolean CLRPARSING(Hashtable htable, String startsym, Hashtable first, char ch, Hashtable symbols, String[] grammar, Augment aug) throws Exception {

        CLRTable tab = new CLRTable();

        clrtable = tab.CLRTABLE(htable, startsym, symbols, first, grammar, ch, aug);
        // cansetarray is set only by the CLRTABLE call, so it must be read after that call.
        cansetarray = tab.cansetarray;

        CheckUnAmbiguousGrammar check = new CheckUnAmbiguousGrammar();
        // The checker's result is returned unchanged.
        boolean indicator = check.CHECKUNAMBIGUOUSGRAMMAR(clrtable);
        return indicator;
    }
}
