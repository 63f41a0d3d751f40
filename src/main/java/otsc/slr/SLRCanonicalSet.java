/*
 * Builds the canonical collection of LR(0) item sets starting from one initial item set.
 * SLRCANONICALSET closes the initial items, stores the result under key 0 of cantable and calls
 * r_CANONICALSET. That method calls SUBCANONICALSET once per round until a round adds no item set.
 * Each round applies GOTO to every known set and every symbol, numbering each new set in cantable
 * through the counter t. CANONICALSETARRAY then turns cantable into an array indexed by those
 * numbers. The fields cantable, t and clonetempset are never reset, so one instance serves a
 * single build.
 */
package otsc.slr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;

public class SLRCanonicalSet
{

  /**
   * Puts each closure at the array index equal to its key, so the keys must be the Integers
   * 0..size-1. A key outside that range throws ArrayIndexOutOfBoundsException.
   */
  SlrClosure[] CANONICALSETARRAY(Hashtable cantable) throws Exception
  {
    // Array of canonical item sets, indexed by their table key
    SlrClosure[] cansetarray = new SlrClosure[cantable.size()];
    for (Object rawEntry : cantable.entrySet()) {
      Map.Entry entry = (Map.Entry) rawEntry;
      SlrClosure itemset = (SlrClosure)entry.getValue();
      // Casting the Object key to int unboxes it through Integer, so a key of any other type
      // throws ClassCastException.
      int i = (int)entry.getKey();
      cansetarray[i] = itemset;
    }
    return cansetarray;
  }

  /**
   * Collects every item whose next element is symbol, moves the dot over that symbol, and passes
   * the moved items with htable to SlrClosure. If no item matches, the resulting closure is built
   * from an empty set.
   */
  public SlrClosure GOTO(Hashtable htable, HashSet<SlrItem> items,String symbol) throws Exception
  {

    HashSet<SlrItem> temp = new HashSet<SlrItem>();

    for (Object rawItem : items) {
      SlrItem item = (SlrItem) rawItem;
      if ((StringSupport.equals(item.nextelement, symbol))){

        // For example, item "E . E + T" with position 1 and nextelement "E" becomes the parts E,
        // E, ., +, T, which are joined back as "E E . + T".
        String[] parts = item.itemstr.split(" ");
        parts[item.position] = item.nextelement;
        parts[item.position + 1] = ".";
        String newstr = StringSupport.join(parts, " ");

        SlrItem newitem = new SlrItem(newstr);
        temp.add(newitem);
      }
    }
    SlrClosure closure = new SlrClosure(htable, temp);
    return closure;

  }
  
  
    /**
     * Holds every closure that has already been expanded. r_CANONICALSET compares its size with
     * the working set to detect a round that added nothing.
     */
    HashSet<SlrClosure> clonetempset = new HashSet<SlrClosure>();
     /**
      * Maps sequence number to closure. t is the next free key, so the keys stay 0..size-1 as
      * CANONICALSETARRAY expects.
      */
     Hashtable cantable = new Hashtable(); //table
    int t = 0;
  
    /**
     * Runs one round over the working set, making the GOTO of each closure on each key of symbols.
     * A new non-empty result is numbered in cantable and collected for this round, and results not
     * yet present are added to the working set itself.
     */
    void SUBCANONICALSET(Hashtable p,RefSupport<HashSet<SlrClosure>> tempset,Hashtable symbols) throws Exception {


        HashSet<SlrClosure> newtempset = new HashSet<SlrClosure>();

        for (Object rawClosure : tempset.getValue()){
            SlrClosure closureset = (SlrClosure) rawClosure;
            for (Object rawSymbol : symbols.entrySet()){
                Map.Entry sym = (Map.Entry) rawSymbol;
                SlrClosure newclosure = GOTO(p,closureset.itemset,(String)sym.getKey());

                // An empty GOTO means no item can shift this symbol, so it produces no state.
                if (newclosure.itemset.size() != 0) {
                    int newflag = 0;

                    // Looks for an equal state already in cantable. Sets are only compared when
                    // they have the same size.
                    for (Object oblclosure : cantable.entrySet()) {
                      Map.Entry ctab = (Map.Entry) oblclosure;
                      SlrClosure tempclosure = (SlrClosure) ctab.getValue();
                        if ((tempclosure.itemset.size() == newclosure.itemset.size())) {

                            int[] flag = new int[newclosure.itemset.size()];
                            for (int i = 0; i < flag.length; i++) {
                                flag[i] = 0;
                            }

                            // j advances only on a match, so len ends up as the number of new
                            // items that have an equal partner. With 3 items and 2 matches, len is
                            // 2, which is not 3, so the set counts as new.
                            int j = 0;
                            for (Object newclositem : newclosure.itemset){
                              SlrItem newitem = (SlrItem) newclositem;
                              for (Object tempclositem : tempclosure.itemset ) {
                                SlrItem tempitem = (SlrItem) tempclositem;
                                    // reflectionEquals compares every field of the two items,
                                    // whereas the checks further down compare only itemstr.
                                    if(EqualsBuilder.reflectionEquals(tempclositem,newclositem))
                                    {

                                        flag[j] = 1;
                                        j++;
                                        break;
                                    }
                                }
                            }

                            int len = 0;
                            for (int i = 0; i < flag.length; i++) {
                                len = len + flag[i];
                            }

                            if (len == flag.length) {
                                newflag = 1;
                                break;
                            }
                        }
                    }
  
                    if (newflag == 0) {
                       // The state gets the next free number, which keeps the keys contiguous for
                       // CANONICALSETARRAY.
                       cantable.put(t,newclosure);
                        t++;
                    }
                }

                // Also deduplicates within this round, so the same target reached from several
                // sets or symbols is collected once.
                if (newclosure.itemset.size() != 0) {
                    int newflag = 0;

                    for (Object rawNewTemp : newtempset){
                        SlrClosure newtempclosure = (SlrClosure) rawNewTemp;
                        if ((newclosure.itemset.size() == newtempclosure.itemset.size())) {

                            int[] flag = new int[newclosure.itemset.size()];
                            for (int i = 0; i < flag.length; i++) {
                                flag[i] = 0;
                            }

                            int j = 0;
                            for (Object rawNewItem : newclosure.itemset ) {
                                SlrItem newitem = (SlrItem) rawNewItem;
                                for (Object rawTempItem : newtempclosure.itemset ){
                                    SlrItem tempitem = (SlrItem) rawTempItem;

                                    if(StringSupport.equals(newitem.itemstr, tempitem.itemstr))
                                    {

                                        flag[j] = 1;
                                        j++;
                                        break;
                                    }
                                }
                            }

                            int len = 0;
                            for (int i = 0; i < flag.length; i++) {
                                len = len + flag[i];
                            }

                            if (len == flag.length) {
                                newflag = 1;
                                break;
                            }
                        }
                    }

                    if (newflag == 0) {
                        newtempset.add(newclosure);
                    }
                }
            }
        }

        // Merges this round's results into the caller's set, skipping any that match an existing
        // closure item by item on itemstr.
        for (Object rawNewClosure : newtempset ){
          SlrClosure newtempclosure = (SlrClosure) rawNewClosure;
            int found = 0;

            for (Object rawClosureSet : tempset.getValue() ){
               SlrClosure closureset = (SlrClosure) rawClosureSet;
                if ((closureset.itemset.size() == newtempclosure.itemset.size())) {

                    int[] flag = new int[closureset.itemset.size()];
                    for (int i = 0; i < flag.length; i++) {
                        flag[i] = 0;
                    }

                    int j = 0;
                    for (Object rawItem : closureset.itemset) {
                      SlrItem newitem = (SlrItem) rawItem;
                        for (Object rawTempItem : newtempclosure.itemset) {
                            SlrItem tempitem = (SlrItem) rawTempItem;

                            if(StringSupport.equals(newitem.itemstr, tempitem.itemstr))
                            {

                                flag[j] = 1;
                                j++;
                                break;
                            }
                        }
                    }

                    int len = 0;
                    for (int i = 0; i < flag.length; i++) {
                        len = len + flag[i];
                    }

                    if (len == flag.length) {
                        found = 1;
                        break;
                    }
                }
            }
            if(found==0){
                // This adds to the very HashSet that the caller wrapped, so the caller sees the
                // growth without reading the wrapper back.
                tempset.getValue().add(newtempclosure);
            }
        }
    }

  /**
   * Stops once the working set has as many closures as clonetempset. Otherwise it records the
   * current closures as expanded, runs one round, and recurses, so the recursion depth grows with
   * the number of rounds.
   */
  void r_CANONICALSET(Hashtable p,RefSupport<HashSet<SlrClosure>> tempset,Hashtable symbols) throws Exception
  {

    // For example, the first call has 1 closure against 0 expanded and continues. A round that
    // adds nothing leaves the working set at the same size as clonetempset after that set was
    // filled, and the next call returns.
    if(tempset.getValue().size()==clonetempset.size()){
      return;
    }

    for (Object rawClosure : tempset.getValue() ){
      SlrClosure closure = (SlrClosure) rawClosure;
      clonetempset.add(closure);
    }

    RefSupport<HashSet<SlrClosure>> newTempsetRef = new RefSupport<>(tempset.getValue());
    SUBCANONICALSET(p, newTempsetRef,symbols);
    tempset.setValue(newTempsetRef.getValue());

    RefSupport<HashSet<SlrClosure>> nextTempsetRef = new RefSupport<>(tempset.getValue());
    r_CANONICALSET(p, nextTempsetRef,symbols);
    tempset.setValue(nextTempsetRef.getValue());
  }

  /**
   * Entry point: returns the initial closure together with every closure reached from it. The
   * numbered states are left in cantable.
   */
  HashSet<SlrClosure> SLRCANONICALSET(Hashtable p, HashSet<SlrItem> itemset,Hashtable symbols)throws Exception
  {

    HashSet<SlrClosure> canonicalset = new HashSet<SlrClosure>();
    SlrClosure closure = new SlrClosure(p, itemset);
    canonicalset.add(closure);
    HashSet<SlrClosure> tempset = new HashSet<SlrClosure>();

    for (Object rawClosure : canonicalset ){
      SlrClosure closureset = (SlrClosure) rawClosure;
      tempset.add(closureset);
      // On a fresh instance the initial state gets key 0.
      cantable.put(t,closureset);
      t++;
    }

    RefSupport<HashSet<SlrClosure>> tempsetRef = new RefSupport<>(tempset);
    r_CANONICALSET(p, tempsetRef,symbols);
    tempset = tempsetRef.getValue();

    for (Object rawClosure : tempset ){
      SlrClosure closureset = (SlrClosure) rawClosure;
      canonicalset.add(closureset);
    }
    return canonicalset;

  }
}
