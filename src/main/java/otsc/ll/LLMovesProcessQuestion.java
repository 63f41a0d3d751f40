/*
 * Drives a quiz on LL parsing moves as a small state machine, with the state, the learner's last
 * answer and the expected and wrong moves held in caller-owned RefSupport holders. llMovesQuestion
 * first checks an answer to the next-move question: a match advances through the move stack, and a
 * mismatch switches to state 2. It then hands copies of the holders to llMoveQues_Gen, which picks
 * the next question and may pass through several states in one call. The question built last is
 * kept in the ques field and returned, and the caller fills ans between calls.
 */
package otsc.ll;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Stack;

import otsc.QuestionFormat;

public class LLMovesProcessQuestion 
{
	
	/**
	 * Last question built, returned by llMovesQuestion; when no state branch matches, it keeps the
	 * question from the previous call.
	 */
	QuestionFormat ques = new QuestionFormat();

	QuestionFormat question1(String nextmove, HashSet<String> options) throws Exception
	{
		QuestionFormat ques1 = new QuestionFormat();

		ques1.setQcontent(nextmove);
		ArrayList<String> optionslist = new ArrayList<String>();

		for (String option : options) {
			optionslist.add(option);
		}

		// The end marker "$" is always offered as one more choice besides the given options.
		optionslist.add("$");
		ques1.setOptions(optionslist);
		return ques1;
	}

	QuestionFormat question2(String move) throws Exception
	{
		QuestionFormat ques2 = new QuestionFormat();

		String ques_subpart = "\n\n" + "1. If X = a = $, the parser halts and announces successful completion of parsing." + "\n\n" + "2. If X = a != $, the parser pops X off the stack and advances the input pointer to the next input symbol." + "\n\n" + "3. If X is a nonterminal, the program consults entry M[X, a] of the parsing table M. If M[X, a] = {X -> UVW}, the parser replaces X on top of the stack by WVU. If M[X, a] = ERROR, the parser calls an error recovery routine." + "\n\n" + "4. No valid rule" + "\n\n Note: X is the symbol on top of the stack and a is the current input symbol.";

		// The move named here is whatever the caller passes: the learner's wrong move in state 2,
		// or the expected move in states 3 and 4.
		ques2.setQcontent("By which of the following rule, do you think " + move + " should be the next move?" + "\n\n" + ques_subpart);

		ques2.setOptions(Arrays.asList("1", "2", "3", "4"));
		return ques2;
	}

	QuestionFormat question3(String right) throws Exception
	{
		QuestionFormat ques3 = new QuestionFormat();

		ques3.setQcontent("Probably " + StringSupport.Trim(right)  + " should be the next move. What do you think ?");

		ques3.setOptions(Arrays.asList("Yes", "No"));
		return ques3;
	}

	public void llMoveQues_Gen(RefSupport<Stack<String>> movesstk, RefSupport<String> nextmove, RefSupport<Integer> state, RefSupport<String> ans, RefSupport<String> wrong, RefSupport<String> right, HashSet<String> options) throws Exception
	{
		if (state.getValue() == 1)
		{
			ques = question1(nextmove.getValue(), options);
		}
		else if (state.getValue() == 2)
		{
			// State 2 follows a wrong move, and only answer "4" (no valid rule) moves on. That
			// answer clears ans, so the state 4 block below finds it null and drops to state 3 in
			// this same call. Any other answer, including null on first entry, repeats the rule
			// question about the wrong move.
			if (ans.getValue() != null && (ans.getValue().equals("4")))
			{
				state.setValue(4);
				ans.setValue(null);
				
			}
			else
			{
				System.out.println("==============================Hint Problem=================================\n");
				ques = question2(wrong.getValue());
			}
		}
		if (state.getValue() == 4)
		{
			String ruleno = null;
			if (ans.getValue() != null)
			{
			// The expected rule comes from the shape of nextmove split on double spaces. Exactly
			// two parts that are both "$" give rule 1, any other two parts give rule 2, and any
			// other count gives rule 3; for example "$  $" yields "1".
			String[] nextmovearr = nextmove.getValue().split("  ");
							
				if (nextmovearr.length != 2)
				{
					ruleno = "3";
				}
				else if (nextmovearr[0].equals("$") && nextmovearr[1].equals("$"))
				{
					ruleno = "1";
				}
				else
				{
					ruleno = "2";
				}
			}
			// A null answer means state 4 was only just reached, so the flow moves to state 3 and
			// the block below asks the confirmation question.
			if (ans.getValue() == null)
			{
			state.setValue(3);
			}
			else if (ans.getValue().equals(ruleno))
			{
				// Correct rule: back to state 1, asking again about nextmove, which still holds
				// the move the learner missed.
				state.setValue(1);
				ans.setValue(null);
				System.out.println("Continue with parsing.....");
				ques = question1(nextmove.getValue(), options);
			}
			else //wrong answer
			{
				System.out.println("==============================Hint Problem=================================\n");
				// Wrong rule: the state stays 4 and the rule question about the expected move
				// repeats.
				ques = question2(right.getValue());
			}
		}
		
		
		if (state.getValue() == 3)
		{
			
		// State 3: "Yes" or "yes" accepts the suggested move and leads to the rule question in
		// state 4; anything else, including null, repeats the suggestion.
		if (StringSupport.equals(ans.getValue(), "Yes") || StringSupport.equals(ans.getValue(), "yes"))
		{
			state.setValue(4);
			System.out.println("==============================Hint Problem=================================\n");
			ques = question2(right.getValue());
		}
		else
		{
			System.out.println("==============================Hint Problem=================================\n");
			ques = question3(right.getValue());
		}
		
		}	
		
	}
	
	public QuestionFormat llMovesQuestion(RefSupport<Stack<String>> movesstk, RefSupport<String> nextmove, RefSupport<Integer> state, RefSupport<String> ans, RefSupport<String> wrong, RefSupport<String> right, HashSet<String> options) throws Exception
	{
		//set nextmove...according to answer
		
		if (state.getValue() == 1 && ans.getValue() != null)
		{
			// On a match nextmove becomes the next popped move, and with an empty stack it stays
			// as it is. ans is not cleared, so the generator's state 1 branch still sees it.
			if (StringSupport.equals(nextmove.getValue(), ans.getValue()))
			{
			//if correct answer..pop next move from move stack
				if (movesstk.getValue().size() != 0)
				{
					nextmove.setValue(movesstk.getValue().pop());
				}
				
			}
			else
			{
				// Mismatch: keep the expected and the given move for the hint questions, and clear
				// ans so that state 2 opens with its rule question.
				right.setValue(nextmove.getValue());
				wrong.setValue(ans.getValue());
				state.setValue(2);
				ans.setValue(null);
			}
		}
		//call LLMovequesgen to generate the question:
		
		RefSupport<Stack<String>> refmovesstk = new RefSupport<Stack<String>>(movesstk.getValue());
		RefSupport<String> refnextmove = new RefSupport<String>(nextmove.getValue());
		RefSupport<Integer> refstate = new RefSupport<Integer>(state.getValue());
		RefSupport<String> refans = new RefSupport<String>(ans.getValue());
		RefSupport<String> refwrong = new RefSupport<String>(wrong.getValue());
		RefSupport<String> refright = new RefSupport<String>(right.getValue());
		// The generator works on fresh holders, and its results are copied back into the caller's
		// holders afterwards.
		llMoveQues_Gen(refmovesstk, refnextmove, refstate, refans, refwrong, refright,options);
		movesstk.setValue(refmovesstk.getValue());
		nextmove.setValue(refnextmove.getValue());
		state.setValue(refstate.getValue());
		ans.setValue(refans.getValue());
		wrong.setValue(refwrong.getValue());
		right.setValue(refright.getValue());
		return ques;
	}
}
