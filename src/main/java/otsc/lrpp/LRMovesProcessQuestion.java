/*
 * Drives a quiz on LR parsing moves as a small state machine whose state lives in the caller's
 * holder. State 1 asks for the next move. A wrong answer there records the right and wrong moves
 * and switches to state 2, which asks which action rule would justify the wrong move. State 3 asks
 * whether the right move is correct. State 4 asks which rule justifies the right move and checks
 * the answer against the parsing table. The question built last is kept in the ques field and
 * returned on each call.
 */
package otsc.lrpp;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;

import otsc.QuestionFormat;

public class LRMovesProcessQuestion {

	/**
	 * Returned unchanged when no branch builds a new question, so a call can hand back the
	 * previous question again.
	 */
	QuestionFormat ques = new QuestionFormat();

	QuestionFormat question1(String nextmove, HashSet<String> options) throws Exception {
		QuestionFormat ques1 = new QuestionFormat();
		ques1.setQcontent(nextmove);
		// Copy the option set into a list
		ArrayList<String> optionslist = new ArrayList<String>();
		for (String str : options)
			optionslist.add(str);

		ques1.setOptions(optionslist);
		return ques1;
	}

	/**
	 * The five options match the numbers that state 4 derives from the table: 1 for shift, 2 for
	 * reduce, 3 for accept, 4 for any other entry, and 5 for no valid rule.
	 */
	QuestionFormat question2(String move) throws Exception {
		QuestionFormat ques2 = new QuestionFormat();
		String ques_subpart = "\n\n1. If ACTION[s"
				+ "m" + ", ai] = shift s, the parser executes a shift move, entering the configuration (s0 X1 s1 X2 s2 ... Xm sm ai s, ai+1 ... an $). Here the parser has shifted the current input symbol ai and the next state s = GOTO[sm, ai] onto the stack; ai+1 becomes the new current input symbol."
				+ "\n\n\n"
				+ "2. If ACTION[sm, ai] = reduce A -> beta, then the parser executes a reduce move, entering the configuration (s0 X1 s1 X2 s2 ... Xm-r sm-r A s, ai ai+1 ... an $) where s = GOTO[sm-r, A] and r is the length of beta, the right side of the production. Here the parser first popped 2r symbols off the stack (r state symbols and r grammar symbols), exposing state sm-r. The parser then pushed both A, the left side of the production, and s, the entry for ACTION[sm-r, A], onto the stack. The current input symbol is not changed in a reduce move. For the LR parsers we shall construct,Xm-r+1 ... Xm, the sequence of grammar symbols popped off the stack, will always match beta, the right side of the reducing production.\n\n\n3. If ACTION[sm, ai] = accept, parsing is completed.\n\n\n4. If ACTION[sm, ai] = error, the parser has discovered an error and calls an error recovery routine.\n\n\n5. No valid rule";
		ques2.setQcontent("By which of the following rule, do you think " + move
				+ " should be the next move?   " + ques_subpart);
		ques2.setOptions(Arrays.asList("1", "2","3","4","5"));
		return ques2;
	}

	QuestionFormat question3(String right) throws Exception {
		QuestionFormat ques3 = new QuestionFormat();
		ques3.setQcontent("Probably " + StringSupport.Trim(right) + " should be the next move. What do you think ?");
		ques3.setOptions(Arrays.asList("Yes", "No"));
		return ques3;
	}

	private void lrMoveQues_Gen(Hashtable slrtable, Hashtable symbols, RefSupport<String> currentmove,
			RefSupport<Stack<String>> movesstk, RefSupport<String> nextmove, RefSupport<Integer> state,
			RefSupport<String> ans, RefSupport<String> wrong, RefSupport<String> right, HashSet<String> options)
			throws Exception {

		// The state checks are not exclusive. A branch that changes the state lets the later
		// checks run in the same call, so answer 5 in state 2 passes through the state 4 check,
		// which finds no answer and sets state 3, and then into the state 3 check.
		if (state.getValue() == 1) {
			ques = question1(nextmove.getValue(), options);
		} else {
			if (state.getValue() == 2) {
				// Any answer other than 5 keeps state 2 and repeats the rule question for the
				// wrong move.
				if (ans.getValue() != null && StringSupport.equals(ans.getValue(),"5")) {
					state.setValue(4);
					ans.setValue(null);
				} else {
					System.out.println(
							"==============================Hint Problem=================================\n");
					ques = question2(wrong.getValue());

				}

			}
			// LR Moves
			if (state.getValue() == 4) {
				String ruleno = null;
				if (ans.getValue() != null) {
					// The current move must read "stack tokens  input tokens", with two spaces
					// between the parts. The last stack token names the row and the first input
					// token picks the column, so "0 E 1  + id $" reads row 1 in the column of +.
					String[] currentmovearr = currentmove.getValue().split("  ");
					String[] stackstr = currentmovearr[0].split(" ");
					String[] inputstr = currentmovearr[1].split(" ");
					int symno = (int) symbols.get(inputstr[0]);
					String[][] part = (String[][]) slrtable.get(stackstr[stackstr.length - 1]);

					// Only the first word of the cell's first entry decides the rule number: "s 5"
					// gives 1, "r 2" gives 2, "acc" gives 3 and anything else gives 4.
					String[] actionstr = part[symno][0].split(" ");
					if (StringSupport.equals(actionstr[0],"s"))
						ruleno = "1";
					else if (StringSupport.equals(actionstr[0],"r"))
						ruleno = "2";
					else if (StringSupport.equals(actionstr[0],"acc"))
						ruleno = "3";
					else
						ruleno = "4";
				}
				// With no answer yet, the machine goes on to state 3 and asks for confirmation of
				// the right move.
				if (ans.getValue() == null) {
					state.setValue(3);

				} else if (StringSupport.equals(ans.getValue(),ruleno)) {
					state.setValue(1);
					ans.setValue(null);
					System.out.println("Continue with parsing.....");
					ques = question1(nextmove.getValue(), options);
				} else {
					System.out.println(
							"==============================Hint Problem=================================\n");
					ques = question2(right.getValue());
				}
			}
			if (state.getValue() == 3) {
				// Yes or yes sets state 4 and asks which rule gives the right move; the state 4
				// check then handles the answer on the next call.
				if (StringSupport.equals(ans.getValue(),"Yes")) {
					state.setValue(4);
					System.out.println(
							"==============================Hint Problem=================================\n");
					ques = question2(right.getValue());
				} else if (StringSupport.equals(ans.getValue(),"yes")) {
					state.setValue(4);
					System.out.println(
							"==============================Hint Problem=================================\n");
					ques = question2(right.getValue());
				} else {
					System.out.println(
							"==============================Hint Problem=================================\n");
					ques = question3(right.getValue());
				}
			}
		}

	}

	/**
	 * Checks a state 1 answer before generating the next question. A matching answer makes the
	 * pending move current and pops the following one from the moves stack; when the stack is
	 * empty both stay as they are, so the same question comes back.
	 */
	public QuestionFormat lrMovesQuestion(Hashtable slrtable, Hashtable symbols, RefSupport<String> currentmove,
			RefSupport<Stack<String>> movesstk, RefSupport<String> nextmove, RefSupport<Integer> state,
			RefSupport<String> ans, RefSupport<String> wrong, RefSupport<String> right, HashSet<String> options)
			throws Exception {

		// Submission: Next move loop
		if ((state.getValue() == 1) && ans.getValue() != null ) {
			if (StringSupport.equals(nextmove.getValue(), ans.getValue())) {
				if(movesstk.getValue().size()!=0)
				{
				currentmove.setValue(nextmove.getValue());
				nextmove.setValue(movesstk.getValue().pop());
				}

			} else {
				right.setValue(nextmove.getValue());
				wrong.setValue(ans.getValue());
				// Switching to mismatch question stage
				state.setValue(2);
				ans.setValue(null);
			}
		}

		// The values go into fresh holders for the generator and are copied back afterwards, so
		// the caller's holders end with the updated values. The moves stack is the same object
		// throughout, so a pop changes the caller's stack.
		RefSupport<String> refcurrentmove = new RefSupport<String>(currentmove.getValue());
		RefSupport<Stack<String>> refmovesstk = new RefSupport<Stack<String>>(movesstk.getValue());
		RefSupport<String> refnextmove = new RefSupport<String>(nextmove.getValue());
		RefSupport<Integer> refstate = new RefSupport<Integer>(state.getValue());
		RefSupport<String> refans = new RefSupport<String>(ans.getValue());
		RefSupport<String> refwrong = new RefSupport<String>(wrong.getValue());
		RefSupport<String> refright = new RefSupport<String>(right.getValue());

		lrMoveQues_Gen(slrtable, symbols, refcurrentmove, refmovesstk, refnextmove, refstate, refans, refwrong,
				refright, options);

		currentmove.setValue(refcurrentmove.getValue());
		movesstk.setValue(refmovesstk.getValue());
		nextmove.setValue(refnextmove.getValue());
		state.setValue(refstate.getValue());
		ans.setValue(refans.getValue());
		wrong.setValue(refwrong.getValue());
		right.setValue(refright.getValue());

		return ques;
	}

}
