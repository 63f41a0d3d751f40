package otsc.clr;

import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;

import otsc.lalr.LALRCanonicalSet;
import otsc.lrpp.Augment;

/**
 * Builds the parsing table as a Hashtable from row key (the state index as a decimal string) to a
 * String[][] with one column per symbol; each cell holds one or more entries.
 */
public class CLRTable {
    
    //canonicalset represents the CLR canonical item sets
    public HashSet<ClrClosure> canonicalset = new LinkedHashSet<>();
    //cantable represents the CLR GoTo table containing the Goto on different 
    //Canonical Item sets and the Goto symbols on them.
    public Hashtable cantable = new Hashtable();
    //cansetarray is used to represent the CLR I Item sets in the CLR Table
    public ClrClosure[] cansetarray = new ClrClosure[canonicalset.size()];
    
    /**
     * CLRTABLE() is used to construct the CLR table for the given grammar G
     * which contains the ACTION and GOTO table of CLR parsing method.
     * @param htable
     * @param startsym
     * @param symbols
     * @param first
     * @param grammar
     * @param ch
     * @param aug
     * @return
     * @throws Exception 
     */
    public Hashtable CLRTABLE(Hashtable htable, String startsym, Hashtable symbols, Hashtable first, String[] grammar, char ch, Augment aug)
            throws Exception{
        String newsym = aug.newsym;
        HashSet<ClrItem> newitemset = aug.clritemset;
        CLRCanonicalSet c = new CLRCanonicalSet();
        HashSet<ClrClosure> clrcanonicalset = c.CLRCANONICALSET(htable, newitemset, symbols, first);
        // The GOTO table comes from the CLR construction in both modes.
        cantable = c.cantable;
        
        /**
         * canonicalset represents the canonical item sets on which the Table 
         * will be constructed based whether it is a CLR table or LALR table
         * If ch == 4 then LALR table will be constructed 
         * Else CLR table will be constructed
         */
        if (ch == '4') 
        {
            LALRCanonicalSet lalrcan = new LALRCanonicalSet();
            HashSet<ClrClosure> lalrcanonicalset = lalrcan.LALRCANONICALSET(htable, newitemset, symbols, first, clrcanonicalset);
            
            for (Object lalritemset : lalrcanonicalset) {
                canonicalset.add((ClrClosure) lalritemset);
            }
        } 
        else 
        {
            for (Object clritemset : clrcanonicalset) {
                canonicalset.add((ClrClosure) clritemset);
            }
        }       
        // Rows are produced in the order of this array, and row q is stored under the key "q".
        // The LALR rows are its merged states, the start state first.
        cansetarray = ch == '4' ? canonicalset.toArray(new ClrClosure[0]) : c.CANONICALSETARRAY(cantable);
        
        // The accept item is the augmented start production with the dot at the end, e.g. newsym
        // "E" and startsym "T" give "E' T ." It counts only with lookahead "$".
        String acceptItem = newsym + "'" + " " + startsym + " " + ".";
        Hashtable clrtable = new Hashtable();          
        
        //It runs for all elements of canonical item sets.
        for (int q = 0; q < cansetarray.length; q++) 
        {
            // There is one column per symbol, indexed by the number symbols maps it to, so those
            // numbers must lie in 0 to symbols.size()-1. Every cell starts as the single entry
            // "ERROR".
            String[][] prod = new String[symbols.size()][];
            for (int p = 0; p < prod.length; p++) {
                prod[p] = new String[1];
                prod[p][0] = "ERROR";
            }
            
            HashSet<ClrItem> itemset = cansetarray[q].itemset;
            for (Object object : itemset) {
                ClrItem item = (ClrItem)object;
                // itemstr tokens start with the head and include the dot, and position counts from
                // the head, so the complete item "A b ." has position 2 out of length 3.
                String[] tempstr = item.itemstr.split(" ");
                
                //It runs only for those items where the '.' is present in the last position               
                if (item.position == tempstr.length - 1) 
                {
                    if (StringSupport.equals(item.itemstr,acceptItem) && StringSupport.equals(item.inpsym,"$")) 
                    {
                        int position = (int)symbols.get("$");
                        int j = 0;
                        
                        // A cell still holding "ERROR" is replaced by a one-slot array. Otherwise
                        // it grows by one and keeps its earlier entries, so conflicting actions
                        // show up as several entries in one cell.
                        if (!StringSupport.equals(prod[position][0],"ERROR")) 
                        {
                            j = prod[position].length;
                            String[] temp = prod[position];
                            prod[position] = new String[j + 1];
                            for (int k = 0; k < j; k++) {
                                prod[position][k] = temp[k];
                            }
                        } 
                        else 
                        {
                            prod[position] = new String[1];
                        }
                        prod[position][j] = "acc";
                    }
                    else
                    {
                        // Dropping the trailing dot gives the production text, e.g. "A b C ."
                        // becomes "A b C". An item with only head and dot, "A .", becomes "A
                        // epsilon" so it matches how an empty body is written in grammar.
                        String[] newtempstr = new String[tempstr.length - 1];
                        if (tempstr.length != 2) 
                        {
                            for (int n = 0; n < newtempstr.length; n++) {
                                newtempstr[n] = tempstr[n];
                            }
                        } 
                        else 
                        {
                            newtempstr = new String[tempstr.length];
                            newtempstr[0] = tempstr[0];
                            newtempstr[1] = "epsilon";
                        }
                        
                        String joined = StringSupport.join(newtempstr, " ");
                        int k;
                        for (k = 0; k < grammar.length; k++) {
                            if (StringSupport.equals(grammar[k],joined)) {
                                break;
                            }
                        }
                        
                        // k is the production's index in grammar and becomes "r k"; a complete
                        // item whose production is not found adds no reduce entry.
                        if (k != grammar.length) 
                        {
                            // inpsym holds the lookaheads separated by spaces; each one that is a
                            // known symbol gets the reduce in its column.
                            String[] gram = item.inpsym.split(" ");
                            for (int p = 0; p < gram.length; p++) 
                            {
                                for (Object object1 : symbols.entrySet()) {
                                    Map.Entry sym = (Map.Entry) object1;
                                    if (StringSupport.equals(gram[p],(String)sym.getKey())) 
                                    {
                                        int j = 0;
                                        if (!StringSupport.equals(prod[(int)sym.getValue()][0], "ERROR")) 
                                        {
                                            j = prod[(int)sym.getValue()].length;

                                            String[] temp = prod[(int)sym.getValue()];
                                            prod[(int)sym.getValue()] = new String[j + 1]; 
                                            for (int t = 0; t < j; t++) {
                                                prod[(int)sym.getValue()][t] = temp[t];
                                            }

                                        } else {
                                            prod[(int)sym.getValue()] = new String[1]; 
                                        }

                                        prod[(int)sym.getValue()][j] = "r " + k;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
                        
            //Check if transitions are possible on other canonical sets with 
            //the symbols present in grammar.
            for (Object object1 : symbols.entrySet()) {
                Map.Entry sym = (Map.Entry) object1;
                CLRGoto g = new CLRGoto();
                // GOTO is tried on every symbol; an empty result adds nothing.
                ClrClosure newclosure = g.GOTO(htable, itemset, (String)sym.getKey(), first);
                if (newclosure.itemset.size() != 0) 
                {
                    int newflag = 0;        
                    int i;
                    for (i = 0; i < cansetarray.length; i++) 
                    {
                        // A target state must have the same number of items, and every new item
                        // must find a match in it. When ch is '4' the match is by item text alone;
                        // in CLR mode the lookaheads must also be the same. The first
                        // matching index i wins, and with no match no shift or GOTO is entered.
                        if (newclosure.itemset.size() != cansetarray[i].itemset.size()) {
                            continue;
                        }                                              
                        //It checks if the newly formed item set matches this
                        //existing canonical item set
                        int[] flag = new int[newclosure.itemset.size()];

                        for (int z = 0; z < flag.length; z++) {
                            flag[z] = 0;
                        }
                        
                        int j = 0;
                        for (Object object2 : newclosure.itemset) {
                            ClrItem newitem = (ClrItem)object2;
                            for (Object object3 : cansetarray[i].itemset) {
                                ClrItem tempitem = (ClrItem)object3;
                                if (ch == '4') 
                                {
                                    if (StringSupport.equals(newitem.itemstr,tempitem.itemstr)) {
                                        flag[j] = 1;
                                        j++;
                                        break;
                                    }
                                } 
                                else 
                                {
                                    if (StringSupport.equals(newitem.itemstr,tempitem.itemstr) 
                                            && tempitem.inpsymset.equals(newitem.inpsymset)) {
                                        flag[j] = 1;
                                        j++;
                                        break;
                                    }
                                }
                            }
                        }
                        
                        int len = 0;
                        for (int z = 0; z < flag.length; z++) {
                            len = len + flag[z];
                        }
                        
                        if (len != flag.length) {
                            continue;
                        } else {
                            newflag = 1;
                        } 
                        break;
                    }
                    
                    if (newflag == 1) 
                    {
                        int j = 0;
                        if (!StringSupport.equals(prod[(int)sym.getValue()][0],"ERROR")) 
                        {           
                            j = prod[(int)sym.getValue()].length;
                            String[] temp = prod[(int)sym.getValue()];
                            prod[(int)sym.getValue()] = new String[j + 1]; 
                            for (int k = 0; k < j; k++) {
                                prod[(int)sym.getValue()][k] = temp[k];
                            }
                        } else {
                            prod[(int)sym.getValue()] = new String[1];
                        }

                        //If the symbol is a non-terminal, the 'GoTo' over that
                        //non-terminal will be entered in the table
                        String symkey = (String)sym.getKey();
                        // Symbols starting with an uppercase letter are taken as non-terminals and
                        // get a bare state number such as "3"; all others get a shift such as "s
                        // 3". Symbol names must follow this convention.
                        if (Character.isUpperCase(symkey.charAt(0))) {
                            prod[(int)sym.getValue()][j] = "" + i;
                        } else {
                            prod[(int)sym.getValue()][j] = "s " + i;
                        }
                    }
                }
            }
            String tablekey = q + "";                       
            clrtable.put(tablekey, prod);
        }
        return clrtable;
    }
}
