/*
 * Builds a repair question for one cell of a parsing table. It first checks the user's answer
 * against the expected entry for the current cell and moves to the next cell index from sizestk
 * when the answer matches or none was given. It then copies every lrtable row into
 * userdefinedlrtable, overwriting the selected cell. Finally it returns a question naming that
 * cell's row and column. State passes between calls through the RefSupport holders.
 */
package otsc.clr;

import CynoTro.JavaSupport.language.RefSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

import otsc.QuestionFormat;

public class CLRType2ProcessQuestion {
    
    public QuestionFormat CLRType2Question(RefSupport<String> ans, RefSupport<Integer> sizeitem, 
            RefSupport<Stack<Integer>> sizestk, String[] derivations, RefSupport<Hashtable<String, String[][]>> userdefinedlrtable, 
            Hashtable<String, String[][]> lrtable, RefSupport<Stack<String>> incorrect, Hashtable symbols, 
            String[] cellkeys, String[] symbolnostrarr, Hashtable<String, String[][]> htable, 
            RefSupport<Integer> flag, RefSupport<Integer> indicator, RefSupport<Integer> sizeindicator) {

        QuestionFormat ques = new QuestionFormat();

        // A non-null answer that differs from derivations[sizeitem] marks the cell wrong, and flag
        // 1 makes the copy loop below write the user's answer into that cell. A null answer takes
        // the else branch.
        if (ans.getValue() != null && !ans.getValue().equals(derivations[sizeitem.getValue()])) 
        {
            indicator.setValue(1);
            flag.setValue(1);
        } 
        else 
        {
            indicator.setValue(0);
            sizeindicator.setValue(0);
            if (!sizestk.getValue().isEmpty()) 
            {
                sizeitem.setValue(sizestk.getValue().pop());
                flag.setValue(0);
            } 
            else 
            {
                // sizeindicator 1 signals that the stack is empty, while sizeitem and flag keep
                // their previous values.
                sizeindicator.setValue(1);
            }
        }

        // count numbers cells across all rows in the order lrtable's entries are visited, so
        // sizeitem picks one cell by that running index; with rows of 5 symbols, sizeitem 7 is the
        // third cell of the second row visited.
        int count = 0;
        for (Map.Entry<String, String[][]> cells : lrtable.entrySet()) 
        {            
            String[][] prod = cells.getValue();
            String[][] newprod = new String[prod.length][];
            for (int i = 0; i < prod.length; i++) {
                String[] value = new String[prod[i].length];
                for (int j = 0; j < prod[i].length; j++) {
                    value[j] = prod[i][j];
                }

                if (sizeitem.getValue() == count) {
                    // Only value[0] of the selected cell changes, and the copies are new arrays,
                    // so lrtable itself keeps its entries.
                    if (flag.getValue() == 0 && !incorrect.getValue().isEmpty()) {
                        value[0] = incorrect.getValue().pop().trim();
                    } else if (flag.getValue() == 1) {
                        value[0] = ans.getValue().trim();
                    }
                }
                newprod[i] = value;
                count++;
            }
            userdefinedlrtable.getValue().put(cells.getKey(), newprod);            
        }

        // cellkeys and symbolnostrarr are indexed in parallel by sizeitem, and the column name is
        // the first symbols key whose number equals terminalno.
        int terminalno = Integer.valueOf(symbolnostrarr[sizeitem.getValue()]);
        String cellkey = cellkeys[sizeitem.getValue()];
        String cellcol = null;

        for (Object entry : symbols.entrySet()) {
            Map.Entry term = (Map.Entry) entry;
            if ((int)symbols.get(term.getKey()) == terminalno) {
                cellcol = (String)term.getKey();
                break;
            }
        }

        ques.setQcontent("As shown in the parsing moves below, SLR Parsing on this input string is not "
                + "working correctly due to the wrong entry made in the depicted cell. Please correct the value in this cell."); 
        ArrayList<String> options = new ArrayList<>();                
        
        // The set keeps each distinct first entry once, such as "ERROR" or "s 3", in no fixed
        // order.
        HashSet<String> optionset = new HashSet<>();
        for (Map.Entry<String, String[][]> entry : lrtable.entrySet()) 
        {
            String[][] prod = entry.getValue();

            for (int i = 0; i < prod.length; i++) 
            {
                optionset.add(prod[i][0]);
            }
        }
        options.addAll(optionset);
        ques.setTablerow(cellkey);
        ques.setTablecol(cellcol.trim());        
        ques.setOptions(options);        
        
        return ques;
    }
}
