/*
 * Builds a repair question for an LL parsing table that holds one wrong cell. It compares the
 * user's answer with the expected production for the current cell index, updates the flags through
 * the RefSupport holders, then copies lltable into userdefinedlltable, replacing the body numbered
 * indvar with either a popped incorrect entry or the user's answer. Bodies are numbered across the
 * whole table in its iteration order, and indvar indexes both that numbering and the arrays
 * derivations, cellkeys and terminalnostrarr. It then asks which production belongs in that cell,
 * offering every grammar production plus ERROR.
 */
package otsc.ll;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

import otsc.QuestionFormat;

// +--------------------------------------------------------------------------------------------------------------------+
// | Class: LLType2ProcessQuestion                                                                                      |
// +--------------------------------------------------------------------------------------------------------------------+
// | This class generates question structures for LL Parsing topic when concept is LL-Validation                       |
// +--------------------------------------------------------------------------------------------------------------------+

public class LLType2ProcessQuestion {

	// *********************
	// Format of Question 1
	// *********************
	
		// {
		// <Question Statement>
		// <Options List>
		// }
		
	// ********************
	// Details of Question 1 Options List
	// ********************
	
		// List of all productions of Grammar.
		
	public QuestionFormat LLType2Question(RefSupport<String> ans,RefSupport<Integer> indvar,RefSupport<Stack<Integer>> sizestk,String[] derivations,RefSupport<Hashtable<String,String[][]>> userdefinedlltable,Hashtable<String,String[][]> lltable,RefSupport<Stack<String>> incorrect,Hashtable terminals,String[] cellkeys,String terminalnostrarr[],Hashtable<String,String[][]> htable,RefSupport<Integer> flag,RefSupport<Integer> indicator,RefSupport<Integer> ind) {
	    QuestionFormat ques = new QuestionFormat();
	    
	    /* Processing user answer */
	    
	    if(ans.getValue() != null && !ans.getValue().trim().equals(derivations[indvar.getValue()].trim())) {
	        // A wrong answer sets indicator and flag to 1 and leaves indvar as it is, so the same
	        // cell is asked again with the user's answer placed in the table.
	        indicator.setValue(1);
	        flag.setValue(1);
	    }
        else {
            indicator.setValue(0);
            ind.setValue(0);
            // A wrong answer's flag is not kept once the answer is right or missing.
            flag.setValue(0);
            // For a right or absent answer, the next cell index is popped from sizestk; with
            // sizestk empty, ind becomes 1 and indvar keeps its old value.
            if(!sizestk.getValue().isEmpty()) {
                indvar.setValue(sizestk.getValue().pop());
            }
            else
                ind.setValue(1);
        }

        //Creating a new parsing table with the incorrect production in place
        int count = 0;
        for(Object cell : lltable.entrySet()) {
            Map.Entry entry = (Map.Entry)cell;
            String[][] prod = (String[][])entry.getValue();
            String[][] newprod = new String[prod.length][];
            for(int i = 0;i < prod.length;i++) {
                String[] value = new String[prod[i].length];
                for(int j = 0;j < prod[i].length;j++)
                    value[j] = prod[i][j];
                // count numbers every body in the table, so only the body whose number equals
                // indvar is changed, and only its first symbol value[0] is replaced.
                if(indvar.getValue() == count) {
                    if(flag.getValue() == 0 && !incorrect.getValue().isEmpty()) {
                        String[] tempvalue = new String[2];
                        String incstr = incorrect.getValue().pop().trim();
                        // An entry "A -> b C" in row A puts "b C" into value[0], but in row B it
                        // puts "ERROR"; an entry without " -> ", such as "ERROR", is used as it
                        // stands.
                        if(incstr.contains(" -> ")) {
                            tempvalue = incstr.trim().split(" -> ");
                            if(!tempvalue[0].equals(entry.getKey()))
                                tempvalue[1] = "ERROR";
                        }
                        else
                            tempvalue[1] = incstr.trim();
                        value[0] = tempvalue[1].trim();
                    }
                    else if(flag.getValue() == 1) {
                        String[] tempvalue = new String[2];
                        // The user's answer is read the same way; trim drops the two trailing
                        // spaces that each option carries.
                        if(ans.getValue().contains(" -> ")) {
                            tempvalue = ans.getValue().trim().split(" -> ");
                            if(!tempvalue[0].equals(entry.getKey()))
                                tempvalue[1] = "ERROR";
                        }
                        else
                            tempvalue[1] = ans.getValue().trim();
                        value[0] = tempvalue[1].trim();
                    }
                }
                newprod[i] = value;
                count++;
            }
            userdefinedlltable.getValue().put((String)entry.getKey(),newprod);
        }
		
		/* End of new parsing table */

        int terminalno = -1;
        String cellkey = "";
        // With indvar at -1, terminalno stays -1 and cellkey stays empty, so cellcol is found only
        // if some terminal is numbered -1.
        if(indvar.getValue() != -1) {
            terminalno = Integer.valueOf(terminalnostrarr[indvar.getValue()]);
            cellkey = cellkeys[indvar.getValue()];
        }
        String cellcol = "";
        for(Object termObject : terminals.entrySet()) {
            Map.Entry term = (Map.Entry)termObject;
            if(((Integer)terminals.get(term.getKey())) == terminalno) {
                cellcol = (String)term.getKey();
                break;
            }
        }
        ques.setQcontent("LL Parsing on this input string is not working correctly due to the wrong entry made in the cell [" + cellkey + ", " + cellcol.trim() + "]. Can you fix the error by selecting the correct choice?");  //stores the question
        String data;
		ArrayList<String> options = new ArrayList<String>();  //stores the options
        // Each option is the head, " -> ", the space-joined body and two spaces, and ERROR is
        // added as the last choice.
        for(Object entryObject : htable.entrySet()) {
            Map.Entry entry = (Map.Entry)entryObject;
            String[][] values = (String[][])entry.getValue();
            for(int i = 0;i < values.length;i++) {
                data = CynoTro.System.StringSupport.join(values[i]," ");
                options.add(entry.getKey() + " -> " + data + "  ");
            }
        }
		options.add("ERROR");
		ques.setTablerow(cellkey);
		ques.setTablecol(cellcol.trim());
		ques.setOptions(options);
		return ques;
	}
}
