package otsc.clr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;

import otsc.QuestionFormat;

/**
 * Drives a per-cell quiz as a state machine kept in the caller's state value. State 1 asks for the
 * cell's entries, state 2 walks through the entries given wrongly, state 4 checks the rule behind
 * an entry, and state 3 asks whether a missed entry belongs in the cell.
 */
public class CLRProcessQuestion {
    
    /**
     * Holds the last generated question, which clrQuestion returns, so one instance carries state
     * between calls.
     */
    QuestionFormat ques = new QuestionFormat();

    /**
     * question1() is to Generate the first type of question that is asked to
     * the users in CLR Process. It mainly generates the question in multiple
     * choice format with the descriptive question and the list of options.
     * @param htable
     * @param cellkey
     * @param symbols
     * @param symbolno
     * @param tableentries
     * @return
     * @throws Exception 
     */
    public QuestionFormat question1(Hashtable htable, String cellkey,
            Hashtable symbols, int symbolno, HashSet<String> tableentries) throws Exception {
        
        QuestionFormat ques1 = new QuestionFormat();
        
        
        // Reverse lookup from column number to symbol name; cellcol stays null when no symbol has
        // that number.
        String cellcol = null;        
        for (Object entry : symbols.entrySet()) {
            Map.Entry term = (Map.Entry) entry;
            if ((int)symbols.get(term.getKey()) == symbolno) {
                cellcol = (String)term.getKey();
                break;
            }
        }
        String[] cellcolarr = {" ", cellcol};
        String cellcolstr = StringSupport.join(cellcolarr, "");
        ques1.setQcontent("Fill the entries which should be included in the "
                + "depicted cell of CLR parsing table ?");
        // Options come out in HashSet iteration order, so their order is not fixed between runs.
        ArrayList<String> options = new ArrayList<>();
        for(String tablevalues : tableentries)
            options.add(tablevalues); 
        ques1.setTablerow(cellkey);
        ques1.setTablecol(cellcolstr.trim());         
        ques1.setOptions(options);
        return ques1;
    }

    /**
     * question2() is to Generate the second type of question that is asked to
     * the users in CLR Process. It mainly generates the question in multiple
     * choice format with the descriptive question and the list of options.
     * @param rule
     * @return
     * @throws Exception 
     */
    QuestionFormat question2(String rule) throws Exception {
        
        QuestionFormat ques2 = new QuestionFormat();
        String ques_subpart = "1. If [A -> alpha . a beta, b] is in Ii and GOTO(Ii, a) = Ij, then set ACTION [i, a] to "
                + "'shift j.' Here a is a terminal and b is set of lookahead symbols.\n\n"
                + "2. If [A -> alpha ., a] is in in Ii then set ACTION [i, a] to 'reduce A -> alpha'.\n\n"
                + "3. If [S' -> S., $] is in Ii, then set ACTION [i, $] to 'accept'.\n\n"
                + "4. If GOTO(Ii, A) = Ij, then GOTO[i, A] = j.\n\n"
                + "5. All entries not defined by rules (1) through (4) are made 'error'.\n\n"
                + "6. No valid rule.";
        ques2.setQcontent("By which of the following rule, you have included '" + rule + "' in "
                + "this cell ?\n\n" + ques_subpart);        
        // The option strings must stay "1" to "6" in step with the numbered rules, because
        // clrQues_Gen compares the answer against "6" and against the rule number it derives.
        ques2.setOptions(Arrays.asList("1", "2", "3", "4", "5", "6"));              
        return ques2;
    }
    
    /**
     * question3() is to Generate the third type of question that is asked to
     * the users in CLR Process. It mainly generates the question in multiple
     * choice format with the descriptive question and the list of options.
     * @param correctrule
     * @return
     * @throws Exception 
     */
    QuestionFormat question3(String correctrule) throws Exception{
        
        QuestionFormat ques3 = new QuestionFormat();
        ques3.setQcontent("Does '" + correctrule + "' should be included in this cell ?");
        ques3.setOptions(Arrays.asList("Yes", "No"));        
        return ques3;
    }
    
    /**
     * clrQues_Gen() is to Generate questions for CLR parsing process and 
     * it will generate multiple sub questions to test different concepts of 
     * CLR parsing.
     * @param htable
     * @param first
     * @param lrcellstk
     * @param state
     * @param lrcell
     * @param ans
     * @param incorrect
     * @param correct
     * @param wrong
     * @param right
     * @param symbols
     * @param cellkeyarr
     * @param symbolnoarr
     * @param tableentries
     * @throws Exception 
     */
    private void clrQues_Gen(Hashtable htable, Hashtable first, RefSupport<Stack<String[]>> lrcellstk, RefSupport<Integer> state, RefSupport<String[]> lrcell, RefSupport<String> ans, 
            RefSupport<Stack<String>> incorrect, RefSupport<Stack<String>> correct, RefSupport<String> wrong, RefSupport<String> right, 
            Hashtable symbols, String[] cellkeyarr, int[] symbolnoarr, HashSet<String> tableentries) throws Exception {

        /**
         * cellkeyarr and symbolnoarr are parallel arrays holding the row key and
         * the column symbol number of each cell; the current cell is selected by
         * the number of cells still left on lrcellstk.
         */ 

        String cellkey = cellkeyarr[lrcellstk.getValue().size()];
        int symbolno = symbolnoarr[lrcellstk.getValue().size()];
        
        // The blocks below run in the order 2, 4, 3 on purpose. State 2 may switch to 4 and state
        // 4 may switch to 3 within the same call, so one call can pass through several states.
        // State 3 switching to 4 does not rerun the state 4 block.
        if (state.getValue() == 1) {
            ques = question1(htable, cellkey, symbols, symbolno, tableentries);
        } 
        else {
            if (state.getValue() == 2) {
                // Any rule other than "6" (no valid rule) for a wrong entry repeats the same
                // question. Only "6", or arriving with ans null, moves on to the next wrong entry.
                if (ans.getValue() != null && !StringSupport.equals(ans.getValue(),"6")) {
                    ques = question2(wrong.getValue());
                } 
                else {
                    if (incorrect.getValue().size() != 0) {
                        wrong.setValue(incorrect.getValue().pop());
                        ques = question2(wrong.getValue());
                    } 
                    else {
                        // ans is cleared so the state 4 block below skips the rule check and goes
                        // straight to the missed entries.
                        state.setValue(4);
                        ans.setValue(null);
                    }
                }
            }
            
            if (state.getValue() == 4) {
                String ruleno = null;
                
                if (ans.getValue() != null) {
                    if (!StringSupport.equals(right.getValue(), "ERROR")) {
                        // The first token of a table entry decides the rule: "s 3" gives 1, "r 2"
                        // gives 2, "acc" gives 3, and a bare state number such as "5" is a GOTO,
                        // rule 4. These follow the formats CLRTable writes.
                        String[] decidingsym = right.getValue().trim().split(" ");
        
                        String cellcol = null;
                        for (Object entry : symbols.entrySet()) {
                            Map.Entry term = (Map.Entry) entry;
                            if ((int)symbols.get(term.getKey()) == symbolno) {
                                cellcol = (String)term.getKey();
                                break;
                            }
                        }        
                        if (StringSupport.equals(decidingsym[0], "s")) {
                            ruleno = "1";
                        } else if (StringSupport.equals(decidingsym[0], "r")) {
                            ruleno = "2";
                        } else if (StringSupport.equals(decidingsym[0], "acc")) {
                            ruleno = "3";
                        } 
                        else {
                            ruleno = "4";
                        }
                    } 
                    else {
                        ruleno = "5";
                    }
                }
                
                // With ans null, ruleno is null too and this falls to the else branch, so no rule
                // check happens on arrival.
                if (ans.getValue() != null && !StringSupport.equals(ans.getValue(),ruleno)) {                     
                    ques = question2(right.getValue());
                } else {                    
                    if (correct.getValue().size() == 0) {     
                        state.setValue(1);
                        ans.setValue(null);
                        ques = question1(htable, cellkey, symbols, symbolno, tableentries);
                    } 
                    else {
                        right.setValue(correct.getValue().pop());
                        // ans is either null or the rule number just answered, never "Yes", so the
                        // state 3 block below asks question3 first.
                        state.setValue(3);
                    }
                }
            }
            
            if (state.getValue() == 3) 
            {
                // Only "Yes" or "yes" moves on; any other answer repeats question3 for the same
                // entry.
                if (StringSupport.equals(ans.getValue(),"Yes") || StringSupport.equals(ans.getValue(),"yes")) 
                {
                    state.setValue(4);
                    ques = question2(right.getValue());
                } 
                else 
                {
                    ques = question3(right.getValue());
                }
            }
        }
    }

    /**
     * clrQuestion() is to Generate questions for CLR parsing process and 
     * it will generate multiple sub questions to test different concepts of 
     * CLR parsing.
     * @param htable
     * @param first
     * @param lrcellstk
     * @param state
     * @param lrcell
     * @param ans
     * @param incorrect
     * @param correct
     * @param wrong
     * @param right
     * @param symbols
     * @param cellkeyarr
     * @param symbolnoarr
     * @param tableentries
     * @return
     * @throws Exception 
     */
    public QuestionFormat clrQuestion(Hashtable<String, String[][]> htable, Hashtable first, RefSupport<Stack<String[]>> lrcellstk, RefSupport<Integer> state, RefSupport<String[]> lrcell, RefSupport<String> ans, 
            RefSupport<Stack<String>> incorrect, RefSupport<Stack<String>> correct, RefSupport<String> wrong, RefSupport<String> right, 
            Hashtable symbols, String[] cellkeyarr, int[] symbolnoarr, HashSet<String> tableentries) throws Exception {

        if (state.getValue() == 1) 
        {            
            // The expected entries of the current cell, gathered as a set.
            HashSet<String> initfSet = new HashSet<>();
            for (int i = 0; i < lrcell.getValue().length; i++) {
                initfSet.add(lrcell.getValue()[i]);
            }
            
            if (ans.getValue() != null) {                
                // Entries in the answer are separated by two spaces, e.g. "s 3  r 2" gives ["s 3",
                // "r 2"]; a single space stays inside one entry.
                String[] ansarray = ans.getValue().trim().split("  ");
                
                for (int i = 0; i < ansarray.length; i++) 
                {
                    // An entry that is not expected goes to incorrect. Because matched entries are
                    // removed from the set, a duplicate is pushed to incorrect on its second
                    // occurrence.
                    if (!initfSet.contains(ansarray[i])) {
                        incorrect.getValue().push(ansarray[i]);
                    }
                    initfSet.remove(ansarray[i]);
                }
                  
                // Expected entries the user left out form the correct stack, asked about later in
                // state 3.
                for (Object str : initfSet) {
                    correct.getValue().push((String) str);
                }                
                // A fully right answer moves to the next cell. Popping shrinks lrcellstk, which
                // changes the index clrQues_Gen uses into cellkeyarr and symbolnoarr.
                if (incorrect.getValue().size() == 0 && correct.getValue().size() == 0) 
                {
                    if (lrcellstk.getValue().size() != 0) {
                        lrcell.setValue(lrcellstk.getValue().pop());
                    }
                } else {
                    state.setValue(2);
                    ans.setValue(null);
                }
            }
        }

        // The new holders wrap the same stack objects, so pushes and pops inside clrQues_Gen act
        // on the caller's stacks. The copy back below carries out reassigned values such as state,
        // ans, wrong and right.
        RefSupport<Stack<String[]>> ref_lrcellstk = new RefSupport<>(lrcellstk.getValue());
        RefSupport<Integer> ref_state = new RefSupport<>(state.getValue());
        RefSupport<String[]> ref_lrcell = new RefSupport<>(lrcell.getValue());
        RefSupport<String> ref_ans = new RefSupport<>(ans.getValue());
        RefSupport<Stack<String>> ref_incorrect = new RefSupport<>(incorrect.getValue());
        RefSupport<Stack<String>> ref_correct = new RefSupport<>(correct.getValue());
        RefSupport<String> ref_wrong = new RefSupport<>(wrong.getValue());
        RefSupport<String> ref_right = new RefSupport<>(right.getValue());

        clrQues_Gen(htable, first, ref_lrcellstk, ref_state, ref_lrcell, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right, symbols, cellkeyarr, symbolnoarr, tableentries);
        lrcellstk.setValue(ref_lrcellstk.getValue());
        state.setValue(ref_state.getValue());
        lrcell.setValue(ref_lrcell.getValue());
        ans.setValue(ref_ans.getValue());
        incorrect.setValue(ref_incorrect.getValue());
        correct.setValue(ref_correct.getValue());
        wrong.setValue(ref_wrong.getValue());
        right.setValue(ref_right.getValue());
        return this.ques;
    }  
}
