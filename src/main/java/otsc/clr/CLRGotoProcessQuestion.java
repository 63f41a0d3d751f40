/*
 * Builds and grades a stepwise quiz on the GOTO operation of canonical LR(1) item sets.
 * CLRGotoQuestion is the entry point: in state 1 it grades the student's list of GOTO items
 * against the expected closure, then hands control to CLRGotoQues_Gen. That method advances a
 * small state machine over shared stacks and item holders, and it stores the next question in the
 * ques field. Wrongly included items go on the incorrect stack and are questioned first, through
 * states 2 and 4. Missed items go on the correct stack and are questioned next, through states 3
 * and 4. When both stacks are empty, the quiz returns to state 1.
 */
package otsc.clr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;

import otsc.QuestionFormat;

public class CLRGotoProcessQuestion {
	/**
	 * Holds the last question built; CLRGotoQuestion returns this field after CLRGotoQues_Gen has
	 * overwritten it for the current state.
	 */
	QuestionFormat ques = new QuestionFormat();

    QuestionFormat question1(ClrClosure sourceclrclosure, String sourcesym, HashSet<ClrItem> displayitemset) throws Exception {
        QuestionFormat ques1 = new QuestionFormat();

        int i = 0;
        String temp = "{";
        for (ClrItem clritem : sourceclrclosure.itemset) {
            String[] itemarr = clritem.itemstr.trim().split(" ");
            // Puts a comma before every item except the first.
            if (i != 0) temp += ",";
            temp += " [" + itemarr[0].trim() + " -> ";
            for (int j = 1; j < itemarr.length; j++) {
                temp += itemarr[j].trim();
            }
            // Lookaheads are stored separated by spaces and are shown joined by " | ".
            String lookahead = clritem.inpsym.replace(" ", " | ");
            temp += ", " + lookahead;
            temp += "]";
            i++;
        }
        temp += " }";
        ques1.setQcontent("If I is the set of items " + temp + " and X is the symbol " + sourcesym + ", then which of the following items will be contained in GOTO(I, X) ?");

        ArrayList<String> options = new ArrayList<String>();
        // The options follow HashSet iteration order, so their order is not fixed between runs.
        for (ClrItem clritem : displayitemset) {
            String[] itemarr = clritem.itemstr.trim().split(" ");
            String newtemp = itemarr[0].trim() + " -> ";
            for (int k = 1; k < itemarr.length; k++) {
                newtemp += itemarr[k].trim() + " ";
            }
            String lookahead = clritem.inpsym.replace(" ", " | ");
            newtemp += ", " + lookahead;
            options.add(newtemp.trim());
        }
        ques1.setOptions(options);

        return ques1;
    }

    /**
     * Asks which GOTO rule justifies clritem; the expected answer is "3" for an item the student
     * wrongly included and "1" or "2" for an item the student missed.
     */
    QuestionFormat question2(ClrItem clritem, ClrClosure sourceclrclosure, String sourcesym) throws Exception {
        QuestionFormat ques2 = new QuestionFormat();

        String[] itemarr = clritem.itemstr.trim().split(" ");
        String temp = "[" + itemarr[0];
        // An empty item string gives an empty head token, and then no arrow is written.
        if (!itemarr[0].isEmpty()) temp += " -> ";
        for (int i = 1; i < itemarr.length; i++) {
            temp += itemarr[i];
        }
        String lookahead = clritem.inpsym.replace(" ", " | ");
        temp += ", " + lookahead;
        temp += "]";

        int i = 0;
        String temp1 = "{";
        for (ClrItem clritem1 : sourceclrclosure.itemset) {
            String[] itemarr1 = clritem1.itemstr.trim().split(" ");
            if (i != 0) temp1 += ",";
            temp1 += " [" + itemarr1[0].trim() + " -> ";
            for (int j = 1; j < itemarr1.length; j++) {
                temp1 += itemarr1[j].trim();
            }
            String lookahead1 = clritem1.inpsym.replace(" ", " | ");
            temp1 += ", " + lookahead1;
            temp1 += "]";
            i++;
        }
        temp1 += " }";

        String ques_subpart = "\n\n1. If [A -> alpha . X beta, a] is in I and X is the symbol, then add [A -> alpha X . beta, a] in GOTO(I, X).\n\n2. If [A -> alpha . B beta, a] is in GOTO(I, X) and B -> gaama is a production, then add the item [B -> . gaama, b] to GOTO(I, X) (where b is first(beta a)), if it is not already there.\n\n3. No valid rule.";

        ques2.setQcontent("By which of the following rule, do you think " + temp + " should be contained in GOTO(I, X), where I is " + temp1 + " and X is " + sourcesym + " ?  " + ques_subpart);
        ques2.setOptions(Arrays.asList("1", "2", "3"));

        return ques2;
    }

    /**
     * Asks a yes/no question about whether a missed item belongs to GOTO(I, X); it is used in
     * state 3.
     */
    QuestionFormat question3(ClrItem correctitem, ClrClosure sourceclrclosure, String sourcesym) throws Exception {
        QuestionFormat ques3 = new QuestionFormat();

        String[] itemarr = correctitem.itemstr.trim().split(" ");
        String temp = "[" + itemarr[0] + " -> ";
        for (int i = 1; i < itemarr.length; i++) {
            temp += itemarr[i];
        }
        String lookahead = correctitem.inpsym.replace(" ", " | ");
        temp += ", " + lookahead;
        temp += "]";

        int i = 0;
        String temp1 = "{";
        for (ClrItem clritem1 : sourceclrclosure.itemset) {
            String[] itemarr1 = clritem1.itemstr.trim().split(" ");
            if (i != 0) temp1 += ",";
            temp1 += " [" + itemarr1[0].trim() + " -> ";
            for (int j = 1; j < itemarr1.length; j++) {
                temp1 += itemarr1[j].trim();
            }
            String lookahead1 = clritem1.inpsym.replace(" ", " | ");
            temp1 += ", " + lookahead1;
            temp1 += "]";
            i++;
        }
        temp1 += " }";

        ques3.setQcontent("Should " + temp + " be a part of GOTO(I, X), where I is " + temp1 + " and X is " + sourcesym + " ?");
        ques3.setOptions(Arrays.asList("Yes", "No"));

        return ques3;
    }

    /**Generate status of questions for stepwise marking
     */
    public void CLRGotoQues_Gen(HashSet<ClrItem> displayitemset, ClrClosure clrclosure, ClrClosure sourceclrclosure, String sourcesym, RefSupport<Integer> state, RefSupport<String> ans, RefSupport<Stack<ClrItem>> incorrect, RefSupport<Stack<ClrItem>> correct, RefSupport<ClrItem> wrong, RefSupport<ClrItem> right, RefSupport<String> warningFlag) throws Exception {
        // States 2, 4 and 3 are checked in that order by separate ifs, so one call can fall
        // through several states when an earlier block changes state and clears ans.
        if (state.getValue() == 1) {
            ques = question1(sourceclrclosure, sourcesym, displayitemset);
        } else {
            if (state.getValue() == 2) {
                // State 2 questions the items the student wrongly included; a null ans means the
                // question has not been asked yet, and "3" (no valid rule) is the correct reply.
                if (ans.getValue() == null || StringSupport.equals(ans.getValue().trim(), "3")) {
                    warningFlag.setValue("0");

                    if (incorrect.getValue().size() != 0) {
                        wrong.setValue(incorrect.getValue().pop());
                        ques = question2(wrong.getValue(), sourceclrclosure, sourcesym);
                    }
                    else {
                        // With no wrong items left, the state moves to 4 with a null answer, so
                        // the state 4 block below runs in this same call.
                        state.setValue(4);
                        ans.setValue(null);
                    }
                }
                else {
                    // Any other answer is wrong: the warning is raised and the same question is
                    // asked again for the same item.
                    warningFlag.setValue("1");
                    ques = question2(wrong.getValue(), sourceclrclosure, sourcesym);
                }
            }

            if (state.getValue() == 4) {
                String ruleno = null;
                if (ans.getValue() != null) {
                    int flag = 0;
                    // Rule 1 applies when the missed item is one of the items produced directly by
                    // GOTO, compared field by field through reflection; any other item came from
                    // closure, so rule 2 applies.
                    for (ClrItem clrItem : clrclosure.itemsetbygoto) {
                        if (EqualsBuilder.reflectionEquals(clrItem, right.getValue())) {
                            flag = 1;
                            break;
                        }
                    }
                    if (flag == 1) ruleno = "1";
                    else ruleno = "2";
                }

                if (ans.getValue() == null || StringSupport.equals(ans.getValue().trim(), ruleno)) {
                    warningFlag.setValue("0");

                    // With no missed items left, the quiz goes back to state 1 and asks the
                    // opening question again.
                    if (correct.getValue().size() == 0) {
                        state.setValue(1);
                        ans.setValue(null);
                        ques = question1(sourceclrclosure, sourcesym, displayitemset);
                    }
                    else {
                        // Pops the next missed item and clears ans, so the state 3 block below
                        // asks question3 for it without a warning.
                        right.setValue(correct.getValue().pop());
                        state.setValue(3);
                        ans.setValue(null);
                    }
                }
                else {
                    // A wrong rule number repeats the rule question for the same item with the
                    // warning raised.
                    warningFlag.setValue("1");
                    ques = question2(right.getValue(), sourceclrclosure, sourcesym);
                }
            }

            if (state.getValue() == 3) {
                // Only "Yes" or "yes" is accepted; the state moves to 4 and the rule question is
                // asked, and its answer is checked on the next call.
                if (ans.getValue() != null && (StringSupport.equals(ans.getValue().trim(), "Yes") || StringSupport.equals(ans.getValue().trim(), "yes"))) {
                    warningFlag.setValue("0");
                    state.setValue(4);
                    ques = question2(right.getValue(), sourceclrclosure, sourcesym);
                }
                else {
                    // Every item on the correct stack belongs in GOTO, so "No" or any other text
                    // counts as wrong; a null answer means the question is being asked for the
                    // first time.
                    if (ans.getValue() != null) warningFlag.setValue("1");
                    else warningFlag.setValue("0");
                    ques = question3(right.getValue(), sourceclrclosure, sourcesym);
                }
            }
        }
    }

    /**Generate question
     */
    public QuestionFormat CLRGotoQuestion(HashSet<ClrItem> displayitemset, RefSupport<Stack<ClrClosure>> itemsetstk, RefSupport<Stack<ClrClosure>> sourceitemsetstk, RefSupport<Stack<String>> symbolstk, RefSupport<ClrClosure> clrclosure, RefSupport<ClrClosure> sourceclrclosure, RefSupport<String> sourcesym, RefSupport<Integer> state, RefSupport<String> ans, RefSupport<Stack<ClrItem>> incorrect, RefSupport<Stack<ClrItem>> correct, RefSupport<ClrItem> wrong, RefSupport<ClrItem> right, RefSupport<String> warningFlag, Hashtable htable, Hashtable first) throws Exception {

        // In state 1 a non-null ans is the student's reply to question1, and it is graded here
        // before the state machine runs.
        if (state.getValue() == 1) {
            // Copies the expected items; those still left after matching are the ones the student
            // missed.
            HashSet<ClrItem> initfSet = new HashSet<ClrItem>();
            for (ClrItem clrItem : clrclosure.getValue().itemset) {
                initfSet.add(clrItem);
            }
            if (ans.getValue() != null) {
                // Entries are separated by two spaces; for example, "E -> . E + T , $ | +" splits
                // into the core "E . E + T" and the lookaheads "$ +", which matches the stored
                // itemstr format.
                String ansarray[] = ans.getValue().trim().split("  ");
                for (int i = 0; i < ansarray.length; i++) {

                    // Each entry holds ", " followed by its lookaheads. Without it, the entry
                    // has no lookaheads and matches no item.
                    String ansarr[] = ansarray[i].trim().split(", ");
                    String temp = StringUtils.remove(ansarr[0], "-> ").trim();
                    String lookahead = ansarr.length > 1 ? ansarr[1].replaceAll(" \\| ", " ") : "";
                    ClrItem inititem = new ClrItem(temp, lookahead, null, htable, first, 1);

                    int flag = 0;
                    for (ClrItem clritem : clrclosure.getValue().itemset) {
                        // An entry matches when the core string and the lookaheads are equal,
                        // and a repeated entry matches too.
                        if (StringSupport.equals(inititem.itemstr, clritem.itemstr) && inititem.inpsymset.equals(clritem.inpsymset)) {
                            initfSet.remove(clritem);
                            flag = 1;
                            break;
                        }
                    }
                    // An entry that matches no expected item was wrongly included, so it is queued
                    // for question2.
                    if (flag == 0) {
                        incorrect.getValue().push(inititem);
                    }
                }
                // The push order, and so the questioning order, follows HashSet iteration.
                for (Object s : initfSet.toArray())
                    correct.getValue().push((ClrItem) s);

                // A fully correct answer moves on to the next closure; the three stacks are popped
                // together, so they must hold matching entries in the same order, and state stays
                // 1.
                if (incorrect.getValue().size() == 0 && correct.getValue().size() == 0) {
                    if (!itemsetstk.getValue().isEmpty()) {
                        clrclosure.setValue(itemsetstk.getValue().pop());
                        sourceclrclosure.setValue(sourceitemsetstk.getValue().pop());
                        sourcesym.setValue(symbolstk.getValue().pop());
                    }
                }
                else {
                    // Moves to state 2 with ans cleared, so CLRGotoQues_Gen starts by questioning
                    // the first wrongly included item.
                    state.setValue(2);
                    ans.setValue(null);
                }
            }
        }
        // The fresh wrappers share the same Stack objects, so pops inside CLRGotoQues_Gen change
        // the caller's stacks directly, while the scalar results are copied back below.
        RefSupport<Integer> state1 = new RefSupport<Integer>(state.getValue());
        RefSupport<String> ans1 = new RefSupport<String>(ans.getValue());
        RefSupport<Stack<ClrItem>> incorrect1 = new RefSupport<Stack<ClrItem>>(incorrect.getValue());
        RefSupport<Stack<ClrItem>> correct1 = new RefSupport<Stack<ClrItem>>(correct.getValue());
        RefSupport<ClrItem> wrong1 = new RefSupport<ClrItem>(wrong.getValue());
        RefSupport<ClrItem> right1 = new RefSupport<ClrItem>(right.getValue());
        RefSupport<String> warningFlag1 = new RefSupport<String>(warningFlag.getValue());
        CLRGotoQues_Gen(displayitemset, clrclosure.getValue(), sourceclrclosure.getValue(), sourcesym.getValue(), state1, ans1, incorrect1, correct1, wrong1, right1, warningFlag1);
        state.setValue(state1.getValue());
        ans.setValue(ans1.getValue());
        incorrect.setValue(incorrect1.getValue());
        correct.setValue(correct1.getValue());
        wrong.setValue(wrong1.getValue());
        right.setValue(right1.getValue());
        warningFlag.setValue(warningFlag1.getValue());

        return ques;
    }
}
