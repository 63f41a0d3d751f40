package otsc.clr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Builds the LR(1) closure of a kernel item set. Item strings look like "S . A B": the head comes
 * first, then a dot token. An item's lookaheads are kept space-separated in inpsym.
 */
public class ClrClosure 
{ 
 //-------------------------------------------------------------------------- 
 /// Implementation of closure operation over itemset. 
 /// itemset contain the kernel of itemset. 
 //-------------------------------------------------------------------------- 
 void SUBCLOSURE(Hashtable htable, RefSupport<HashSet<ClrItem>> itemset, Hashtable first) throws Exception 
 { 
     HashSet<ClrItem> newitemset = new HashSet<ClrItem>(); 
     for (Object rawItemA : itemset.getValue()) { 
    	 ClrItem item = (ClrItem)rawItemA;
         // Skips items with nothing after the dot; in that case nextelement keeps its default "".
         if ((item.position == (new StringBuilder(item.itemstr)).length() - 1) || item.nextelement == "") 
             continue; 

         // Only symbols starting with an uppercase letter are treated as nonterminals and
         // expanded.
         if (Character.isUpperCase(item.nextelement.charAt(0))) 
         { 
             String[][] prod = (String[][])htable.get(item.nextelement); 
             for (String[] element : prod) 
             { 
            	 String newItemStr;
                 // An epsilon production becomes a completed item such as "B .", with the dot
                 // last.
                 if (StringSupport.equals(element[0], "epsilon")) 

                	 newItemStr = String.valueOf(item.nextelement) + " " + "."; 
                 else 
                	 newItemStr = String.valueOf(item.nextelement) + " " + ". " + StringSupport.join(element," "); 

                 // The new lookahead is what follows nextelement. For "S . A B c" with inpsym "$",
                 // A's items get B; "epsilon" here means A ends the body, so the parent's
                 // lookahead is inherited.
                 String[] tempinpsym = item.nexttonextelement.trim().split(" "); 
                 for (int i = 0; i < tempinpsym.length; i++) 
                 { 
                	 String inpsym;
                     if (!StringSupport.equals(tempinpsym[i],"epsilon")) 
                    	 inpsym = tempinpsym[i]; 
                     else 
                    	 inpsym = item.inpsym; 

                     // prev_inp holds the terminals of FIRST of what follows nexttonextelement ("c"
                     // in the example above): past a symbol whose FIRST holds epsilon it goes on to
                     // the next, and when all of them can vanish it ends with the parent's
                     // lookaheads. ClrItem uses it when FIRST of the lookahead contains epsilon.
                     String prev_inp = ""; 
                     String[] itemstr = item.itemstr.trim().split(" ");
                     int j = item.position + 3;
                     for (; j < itemstr.length; j++) 
                     { 
                         HashSet<String> firstset = Character.isUpperCase(itemstr[j].charAt(0)) ? (HashSet<String>)first.get(itemstr[j]) : new HashSet<String>(Collections.singleton(itemstr[j]));
                         for (String f : firstset) 
                             if (!f.equals("epsilon")) 
                                 prev_inp = prev_inp + f + " "; 
                         if (!firstset.contains("epsilon")) 
                             break; 
                     } 
                     if (j >= itemstr.length) 
                         prev_inp = prev_inp + item.inpsym; 
                     ClrItem newitem = new ClrItem(newItemStr, inpsym, prev_inp.trim(), htable, first,0);
                     newitemset.add(newitem); 
                 } 
             } 
         } 
     } 
     // ClrItem does not override equals or hashCode, so the sets hold distinct objects; items with
     // the same core are merged here by comparing itemstr.
     for (Object rawNew : newitemset) {
    	 ClrItem newitem = (ClrItem) rawNew;
         int flag = 0; 
         for (Object rawItemB : itemset.getValue()) {
        	 ClrItem item = (ClrItem)rawItemB;
             if (!StringSupport.equals(item.itemstr, newitem.itemstr)) 
                 continue; 
             flag = 1; 
             // Only lookaheads the item does not hold yet are appended. A widened item leaves
             // cloneitemset, so that CLOSURE runs another round and passes them on.
             String[] inpsymarr = newitem.inpsym.split(" ");
             for (int i = 0; i < inpsymarr.length; i++) 
                 if (item.inpsymset.add(inpsymarr[i])) {
                     item.inpsym = item.inpsym + " " + inpsymarr[i];
                     cloneitemset.remove(item);
                 }
         } 
         // Only an item whose core is absent gets added, so the set grows by new cores only.
         if (flag == 0) 
             itemset.getValue().add(newitem); 
     } 
 } 
 //-------------------------------------------------------------------------- 
 /// cloneitemset used in closure of itemset to compare state of itemset after 
 /// performing closure operation. From the state of itemset before and after 
 /// closure we get to know whether closure has reached convergence or not. 
 //-------------------------------------------------------------------------- 
 HashSet<ClrItem> cloneitemset = new HashSet<ClrItem>(); 
 //-------------------------------------------------------------------------- 
 /// Implementation of closure operation over itemset. 
 /// this function actually performs subclosure untill no new items are 
 /// generated to be added to itemset. 
 //-------------------------------------------------------------------------- 
 public void CLOSURE(Hashtable htable, RefSupport<HashSet<ClrItem>> itemset , Hashtable first) throws Exception 

 { 

     // If the previous round left cloneitemset as large as itemset, nothing was added and closure
     // has converged. An empty kernel returns at once, since both sizes are 0.
     if (cloneitemset.size() == itemset.getValue().size()) 

         return; 

     // cloneitemset receives the same item objects, not copies. A round that only widens
     // lookaheads of existing items takes them out of it, so the sizes differ and another round
     // runs.
     for (Object rawItem : itemset.getValue()) {

    	 ClrItem item = (ClrItem)rawItem;

         int flag = 0; 

         for (Object rawClone : cloneitemset) {

        	 ClrItem cloneitem = (ClrItem)rawClone;

             if (StringSupport.equals(item.itemstr, cloneitem.itemstr) && StringSupport.equals(item.inpsym, cloneitem.inpsym)) 

             { 

                 flag = 1; 

                 break; 

             } 

         } 

         if (flag == 0) 

             cloneitemset.add(item); 

     } 

     RefSupport<HashSet<ClrItem>> itemsetRef = new RefSupport<HashSet<ClrItem>>(itemset.getValue());
     SUBCLOSURE(htable, itemsetRef,first); 
     itemset.setValue((itemsetRef.getValue()));

     RefSupport<HashSet<ClrItem>> itemsetRef2 = new RefSupport<HashSet<ClrItem>>(itemset.getValue());
     // One stack frame per round.
     CLOSURE(htable, itemsetRef2, first);
     itemset.setValue((itemsetRef2.getValue()));
 } 
 //-------------------------------------------------------------------------- 
 /// Set containing the closure of set of kernel items. 
 //-------------------------------------------------------------------------- 
 public HashSet<ClrItem> itemset = new HashSet<ClrItem>(); 
 //-------------------------------------------------------------------------- 
 /// Set of states made by on goto be used in GOTO Table generation. 
 //-------------------------------------------------------------------------- 
 public HashSet<ClrItem> itemsetbygoto = new HashSet<ClrItem>();
 /**
  * itemsetbygoto is the caller's kernel set itself, not a copy. Lookahead merging also changes the
  * shared kernel item objects. cloneitemset is kept per instance, so each instance computes one
  * closure.
  */
 public ClrClosure(Hashtable htable, HashSet<ClrItem> kernel, Hashtable first) throws Exception 
 { 
 	 itemsetbygoto = kernel;
     for (ClrItem clrItem : kernel) { 
    	 itemset.add(clrItem);
     } 
     RefSupport<HashSet<ClrItem>> itemsetRef = new RefSupport<HashSet<ClrItem>>(itemset);
     CLOSURE(htable,itemsetRef, first);
     itemset = itemsetRef.getValue();
 }
 public ClrClosure() throws Exception 
 { 
 }
}
