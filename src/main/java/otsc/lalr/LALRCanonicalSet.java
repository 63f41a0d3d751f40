/*
 * Turns a CLR canonical collection into LALR states in one pass over clrcanonicalset. Each closure
 * is first checked against the states already built. If none covers it, every other closure of
 * equal size whose cores all match is gathered, and the group becomes one closure whose items
 * carry the union of the group's lookaheads. lalrcanonicalset is both searched by that check and
 * extended as states are produced, so a later group member whose items fit inside a merged state
 * is skipped.
 */
package otsc.lalr;

import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;

import otsc.clr.ClrClosure;
import otsc.clr.ClrItem;

public class LALRCanonicalSet {
    /**
     * Merges CLR closures whose items share cores (itemstr) and differ only in lookaheads (inpsym)
     * into single LALR states. A closure with no such partner is kept unchanged. The states keep
     * the order of clrcanonicalset, so its first closure gives the first state.
     */
    public HashSet< ClrClosure > LALRCANONICALSET(Hashtable htable, HashSet< ClrItem > itemset, Hashtable symbols, Hashtable first, HashSet< ClrClosure > clrcanonicalset) throws Exception {
        HashSet< ClrClosure > lalrcanonicalset = new LinkedHashSet < ClrClosure >();
        HashSet< ClrItem > itemsetarr = new HashSet< ClrItem >();
        ClrClosure lalrclosure = new ClrClosure(), newlalrclosureset = null;
        // Reused for each closure and cleared first; it holds the group to merge.
        HashSet < ClrClosure > list = new HashSet < ClrClosure >();
        for (Object closureObj : clrcanonicalset) {
            ClrClosure clrclosureset = (ClrClosure) closureObj;
            int ind = 0;
            list.clear();
            // Skips this closure if an LALR state built earlier already covers it: same size, and
            // each core found with its lookaheads contained in the merged lookaheads.
            for (Object lalrObj : lalrcanonicalset) {
                newlalrclosureset = (ClrClosure) lalrObj;
                if (clrclosureset.itemset.size() != newlalrclosureset.itemset.size())
                    continue;
                int j = 0;
                for (Object itemObj : clrclosureset.itemset) {
                    ClrItem lalritem = (ClrItem) itemObj;
                    for (Object newItemObj : newlalrclosureset.itemset) {
                        ClrItem newlalritem = (ClrItem) newItemObj;
                        if (StringSupport.equals(lalritem.itemstr, newlalritem.itemstr)) {
                            if (newlalritem.inpsymset.containsAll(lalritem.inpsymset))
                                j++;
                        }
                    }
                }
                // j counts matching item pairs: with three items each matched once, j reaches 3
                // and the closure is covered. A core appearing twice in the built state can add 2
                // for one item.
                if (j >= clrclosureset.itemset.size()) {
                    ind = 1;
                    break;
                }
            }
            if (ind == 1)
                continue;

            int temp = 1;
            // Gathers closures of equal size with the same cores, whatever their lookaheads.
            // Comparing the closure with itself adds nothing to j.
            for (Object closureObj2 : clrcanonicalset) {
                ClrClosure newclrclosureset = (ClrClosure) closureObj2;
                if (clrclosureset.itemset.size() == newclrclosureset.itemset.size()) {
                    int j = 0;
                    for (Object newItemObj2 : clrclosureset.itemset) {
                        ClrItem newitem = (ClrItem) newItemObj2;
                        for (Object tempObj : newclrclosureset.itemset) {
                            ClrItem tempitem = (ClrItem) tempObj;
                            if (StringSupport.equals(newitem.itemstr, tempitem.itemstr)) {
                                if (newclrclosureset != clrclosureset)
                                    j++;
                            }
                        }
                    }
                    // For two closures of three items with the same three cores, j reaches 3 and
                    // the other closure joins list, whatever their lookaheads.
                    if (j >= clrclosureset.itemset.size()) {
                        temp = 0;
                        list.add(newclrclosureset);
                    }
                }
            }
            // temp is 0 only if some partner was found; the closure itself then completes the
            // group.
            if (temp == 0) {
                list.add(clrclosureset);
                ClrClosure[] arrlist = list.toArray(new ClrClosure[list.size()]);
                // arrlist[0] is whichever member the HashSet yields first; its items give the
                // cores, and the other members give only extra lookaheads.
                HashSet < ClrItem > set = arrlist[0].itemset;
                HashSet < ClrItem > newitemset = new HashSet < ClrItem > ();
                for (Object setItemObj : set) {
                    ClrItem item = (ClrItem) setItemObj;
                    HashSet < String > tempstr = new HashSet < String > ();
                    // inpsym is a space-separated lookahead string; tempstr starts with this
                    // item's lookaheads and gathers those of the same core in each other member.
                    String[] tempinp = item.inpsym.split(" ");
                    for (int i = 0; i < tempinp.length; i++) {
                        tempstr.add(tempinp[i]);
                    }
                    String[] newstr;
                    // str is set only when another member holds the same core; otherwise the item
                    // is built with a null lookahead string.
                    String str = null;
                    for (int j = 1; j < arrlist.length; j++) {
                        HashSet < ClrItem > newset = arrlist[j].itemset;
                        for (Object newSetObj : newset) {
                            ClrItem newitem = (ClrItem) newSetObj;
                            if (StringSupport.equals(item.itemstr, newitem.itemstr)) {
                                String[] newtempinp = newitem.inpsym.split(" ");
                                for (int i = 0; i < newtempinp.length; i++)
                                    tempstr.add(newtempinp[i]);
                                // The join is redone after each member, so str ends as the union
                                // over all of them, in HashSet order. Only the first matching item
                                // in each member is read.
                                newstr = tempstr.toArray(new String[tempstr.size()]);
                                str = StringSupport.join(newstr, " ");
                                break;
                            }
                        }
                    }
                    ClrItem I = new ClrItem(item.itemstr, str, null, htable, first, 0);
                    newitemset.add(I);
                }
                // The merged closure takes this closure's place in the result.
                lalrclosure = new ClrClosure(htable, newitemset, first);
                lalrcanonicalset.add(lalrclosure);
                continue;
            }
            lalrcanonicalset.add(clrclosureset);
        }
        return lalrcanonicalset;
    }
}
