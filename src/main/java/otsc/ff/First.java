/*
 * Computes FIRST sets for a grammar held as a Hashtable from each nonterminal to its bodies, where
 * each body is an array of symbols. A symbol whose first character is upper case is a nonterminal,
 * and "epsilon" stands for the empty string. FIRST fills a table by calling the recursive r_FIRST
 * once for each nonterminal. FIRSTOFSTRING reads that table to get FIRST of a sequence of symbols,
 * and PRINTFIRST renders the table. r_FIRST keeps no memo, so it recomputes a shared nonterminal
 * each time one is reached.
 */
package otsc.ff;

import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class First 
{ 
//-------------------------------------------------------------------------- 
/// function to compute first of non terminal 
//-------------------------------------------------------------------------- 
public HashSet<String> r_FIRST(String symbol, Hashtable htable) throws Exception 
{
    HashSet<String> set = new HashSet<String>();
    // The case of the first character decides the kind: upper case means the symbol's bodies are
    // looked up in htable, and anything else, "epsilon" included, is a terminal whose FIRST is
    // just itself.
    if (Character.isUpperCase(symbol.charAt(0))) 
    { 
        String[][] part = (String[][])htable.get(symbol); 
        String sym = ""; 
        for (String[] element : part) 
        { 
            // A body that begins with its own head is skipped, so direct left recursion neither
            // adds nor recurses; a nonterminal whose bodies are all like that gets an empty set.
            if (!StringSupport.equals(element[0], symbol)) 
            {
            	HashSet<String> tempset = new HashSet<String>();
                tempset.addAll(r_FIRST(element[0], htable)); 
                if (element.length > 1) 
                { 
                    for (int i = 1; i < element.length; i++) 
                    { 
                        sym = element[i]; 
                        // Epsilon in tempset means every symbol read so far can vanish, so it is
                        // swapped for FIRST of the next symbol; it survives only if the last
                        // symbol read can vanish too. Example: body B c with FIRST(B) = {b,
                        // epsilon} gives {b, c}.
                        if (tempset.contains("epsilon")) 
                        { 
                            if (!StringSupport.equals(sym,"")) 
                            { 
                                tempset.remove("epsilon"); 
                                if (!Character.isUpperCase(sym.charAt(0))) 
                                    tempset.add(sym);
                                else 
                                {
                                    tempset.addAll(r_FIRST(sym, htable));
                                } 
                            } 
                        } 
                        else 
                            break; 
                    } 
                } 
                set.addAll(tempset); 
            } 
        } 
        return set; 
    } 
    else 
    { 
        set.add(symbol); 
        return set;
    } 
} 
//-------------------------------------------------------------------------- 
/// FIRST of a string of symbols, read from first: past a symbol that can vanish it goes on to 
/// the next, and it holds epsilon only when every symbol can vanish. 
//-------------------------------------------------------------------------- 
public static HashSet<String> FIRSTOFSTRING(String[] symbols, Hashtable first) 
{ 
    HashSet<String> set = new HashSet<String>(); 
    set.add("epsilon"); 
    // The remove call is also the test: the loop goes on only while the previous set held epsilon,
    // and takes it out before adding the next one. Example: [A, c] with FIRST(A) = {a, epsilon}
    // gives {a, c}; an empty array returns {epsilon}.
    for (int i = 0; i < symbols.length && set.remove("epsilon"); i++) 
        set.addAll(Character.isUpperCase(symbols[i].charAt(0)) ? (HashSet<String>)first.get(symbols[i]) : Set.of(symbols[i])); 
    return set; 
} 
//-------------------------------------------------------------------------- 
/// wrapper function to call r_FIRST for all non terminals 
//-------------------------------------------------------------------------- 
public Hashtable FIRST(Hashtable htable) throws Exception 
{ 
    Hashtable first = new Hashtable();

    for (Object rawEntry : htable.entrySet()) 
    { 
    	Map.Entry<String, String[][]> entry = (Map.Entry<String, String[][]>)rawEntry; 
        HashSet<String> Initfirst = new HashSet<String>(); 
        Initfirst = r_FIRST(entry.getKey(), htable); 
        first.put(entry.getKey(), Initfirst); 
    } 
    return first; 
} 
 
// function that prints the first sets of non - terminals 
//-------------------------------------------------------------------------- 
/// Print First of all non terminal to console and return them as text. 
//-------------------------------------------------------------------------- 
public String PRINTFIRST(Hashtable first) throws Exception 
{ 
    StringBuilder sbFirst = new StringBuilder();
    for (Object rawEntry : first.entrySet()) 
    { 
        int temp = 0; 
        Map.Entry<String, HashSet<String>> e = (Map.Entry<String, HashSet<String>>)rawEntry; 
        System.out.print("FIRST[ " + e.getKey() + " ] = {"); 
        sbFirst.append("FIRST[ " + e.getKey() + " ]= {");

        HashSet<String> val = e.getValue(); 
        String joined = "";
        for (String str : val)
        	joined += " " + str + ",";
        // Cutting the last character drops the trailing comma; this needs every set to be
        // non-empty, since an empty set leaves joined as "" and substring(0, -1) throws.
        sbFirst.append(joined.substring(0, joined.length()-1));
        System.out.print(joined.substring(0, joined.length()-1));

        System.out.println(" }"); 
        sbFirst.append(" }\n");
    } 
    return sbFirst.toString(); 
} 
 
}
