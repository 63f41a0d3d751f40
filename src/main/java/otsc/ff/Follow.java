/*
 * Computes FOLLOW sets for the same grammar table, using the FIRST table that First builds. FOLLOW
 * makes one pass: for each nonterminal it scans every body of every head, adds whatever can come
 * after each occurrence, and merges the result into follow in place. A head's FOLLOW may be
 * incomplete when it is read, so r_FOLLOW repeats passes, copying the sets into clonefollow before
 * each one, and stops once a pass changes nothing. PRINTFOLLOW renders the result. clonefollow
 * belongs to the instance, so it carries over between r_FOLLOW calls on the same object.
 */
package otsc.ff;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

public class Follow 
{ 
//-------------------------------------------------------------------------- 
/// This function does following parsing of the all rules defined and 
/// computes follow for all non-terminals 
//-------------------------------------------------------------------------- 
void FOLLOW(RefSupport<Hashtable> follow,Hashtable htable, String startsym,Hashtable first) throws Exception 
{ 
    // Each nonterminal collects a fresh set during this pass, which is merged into its stored set
    // at the end.
    for (Object rawEntry1 : htable.entrySet())
    { 
    	Map.Entry<String, String[][]> entry1 = (Map.Entry<String, String[][]>)rawEntry1;
        HashSet<String> set = new HashSet<String>();
        String symbol = entry1.getKey(); 
        // Only the start symbol gets "$"; names are compared after trimming, so surrounding spaces
        // in startsym do not matter.
        if (StringSupport.equals(StringSupport.Trim(symbol), StringSupport.Trim(startsym))) 
            set.add("$");
 
        for (Object rawEntry : htable.entrySet())
        { 
        	Map.Entry<String, String[][]> entry = (Map.Entry<String, String[][]>)rawEntry;
            String[][] part = (String[][])htable.get(entry.getKey()); 
            for (String[] element : part) 
            { 
                // next marks a position to treat as if it held symbol, so the walk moves past a
                // follower that can vanish. Example: in body A B c with FIRST(B) = {b, epsilon},
                // looking at A adds b and sets next to B's position, where c is then added.
                int next = -1;
                for (int i = 0; i < element.length; i++) 
                { 
                    if (StringSupport.equals(element[i], symbol) || i == next)
                    { 
                        if (i + 1 != element.length) 
                        {
                            

                            // For a nonterminal follower, its FIRST set is found by scanning
                            // first; a follower that has no entry there adds nothing.
                            if (Character.isUpperCase(element[i + 1].charAt(0)))
                            {
                            	for(Object rawFirst : first.entrySet())
                                {
                            		Map.Entry<String, HashSet<String>> e = (Map.Entry<String, HashSet<String>>)rawFirst;
                                    if (StringSupport.equals(element[i + 1], e.getKey()))
                                    { 
                                        HashSet<String> val = e.getValue();
                                        for (String sym : val) 
                                        { 
                                            if (!StringSupport.equals(sym, "epsilon"))
                                                set.add(sym); 
                                            else
                                            { 
                                                // When the next symbol can vanish, its position is
                                                // walked as this symbol's own, or the head's FOLLOW
                                                // is taken when that symbol ends the body. An entry
                                                // not yet created contributes nothing this pass; a
                                                // later pass picks it up.
                                                HashSet<String> Initfollow = new HashSet<String>(); 
                                                if (i + 2 != element.length) 
                                                {
                                                    next = i + 1;
                                                } 
                                                else
                                                { 
                                                    // When the vanishing follower ends the body, the
                                                    // head's FOLLOW joins, as it stands from the
                                                    // previous pass or from earlier in this pass.
                                                    if (follow.getValue().containsKey(entry.getKey())) 
                                                        Initfollow =  (HashSet<String>)follow.getValue().get(entry.getKey());
                                                } 

                                                if (Initfollow.size() != 0) 
                                                {
                                                    String[] newInitfollow = Initfollow.toArray(new String[Initfollow.size()]);
                                                    for (String s : newInitfollow) 
                                                        set.add(s); 
                                                }
                                            } 
                                        } 
                                        break; 
                                    } 
                                } 
                            } 
                            else
                            {  
                                // A terminal follower goes in as it is.
                                set.add(element[i+1]);
                            } 
                        } 
                        else
                        {
                            // At the end of a body the head's FOLLOW is added, except when the
                            // symbol is the head itself, where that would only add its own set.
                            if (!StringSupport.equals(element[i], entry.getKey())) 
                            {

                                if (follow.getValue().containsKey(entry.getKey())) 
                                {
                                     HashSet<String> Initfollow = (HashSet<String>)follow.getValue().get(entry.getKey());
                                     String[] newInitfollow = Initfollow.toArray(new String[Initfollow.size()]);
                                     for (String s : newInitfollow)
                                         set.add(s); 
                                } 

                            } 
                        } 
                    } 
                } 
            } 
        } 
        // The stored set is updated in place, so sets only grow from pass to pass; on the first
        // pass the new set itself is stored.
        if (follow.getValue().containsKey(entry1.getKey())) 
        {
        	HashSet<String> newset = (HashSet<String>)follow.getValue().get(entry1.getKey());
            String[] temp = set.toArray(new String[newset.size()]); 
            for (String s : temp) 
                newset.add(s); 
            follow.getValue().put(entry1.getKey(), newset); 
        } 
        else 
            follow.getValue().put(entry1.getKey(), set); 
    } 
} 
//-------------------------------------------------------------------------- 
/// clonefollow used for storing copy of follow to compare state of follow on 
/// each iteration of complete rule set 
//-------------------------------------------------------------------------- 
public Hashtable clonefollow = new Hashtable();
//-------------------------------------------------------------------------- 
/// Wrapper function that uses FOLLOW and checks whether trasversal 
/// over all the RULES has produced any modification in the latest trasversal. 
//-------------------------------------------------------------------------- 
public void r_FOLLOW(Hashtable htable, Hashtable first, RefSupport<Hashtable> follow, String startsym) throws Exception 
{ 
    // flag set to 1 means another pass is needed.
    int flag = 0; 
    // An empty follow means no pass has run yet: one pass here creates every entry, and the flag
    // branch below then takes a snapshot and runs a second pass.
    if (follow.getValue().size() != 0) 
    { 
        // With equal sizes each set is compared with its snapshot; a key with no snapshot returns
        // null from clonefollow, counts as a change, and the comparison stops at the first
        // difference.
        if (clonefollow.size() == follow.getValue().size()) 
        { 
            for (Object rawEntry : follow.getValue().entrySet()) 
            { 
            	Map.Entry<String, HashSet<String>> e = (Map.Entry<String, HashSet<String>>)rawEntry; 
                HashSet<String> Initfollow =  (HashSet<String>)follow.getValue().get(e.getKey()); 
                HashSet<String> Initclonefollow =  (HashSet<String>) clonefollow.get(e.getKey()); 
                if (!Initfollow.equals(Initclonefollow))
                { 
                    flag = 1; 
                    break; 
                } 
            } 
        } 
        else 
        { 
            // A size mismatch, such as an empty clonefollow on a first call with a filled follow,
            // runs a pass at once, and another runs after the snapshot.
            flag = 1;
            RefSupport<Hashtable> reffollow = new RefSupport<Hashtable>(follow.getValue());
            FOLLOW(reffollow, htable, startsym, first); 
            follow.setValue(reffollow.getValue()); 
        } 
    } 
    else 
    { 
        flag = 1; 
        RefSupport<Hashtable> reffollow = new RefSupport<Hashtable>(follow.getValue());
        FOLLOW(reffollow, htable, startsym, first); 
        follow.setValue(reffollow.getValue());
    } 

    if (flag == 1) 
    { 
        // The snapshot is taken before the pass so that the next call can see what this pass
        // changed.
        for (Object rawEntry : follow.getValue().entrySet()) 
        { 
        	Map.Entry<String, HashSet<String>> e = (Map.Entry<String, HashSet<String>>)rawEntry; 
            HashSet<String> set =  (HashSet<String>)follow.getValue().get(e.getKey()); 
            // store a copy, since FOLLOW updates the sets in place
            clonefollow.put(e.getKey(), new HashSet<String>(set)); 
        } 
        RefSupport<Hashtable> reffollow = new RefSupport<Hashtable>(follow.getValue());
        FOLLOW(reffollow, htable, startsym, first); 
        follow.setValue(reffollow.getValue()); 
        RefSupport<Hashtable> reffollow1 = new RefSupport<Hashtable>(follow.getValue());
        // Recursion serves as the loop, one call level per pass. Trace: with empty follow and
        // clonefollow, pass 1 creates the entries, a snapshot is taken, and pass 2 runs; the
        // recursive call compares, and if pass 2 added anything it takes another snapshot and runs
        // pass 3, ending at the first pass that changes no set.
        r_FOLLOW(htable, first, reffollow1, startsym);
        follow.setValue(reffollow1.getValue());
    } 
    else 
        return; 
} // function to print Follow set 
//-------------------------------------------------------------------------- 
/// Prints the follow of all non terminals to console and returns them as text 
//-------------------------------------------------------------------------- 
public String PRINTFOLLOW(Hashtable follow) throws Exception 
{ 
    StringBuilder sbFollow = new StringBuilder();
    for (Object rawEntry : follow.entrySet()) 
    { 
        
        int temp = 0; 
        Map.Entry<String, HashSet<String>> e = (Map.Entry<String, HashSet<String>>)rawEntry; 
        System.out.print("FOLLOW[ " + e.getKey() + " ] = {"); 
        sbFollow.append("FOLLOW[ " + e.getKey() + " ] = {"); 
        HashSet<String> val = e.getValue(); 
        String joined = "";
        for (String str : val)
        	joined += " " + str + ",";
        // As in PRINTFIRST, this needs every set to be non-empty: a nonterminal that is not the
        // start symbol and appears in no body has an empty FOLLOW set, and substring(0, -1) then
        // throws.
        sbFollow.append(joined.substring(0, joined.length()-1));
        System.out.print(joined.substring(0, joined.length()-1));

        System.out.println(" }"); 
        sbFollow.append(" }\n"); 
    }
    return sbFollow.toString(); 
} 
 
}
