/*
 * Runs console quizzes over a grammar's tables and parser structures, with one method per quiz
 * kind: LL, SLR and CLR tables, their hint rounds, closures, gotos, canonical sets and parsing
 * moves. Each method wraps its working values in RefSupport holders and lets a processor class
 * build the next QuestionFormat and update the holders. It then unpacks the holders, prints the
 * question and its options, reads one line from standard input and calls itself with the updated
 * values and the new answer. A quiz ends when the processor's success test passes, or, in type-2
 * table mode, when the cell stack runs out. The previous_question, previous_row and previous_col
 * fields are instance state shared by every method, so two quizzes run on one object compare
 * against each other's last question.
 */
package otsc;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Scanner;
import java.util.Stack;

import otsc.clr.CLRCanSetProcessQuestion;
import otsc.clr.CLRClosureProcessQuestion;
import otsc.clr.CLRGotoLevel2ProcessQuestion;
import otsc.clr.CLRGotoProcessQuestion;
import otsc.clr.CLRProcessQuestion;
import otsc.clr.CLRType2ProcessQuestion;
import otsc.clr.ClrClosure;
import otsc.clr.ClrItem;
import otsc.ff.ProcessQuestion;
import otsc.grampp.PrintCell;
import otsc.ll.LLMovesProcessQuestion;
import otsc.ll.LLParsingMoves;
import otsc.ll.LLProcessQuestion;
import otsc.ll.LLType2ProcessQuestion;
import otsc.ll.PrintLLMoves;
import otsc.lrpp.LRMovesProcessQuestion;
import otsc.lrpp.LRParsing;
import otsc.lrpp.PrintLRMoves;
import otsc.slr.SLRClosureProcessQuestion;
import otsc.slr.SLRGotoLevel2ProcessQuestion;
import otsc.slr.SLRGotoProcessQuestion;
import otsc.slr.SLRProcessQuestion;
import otsc.slr.SLRType2ProcessQuestion;
import otsc.slr.SlrClosure;
import otsc.slr.SlrItem;

public class QuestionSet 
{
	/**
	 * Text of the last question shown by any method of this instance. Each method compares it with
	 * the processor's new question to detect that the processor has stopped advancing. It starts
	 * as null.
	 */
	String previous_question=null;
	/**
	 * Table row and column of the last shown question, written only by the table and hint-round
	 * methods. Because the success tests use && from left to right, equals() is called on these
	 * only after the state or stack test and the question-text test have passed.
	 */
	String previous_row=null;
	String previous_col=null;
	/**
	 * Starts at 1 and is overwritten with the current state just before the recursive call in the
	 * closure, goto and level-2 goto methods.
	 */
	int prevstate=1;
	
	/**
	 * Runs the quiz handled by ProcessQuestion. That processor receives the grammar tables plus
	 * the running state, symbol, answer, incorrect and correct stacks and the wrong and right
	 * strings, and may replace any of them through the holders. The unpacked values feed the next
	 * recursive call, so what the processor changes in one round is what it sees in the next. ch
	 * and startsym are passed through unchanged on every round.
	 */
	public void questionSetGeneration(Hashtable htable, Hashtable first, Hashtable follow, Stack<String> nonterminals, HashSet<String> terminals, int state, String sym, String ans, Stack<String> incorrect, Stack<String> correct, String wrong, String right, int ch, String startsym) throws Exception
	{
		ProcessQuestion processQ=new ProcessQuestion();
		RefSupport<Stack<String>> refnonterminals=new RefSupport<>(nonterminals);
		RefSupport<Integer> refstate=new RefSupport<>(Integer.valueOf(state));
		RefSupport<String> refsym=new RefSupport<>(sym);
		RefSupport<String> refans=new RefSupport<>(ans);
		RefSupport<Stack<String>> refincorrect=new RefSupport<>(incorrect);
		RefSupport<Stack<String>> refcorrect=new RefSupport<>(correct);
		RefSupport<String> refwrong=new RefSupport<>(wrong);
		RefSupport<String> refright=new RefSupport<>(right);
		// ans is the caller's initial value on the first round and, after that, the line typed at
		// the end of the previous round. The processor therefore sees each answer one call after
		// the question it answered.
		QuestionFormat ques=processQ.question(htable,first,follow,refnonterminals, terminals, refstate, refsym, refans, refincorrect, refcorrect, refwrong, refright, ch, startsym);
		// Copying every holder back matters: without it the recursive call would resend the values
		// from before the processor ran, and the quiz would not move on.
		nonterminals=refnonterminals.getValue();
		state=refstate.getValue().intValue();
		sym=refsym.getValue();
		ans=refans.getValue();
		incorrect=refincorrect.getValue();
		correct=refcorrect.getValue();
		wrong=refwrong.getValue();
		right=refright.getValue();
		
		// finished once the processor repeats the same question in its initial state
		if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question))
		{
			System.out.println("Success");
			return;
		}
		// Blank-line-separated paragraphs are printed one per println, each followed by an empty
		// line. For content "A\n\nB" this prints A, an empty line, B and another empty line.
		String question[]=ques.getQcontent().split("\n\n");
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
		System.out.println();
		System.out.println();
		List<String> answerchoices=ques.getOptions();
		// All options go on one line, each followed by ten spaces, including the last one.
		for(int i=0;i<answerchoices.size();i++)
			System.out.print(answerchoices.get(i)+"          ");
		System.out.println();
		System.out.println();
		// A new Scanner over System.in is created for every question. nextLine blocks until the
		// user ends a line, and throws NoSuchElementException if standard input has ended.
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		// The question is stored only after it has been shown. The next round's success test
		// therefore compares the processor's next question with this one.
		previous_question=ques.getQcontent();
		// Recursion is the loop here. Each answered question adds one call frame, and this method
		// returns only after Success is printed, unwinding through all the frames.
		questionSetGeneration(htable,first,follow,nonterminals, terminals, state, sym, ans, incorrect, correct, wrong, right, ch, startsym);
	}
	
	/**
	 * Runs an LL table quiz in one of two modes chosen by type. For any type other than "2",
	 * llQuestion drives progress over llcellstk, and the method stops with Success on a repeated
	 * state-1 question at the same row and column. For type "2" the method walks the cell stack
	 * itself: it scores each answer against the first entry of the answered cell and pushes the
	 * cell number of each miss onto the stack held by sizestk, which the caller can read after the
	 * return. terminals, cellkeyarr and terminalnoarr are only read.
	 */
	public  void llQuestionSetGeneration(Hashtable htable, Hashtable first,Stack<String[]> llcellstk, int state,String llcell[], String ans, Stack<String> incorrect, Stack<String> correct, String wrong, String right, Hashtable terminals, String[] cellkeyarr, int[] terminalnoarr, String type, RefSupport<Stack<Integer>> sizestk, Stack<Integer> cellnostk) throws Exception
	{
		QuestionFormat ques=new QuestionFormat();
		LLProcessQuestion LLprocessQ=new LLProcessQuestion();
		if(!type.equals("2"))
		{
			RefSupport<Stack<String[]>> refllcellstk=new RefSupport<>(llcellstk);
			RefSupport<Integer> refstate=new RefSupport<>(Integer.valueOf(state));
			RefSupport<String[]> refllcell=new RefSupport<>(llcell);
			RefSupport<String> refans=new RefSupport<>(ans);
			RefSupport<Stack<String>> refincorrect=new RefSupport<>(incorrect);
			RefSupport<Stack<String>> refcorrect=new RefSupport<>(correct);
			RefSupport<String> refwrong=new RefSupport<>(wrong);
			RefSupport<String> refright=new RefSupport<>(right);
			ques=LLprocessQ.llQuestion(htable,first,refllcellstk, refstate, refllcell, refans, refincorrect, refcorrect, refwrong, refright, terminals, cellkeyarr, terminalnoarr);
			llcellstk=refllcellstk.getValue();
			state=refstate.getValue().intValue();
			llcell=refllcell.getValue();
			ans=refans.getValue();
			incorrect=refincorrect.getValue();
			correct=refcorrect.getValue();
			wrong=refwrong.getValue();
			right=refright.getValue();
			// Row and column are compared as well, so an identical question text for a different
			// cell does not end the quiz.
			if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question) && previous_row.equals(ques.getTablerow()) && previous_col.equals(ques.getTablecol()))
			{
				System.out.println("Success");
				return;
			}
		}
		else
		{
			// type 2: check the previous answer, then ask about the next cell on the stack
			if(ans!=null)
			{
				Integer cellno=cellnostk.pop();
				// A miss pushes both the typed text onto incorrect and the popped cell number onto
				// the caller's size stack; a match changes neither. Example: with llcell[0] equal
				// to "a" and the answer "b", "b" and that cell number are pushed.
				if(!ans.equals(llcell[0]))
				{
					incorrect.push(ans);
					sizestk.getValue().push(cellno);
				}
				// Once llcellstk is empty, the quiz ends right after the last answer is scored,
				// with no Success line and no further question.
				if(llcellstk.empty())
					return;
				llcell=llcellstk.pop();
			}
			// Both arrays are indexed by the stack size after the pop, so they need an entry for
			// every size from the starting size down to 0. Example: with three cells on llcellstk
			// before a pop, the popped cell is asked with index 2, and the following rounds use 1
			// and then 0.
			String cellkey=cellkeyarr[llcellstk.size()];
			int terminalno=terminalnoarr[llcellstk.size()];
			System.out.println("================================Problem===================================\n");
			// The question is built from the cell key and terminal number. llcell[0] is the text
			// the next round accepts as correct.
			ques=LLprocessQ.question1(htable,cellkey,terminals,terminalno);
		}
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
		System.out.println();
		List<String> answerchoices=ques.getOptions();
		for(int i=0;i<answerchoices.size();i++)
			System.out.print(answerchoices.get(i)+"  ");
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		previous_question=ques.getQcontent();
		previous_row = ques.getTablerow();
		previous_col = ques.getTablecol();
		// A fresh holder wraps the same stack for the recursive call, and its value is copied back
		// into the caller's holder afterwards. A replacement made deeper in the chain therefore
		// reaches the original caller.
		RefSupport<Stack<Integer>> refsizestk=new RefSupport<>(sizestk.getValue());
		llQuestionSetGeneration(htable,first,llcellstk, state, llcell, ans, incorrect, correct, wrong, right,terminals, cellkeyarr, terminalnoarr, type, refsizestk, cellnostk); 
		sizestk.setValue(refsizestk.getValue());
	}
	
	/**
	 * Runs the LL hint round. LLType2ProcessQuestion receives the answer, the item number
	 * sizeitem, the stack sizestk, the derivations, the user-filled table, the reference table
	 * lltable and the incorrect stack. It may replace the answer, sizeitem, sizestk, the user
	 * table and incorrect. Each round parses the input string stored for the current sizeitem with
	 * the user-filled table and prints those moves before the question text.
	 */
	public  void llType2QuestionSetGeneration(String ans,Integer sizeitem,Stack<Integer> sizestk,String derivations[],Hashtable<String, String[][]> userdefinedlltable,Hashtable<String, String[][]> lltable,Stack<String> incorrect, Hashtable terminals,String cellkeys[],String terminalnostrarr[],Hashtable<String, String[][]> htable,Hashtable<Integer,String> inputstring,String startsym) throws Exception
	{
		LLType2ProcessQuestion LLtype2processQ=new LLType2ProcessQuestion();
		RefSupport<String> refans=new RefSupport<>(ans);
		RefSupport<Integer> refsizeitem=new RefSupport<>(sizeitem);
		RefSupport<Stack<Integer>> refsizestk=new RefSupport<>(sizestk);
		RefSupport<Hashtable<String, String[][]>> refuserdefinedlltable=new RefSupport<>(userdefinedlltable);
		RefSupport<Stack<String>> refincorrect=new RefSupport<>(incorrect);
		// flag starts at 0. indicator and sizeindicator are created empty, and indicator is
		// unboxed in the success test, so the processor must store an Integer in it on every call.
		RefSupport<Integer> refflag=new RefSupport<>(Integer.valueOf(0));
		RefSupport<Integer> refindicator=new RefSupport<>();
		RefSupport<Integer> refsizeindicator=new RefSupport<>();
		System.out.println("==============================Hint Problem=================================\n");
		QuestionFormat ques=LLtype2processQ.LLType2Question(refans, refsizeitem, refsizestk, derivations, refuserdefinedlltable,lltable,refincorrect, terminals, cellkeys, terminalnostrarr, htable, refflag, refindicator, refsizeindicator);
		ans=refans.getValue();
		sizeitem=refsizeitem.getValue();
		sizestk=refsizestk.getValue();
		userdefinedlltable=refuserdefinedlltable.getValue();
		incorrect=refincorrect.getValue();
		// The quiz ends only when sizestk is empty, the question text, row and column all repeat
		// the previous ones, and the indicator is 0. If any of these fails, another round follows.
		if(sizestk.isEmpty() && StringSupport.equals(ques.getQcontent(),previous_question) && previous_row.equals(ques.getTablerow()) && previous_col.equals(ques.getTablecol()) && refindicator.getValue().intValue()==0)
		{
			System.out.println("Success");
			return;
		}
		// The end marker $ is appended and the string is split on single spaces. Example: "id +
		// id" becomes "id + id $" and the tokens id, +, id, $; two spaces in a row would give an
		// empty token. inputstring must have sizeitem as a key, otherwise get returns null and
		// trim throws.
		String inpstr=inputstring.get(sizeitem).trim()+" $";
		String[] inparr = inpstr.trim().split(" ");
		LLParsingMoves llmoves=new LLParsingMoves();
		// The moves come from the user's table rather than lltable, so the printed trace reflects
		// whatever entries the user has filled in so far.
		llmoves.calMoves(startsym, inparr, terminals, userdefinedlltable);
		// The move list is copied into a String[][] with one row per move, and printmoves receives
		// that row count.
		String list[][]=(String[][]) llmoves.moves.toArray(new String[llmoves.moves.size()][]);
		PrintLLMoves mv=new PrintLLMoves();
		mv.printmoves(list, list.length);
		System.out.println();
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
		System.out.println();
		List<String> answerchoices=ques.getOptions();
		for(int i=0;i<answerchoices.size();i++)
			System.out.print(answerchoices.get(i)+"  ");
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		// These three values are saved for the next round's success test, which needs all three to
		// repeat.
		previous_question=ques.getQcontent();
		previous_row = ques.getTablerow();
		previous_col = ques.getTablecol();
		llType2QuestionSetGeneration(ans,sizeitem,sizestk, derivations, userdefinedlltable, lltable, incorrect, terminals, cellkeys, terminalnostrarr, htable,inputstring, startsym);
	}
	
	/**
	 * Quizzes LL parsing moves. Each round sends movesstk, nextmove, state, the answer, wrong,
	 * right and the option set to LLMovesProcessQuestion and takes back the replaced values;
	 * options is passed unchanged. When the round comes back in state 1 and has not ended, nothing
	 * is printed but a line is still read, so that round waits for input without showing a prompt.
	 */
	public  void llMovesQuestionSetGeneration(Stack<String> movesstk,String nextmove,int state,String ans,String wrong,String right,HashSet<String> options) throws Exception
	{
		LLMovesProcessQuestion LLMovesprocessQ=new LLMovesProcessQuestion();
		RefSupport<Stack<String>> refmovesstk=new RefSupport<>(movesstk);
		RefSupport<String> refnextmove=new RefSupport<>(nextmove);
		RefSupport<Integer> refstate=new RefSupport<>(Integer.valueOf(state));
		RefSupport<String> refans=new RefSupport<>(ans);
		RefSupport<String> refwrong=new RefSupport<>(wrong);
		RefSupport<String> refright=new RefSupport<>(right);
		QuestionFormat ques=LLMovesprocessQ.llMovesQuestion(refmovesstk,refnextmove,refstate,refans,refwrong, refright,options);
		movesstk=refmovesstk.getValue();
		nextmove=refnextmove.getValue();
		state=refstate.getValue().intValue();
		ans=refans.getValue();
		wrong=refwrong.getValue();
		right=refright.getValue();
		if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question))
		{
			System.out.println("Success");
			return;
		}
		String question[]=ques.getQcontent().split("\n\n");
		if(state!=1)
		{
			for(int i=0;i<question.length;i++)
			{
				System.out.println(question[i]);
				System.out.println();
			}
			System.out.println();
			System.out.println();
			List<String> answerchoices=ques.getOptions();
			for(int i=0;i<answerchoices.size();i++)
				System.out.print(answerchoices.get(i)+"          ");
			System.out.println();
			System.out.println();
		}
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		previous_question=ques.getQcontent();
		// The next move and the typed answer pass through StringSupport.Trim before the recursive
		// call; wrong, right and options go on as they are.
		llMovesQuestionSetGeneration(movesstk, StringSupport.Trim(nextmove), state, StringSupport.Trim(ans), wrong, right,options);  
	}
	
	/**
	 * Runs the SLR closure quiz. The processor gets the displayed item set and may replace the
	 * closure stack, the current closure, state, answer, the incorrect and correct item stacks,
	 * the wrong and right items and the warning flag. All of these are unpacked and passed into
	 * the next round, so the warning flag set in one round reaches the processor in the next.
	 */
	public  void SLRClosureQuestionSetGeneration(HashSet<String> displayitemset,Stack<SlrClosure> itemsetstk,SlrClosure slrclosure,int state,String ans,Stack<SlrItem> incorrect,Stack<SlrItem> correct,SlrItem wrong,SlrItem right,String warningFlag) throws Exception
	{
		SLRClosureProcessQuestion slrclPQ = new SLRClosureProcessQuestion();
		RefSupport<Stack<SlrClosure>> ref_itemsetstk = new RefSupport<>(itemsetstk);
		RefSupport<SlrClosure> ref_slrclosure = new RefSupport<>(slrclosure);
		RefSupport<Integer> ref_state = new RefSupport<>(Integer.valueOf(state));
		RefSupport<String> ref_ans = new RefSupport<>(ans);
		RefSupport<Stack<SlrItem>> ref_incorrect = new RefSupport<>(incorrect);
		RefSupport<Stack<SlrItem>> ref_correct = new RefSupport<>(correct);
		RefSupport<SlrItem> ref_wrong = new RefSupport<>(wrong);
		RefSupport<SlrItem> ref_right = new RefSupport<>(right);
		RefSupport<String> refwarningFlag = new RefSupport<>(warningFlag);
		QuestionFormat ques=slrclPQ.SLRClosureQuestion(displayitemset, ref_itemsetstk, ref_slrclosure, ref_state, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right, refwarningFlag);
		itemsetstk = ref_itemsetstk.getValue();
		slrclosure = ref_slrclosure.getValue();
		state = ref_state.getValue().intValue();
		ans = ref_ans.getValue();
		incorrect = ref_incorrect.getValue();
		correct = ref_correct.getValue();
		wrong = ref_wrong.getValue();
		right = ref_right.getValue();
		warningFlag=refwarningFlag.getValue();
		
		if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question))
		{
			System.out.println("Success");
			return;
		}
		
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
		
		System.out.println();
	
		// When the processor supplies no options, the option line is skipped, but an answer line
		// is still read.
		if(!ques.getOptions().isEmpty())
		{
			List<String> answerchoices=ques.getOptions();
			for(int i=0;i<answerchoices.size();i++)
				System.out.print(answerchoices.get(i)+"  ");
		}
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		previous_question=ques.getQcontent();
		// The state is recorded together with the question text before the recursive call.
		prevstate=state;
		SLRClosureQuestionSetGeneration(displayitemset, itemsetstk, slrclosure, state, ans, incorrect, correct, wrong, right, warningFlag);
	}
	
	/**
	 * Runs the SLR goto quiz with the same round structure as the closure quiz. It also threads a
	 * source item-set stack, a symbol stack, a source closure and a source symbol through the
	 * holders, so the processor can move between source sets and symbols across rounds.
	 * displayitemset is the only collection not wrapped.
	 */
	public  void SLRGotoQuestionSetGeneration(HashSet<String> displayitemset,Stack<SlrClosure> itemsetstk,Stack<SlrClosure> sourceitemsetstk,Stack<String> symbolstk,SlrClosure slrclosure,SlrClosure  sourceslrclosure,String sourcesym,int state,String ans,Stack<SlrItem> incorrect,Stack<SlrItem> correct,SlrItem wrong,SlrItem right,String warningFlag) throws Exception
	{
		SLRGotoProcessQuestion slrgotoPQ = new SLRGotoProcessQuestion();
		RefSupport<Stack<SlrClosure>> ref_itemsetstk = new RefSupport<>(itemsetstk);
		RefSupport<Stack<SlrClosure>> ref_sourceitemsetstk = new RefSupport<>(sourceitemsetstk);
		RefSupport<Stack<String>> ref_symbolstk = new RefSupport<>(symbolstk);
		RefSupport<SlrClosure> ref_slrclosure = new RefSupport<>(slrclosure);
		RefSupport<SlrClosure> ref_sourceslrclosure = new RefSupport<>(sourceslrclosure);
		RefSupport<String> ref_sourcesym = new RefSupport<>(sourcesym);
		RefSupport<Integer> ref_state = new RefSupport<>(Integer.valueOf(state));
		RefSupport<String> ref_ans = new RefSupport<>(ans);
		RefSupport<Stack<SlrItem>> ref_incorrect = new RefSupport<>(incorrect);
		RefSupport<Stack<SlrItem>> ref_correct = new RefSupport<>(correct);
		RefSupport<SlrItem> ref_wrong = new RefSupport<>(wrong);
		RefSupport<SlrItem> ref_right = new RefSupport<>(right);
		RefSupport<String> refwarningFlag = new RefSupport<>(warningFlag);
		QuestionFormat ques=slrgotoPQ.SLRGotoQuestion(displayitemset, ref_itemsetstk, ref_sourceitemsetstk, ref_symbolstk, ref_slrclosure, ref_sourceslrclosure, ref_sourcesym, ref_state, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right, refwarningFlag);
		itemsetstk = ref_itemsetstk.getValue();
		sourceitemsetstk = ref_sourceitemsetstk.getValue();
		symbolstk  = ref_symbolstk.getValue();
		slrclosure = ref_slrclosure.getValue();
		sourceslrclosure = ref_sourceslrclosure.getValue();
		sourcesym = ref_sourcesym.getValue();
		state = ref_state.getValue().intValue();
		ans = ref_ans.getValue();
		incorrect = ref_incorrect.getValue();
		correct = ref_correct.getValue();
		wrong = ref_wrong.getValue();
		right = ref_right.getValue();
		warningFlag=refwarningFlag.getValue();
		
		if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question))
		{
			System.out.println("Success");
			return;
		}
		
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
		
		System.out.println();
	
		if(!ques.getOptions().isEmpty())
		{
			List<String> answerchoices=ques.getOptions();
			for(int i=0;i<answerchoices.size();i++)
				System.out.print(answerchoices.get(i)+"  ");
		}
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		previous_question=ques.getQcontent();
		prevstate=state;
		SLRGotoQuestionSetGeneration(displayitemset, itemsetstk, sourceitemsetstk, symbolstk, slrclosure, sourceslrclosure, sourcesym, state, ans, incorrect, correct, wrong, right, warningFlag);
	}
	
	/**
	 * Runs the level-2 SLR goto quiz, where the sources and the wrong, right, incorrect and
	 * correct values are sets rather than single items. cansetarray and htable go to the processor
	 * on every round but are never replaced.
	 */
	public  void SLRGotoLevel2QuestionSetGeneration(SlrClosure cansetarray[],Stack<SlrClosure> itemsetstk,Stack<HashSet<SlrClosure>> sourcestk,Stack<String> symbolstk,SlrClosure slrclosure,HashSet<SlrClosure> sourceslrclosure,String sourcesym,int state,String ans,Stack<HashSet<SlrItem>> incorrect,Stack<HashSet<SlrItem>> correct,HashSet<SlrItem> wrong,HashSet<SlrItem> right,Hashtable htable,String warningFlag) throws Exception
	{
		SLRGotoLevel2ProcessQuestion slrgotol2PQ= new SLRGotoLevel2ProcessQuestion();
		RefSupport<Stack<SlrClosure>> ref_itemsetstk = new RefSupport<>(itemsetstk);
		RefSupport<Stack<HashSet<SlrClosure>>> ref_sourcestk = new RefSupport<>(sourcestk);
		RefSupport<Stack<String>> ref_symbolstk = new RefSupport<>(symbolstk);
		RefSupport<SlrClosure> ref_slrclosure = new RefSupport<>(slrclosure);
		RefSupport<HashSet<SlrClosure>> ref_sourceslrclosure = new RefSupport<>(sourceslrclosure);
		RefSupport<String> ref_sourcesym = new RefSupport<>(sourcesym);
		RefSupport<Integer> ref_state = new RefSupport<>(Integer.valueOf(state));
		RefSupport<String> ref_ans = new RefSupport<>(ans);
		RefSupport<Stack<HashSet<SlrItem>>> ref_incorrect = new RefSupport<>(incorrect);
		RefSupport<Stack<HashSet<SlrItem>>> ref_correct = new RefSupport<>(correct);
		RefSupport<HashSet<SlrItem>> ref_wrong = new RefSupport<>(wrong);
		RefSupport<HashSet<SlrItem>> ref_right = new RefSupport<>(right);
		RefSupport<String> refwarningFlag = new RefSupport<>(warningFlag);
		QuestionFormat ques=slrgotol2PQ.SLRGotoLevel2Question(cansetarray, ref_itemsetstk, ref_sourcestk, ref_symbolstk, ref_slrclosure, ref_sourceslrclosure, ref_sourcesym, ref_state, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right, htable,refwarningFlag);
		itemsetstk = ref_itemsetstk.getValue();
		sourcestk = ref_sourcestk.getValue();
		symbolstk  = ref_symbolstk.getValue();
		slrclosure = ref_slrclosure.getValue();
		sourceslrclosure = ref_sourceslrclosure.getValue();
		sourcesym = ref_sourcesym.getValue();
		state = ref_state.getValue().intValue();
		ans = ref_ans.getValue();
		incorrect = ref_incorrect.getValue();
		correct = ref_correct.getValue();
		wrong = ref_wrong.getValue();
		right = ref_right.getValue();
		warningFlag=refwarningFlag.getValue();
		
		if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question))
		{
			System.out.println("Success");
			return;
		}
		
		// The question is printed as one block without splitting, so blank lines inside it stay as
		// written. The options are separated by three spaces.
		System.out.println(ques.getQcontent());
		System.out.println();
		System.out.println();
		
		if(!ques.getOptions().isEmpty())
		{
			List<String> answerchoices=ques.getOptions();
			for(int i=0;i<answerchoices.size();i++)
				System.out.print(answerchoices.get(i)+"   ");
		}
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		previous_question=ques.getQcontent();
		prevstate=state;
		SLRGotoLevel2QuestionSetGeneration(cansetarray,itemsetstk, sourcestk, symbolstk, slrclosure, sourceslrclosure, sourcesym, state, ans, incorrect, correct, wrong, right, htable,warningFlag);
	}
	
	/**
	 * Runs the SLR table quiz with the same two modes as the LL table quiz. tableentries is passed
	 * to both processor calls and is never replaced. In type-2 mode a Problem banner precedes
	 * every cell question.
	 */
	public  void slrQuestionSetGeneration(Hashtable<String, String[][]> htable, Hashtable first,Stack<String[]> lrcellstk, int state,String lrcell[], String ans, Stack<String> incorrect, Stack<String> correct, String wrong, String right, Hashtable symbols, String[] cellkeyarr,int[] symbolnoarr, String type, RefSupport<Stack<Integer>> sizestk, Stack<Integer> cellnostk,HashSet<String> tableentries) throws Exception
	{
		QuestionFormat ques=new QuestionFormat();
		SLRProcessQuestion SLRprocessQ=new SLRProcessQuestion();
		if(!type.equals("2"))
		{
			RefSupport<Stack<String[]>> ref_lrcellstk=new RefSupport<>(lrcellstk);
			RefSupport<Integer> ref_state=new RefSupport<>(Integer.valueOf(state));
			RefSupport<String[]> ref_lrcell=new RefSupport<>(lrcell);
			RefSupport<String> ref_ans=new RefSupport<>(ans);
			RefSupport<Stack<String>> ref_incorrect=new RefSupport<>(incorrect);
			RefSupport<Stack<String>> ref_correct=new RefSupport<>(correct);
			RefSupport<String> ref_wrong=new RefSupport<>(wrong);
			RefSupport<String> ref_right=new RefSupport<>(right);
			ques=SLRprocessQ.slrQuestion(htable,first,ref_lrcellstk, ref_state, ref_lrcell, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right, symbols, cellkeyarr, symbolnoarr,tableentries);
			lrcellstk=ref_lrcellstk.getValue();
			state=ref_state.getValue().intValue();
			lrcell=ref_lrcell.getValue();
			ans=ref_ans.getValue();
			incorrect=ref_incorrect.getValue();
			correct=ref_correct.getValue();
			wrong=ref_wrong.getValue();
			right=ref_right.getValue();
			if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question) && previous_row.equals(ques.getTablerow()) && previous_col.equals(ques.getTablecol()))
			{
				System.out.println("Success");
				return;
			}
		}
		else
		{
			if(ans!=null)
			{
				Integer cellno=cellnostk.pop();
				// Scoring works as in the LL type-2 branch. cellnostk is popped on every answered
				// round, and only a mismatch with lrcell[0] pushes onto incorrect and onto the
				// caller's size stack.
				if(!ans.equals(lrcell[0])){
					incorrect.push(ans);
					sizestk.getValue().push(cellno);}
				if(lrcellstk.empty())
					return;
				lrcell=lrcellstk.pop();
			}
			// Lookup uses the post-pop stack size, so cellkeyarr and symbolnoarr need indexes from
			// the starting size down to 0.
			String cellkey=cellkeyarr[lrcellstk.size()];
			int terminalno=symbolnoarr[lrcellstk.size()];
			System.out.println("=================================Problem===================================\n");
			ques=SLRprocessQ.question1(htable,cellkey,symbols,terminalno,tableentries);
		}
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
		System.out.println();
		List<String> answerchoices=ques.getOptions();
		for(int i=0;i<answerchoices.size();i++)
			System.out.print(answerchoices.get(i)+"  ");
		// Unlike the LL table quiz, only one empty line follows the options here.
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		previous_question=ques.getQcontent();
		previous_row = ques.getTablerow();
		previous_col = ques.getTablecol();
		// The holder is re-wrapped and copied back, as in the LL table quiz, so the caller's
		// holder ends with the stack left by the deepest round.
		RefSupport<Stack<Integer>> refsizestk=new RefSupport<>(sizestk.getValue());
		slrQuestionSetGeneration(htable, first, lrcellstk, state, lrcell, ans, incorrect, correct, wrong,right, symbols, cellkeyarr, symbolnoarr, type, refsizestk, cellnostk,tableentries);
		sizestk.setValue(refsizestk.getValue());
	}
	
	/**
	 * Runs the SLR hint round. The processor calls mirror the LL hint round, but the user-filled
	 * table is traced with LRParsing, which also receives grammararr and the symbols table.
	 * symbolset is only passed on to the next round.
	 */
	public void slrType2QuestionSetGeneration(String ans,Integer sizeitem,Stack<Integer> sizestk,String derivations[],Hashtable<String, String[][]> userdefinedlrtable,Hashtable<String, String[][]> lrtable,Stack<String> incorrect, Hashtable symbols,String cellkeys[],String symbolnostrarr[],Hashtable<String, String[][]> htable,Hashtable<Integer,String> inputstring,String startsym,String[] grammararr,HashSet<String> symbolset) throws Exception
	{
		SLRType2ProcessQuestion SLRtype2processQ=new SLRType2ProcessQuestion();
		RefSupport<String> refans=new RefSupport<>(ans);
		RefSupport<Integer> refsizeitem=new RefSupport<>(sizeitem);
		RefSupport<Stack<Integer>> refsizestk=new RefSupport<>(sizestk);
		RefSupport<Hashtable<String, String[][]>> refuserdefinedlrtable=new RefSupport<>(userdefinedlrtable);
		RefSupport<Stack<String>> refincorrect=new RefSupport<>(incorrect);
		// flag starts at 0, and the indicator must come back holding a value, because the success
		// test unboxes it.
		RefSupport<Integer> refflag=new RefSupport<>(Integer.valueOf(0));
		RefSupport<Integer> refindicator=new RefSupport<>();
		RefSupport<Integer> refsizeindicator=new RefSupport<>();
		System.out.println("==============================Hint Problem=================================\n");
		QuestionFormat ques = SLRtype2processQ.SLRType2Question(refans, refsizeitem, refsizestk, derivations, refuserdefinedlrtable, lrtable, refincorrect, symbols, cellkeys, symbolnostrarr, htable,refflag,refindicator,refsizeindicator);
		ans=refans.getValue();
		sizeitem=refsizeitem.getValue();
		sizestk=refsizestk.getValue();
		userdefinedlrtable=refuserdefinedlrtable.getValue();
		incorrect=refincorrect.getValue();
		if(sizestk.isEmpty() && StringSupport.equals(ques.getQcontent(),previous_question) && previous_row.equals(ques.getTablerow()) && previous_col.equals(ques.getTablecol()) && refindicator.getValue().intValue()==0)
		{
			System.out.println("Success");
			return;
		}
		// Example: an item string "a b" is parsed as the tokens a, b, $; sizeitem must be a key of
		// inputstring.
		String inpstr=inputstring.get(sizeitem).trim()+" $";
		String[] inparr = inpstr.trim().split(" ");
		LRParsing lrmoves=new LRParsing();
		// The trace uses userdefinedlrtable, as returned by the processor in this round, not
		// lrtable.
		lrmoves.calMoves(startsym, inparr,userdefinedlrtable, grammararr,symbols);
		String list[][]=(String[][]) lrmoves.moves.toArray(new String[lrmoves.moves.size()][]);
		PrintLRMoves mv=new PrintLRMoves();
		mv.printmoves(list, list.length);
		System.out.println();
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
		System.out.println();
		List<String> answerchoices=ques.getOptions();
		for(int i=0;i<answerchoices.size();i++)
			System.out.print(answerchoices.get(i)+"  ");
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		previous_question=ques.getQcontent();
		previous_row = ques.getTablerow();
		previous_col = ques.getTablecol();
		slrType2QuestionSetGeneration(ans,sizeitem,sizestk, derivations, userdefinedlrtable, lrtable, incorrect, symbols, cellkeys, symbolnostrarr, htable,inputstring, startsym,grammararr,symbolset);
	}
	
	/**
	 * Quizzes LR parsing moves. slrtable, symbols and options are passed unchanged on every round.
	 * currentmove, movesstk, nextmove, state, the answer, wrong and right are taken back from
	 * LRMovesProcessQuestion and threaded into the next round. As in the LL moves quiz, a state-1
	 * round that has not ended shows nothing but still reads a line.
	 */
	public  void lrMovesQuestionSetGeneration(Hashtable slrtable,Hashtable symbols,String currentmove,Stack<String> movesstk,String nextmove,int state,String ans,String wrong,String right,HashSet<String> options) throws Exception
	{
		RefSupport<String> refcurrentmove=new RefSupport<>(currentmove);
		RefSupport<Stack<String>> refmovesstk=new RefSupport<>(movesstk);
		RefSupport<String> refnextmove=new RefSupport<>(nextmove);
		RefSupport<Integer> refstate=new RefSupport<>(Integer.valueOf(state));
		RefSupport<String> refans=new RefSupport<>(ans);
		RefSupport<String> refwrong=new RefSupport<>(wrong);
		RefSupport<String> refright=new RefSupport<>(right);
		LRMovesProcessQuestion LRMovesprocessQ=new LRMovesProcessQuestion();
		QuestionFormat ques=LRMovesprocessQ.lrMovesQuestion(slrtable,symbols,refcurrentmove,refmovesstk,refnextmove,refstate,refans,refwrong,refright,options);
		currentmove=refcurrentmove.getValue();
		movesstk=refmovesstk.getValue();
		nextmove=refnextmove.getValue();
		state=refstate.getValue().intValue();
		ans=refans.getValue();
		wrong=refwrong.getValue();
		right=refright.getValue();
		if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question))
		{
			System.out.println("Success");
			return;
		}
		// Paragraphs are split on two blank lines, not one. "A\n\n\nB" prints as A and B, while
		// "A\n\nB" stays a single piece.
		String question[]=ques.getQcontent().split("\n\n\n");
		if(state!=1)
		{
			for(int i=0;i<question.length;i++)
			{
				System.out.println(question[i]);
				System.out.println();
			}
			System.out.println();
			System.out.println();
			List<String> answerchoices=ques.getOptions();
			for(int i=0;i<answerchoices.size();i++)
				System.out.print(answerchoices.get(i)+"          ");
			System.out.println();
			System.out.println();
		}
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		previous_question=ques.getQcontent();
		// The next move and the answer go through StringSupport.Trim before the recursive call, as
		// in the LL moves quiz.
		lrMovesQuestionSetGeneration(slrtable, symbols, currentmove, movesstk, StringSupport.Trim(nextmove), state, StringSupport.Trim(ans), wrong, right, options); 
	}
	
	/**
	 * Runs the CLR closure quiz. It has the same round structure as the SLR closure quiz, but
	 * works with ClrClosure and ClrItem values, and htable and first are passed to the processor
	 * on every round without being replaced.
	 */
	public void CLRClosureQuestionSetGeneration(HashSet<ClrItem> displayitemset,Stack<ClrClosure> itemsetstk,ClrClosure clrclosure,int state,String ans,Stack<ClrItem> incorrect,Stack<ClrItem> correct,ClrItem wrong,ClrItem right,Hashtable htable, Hashtable first, String warningFlag) throws Exception
	{
		CLRClosureProcessQuestion clrclPQ = new CLRClosureProcessQuestion();
		RefSupport<Stack<ClrClosure>> ref_itemsetstk = new RefSupport<>(itemsetstk);
		RefSupport<ClrClosure> ref_clrclosure = new RefSupport<>(clrclosure);
		RefSupport<Integer> ref_state = new RefSupport<>(Integer.valueOf(state));
		RefSupport<String> ref_ans = new RefSupport<>(ans);
		RefSupport<Stack<ClrItem>> ref_incorrect = new RefSupport<>(incorrect);
		RefSupport<Stack<ClrItem>> ref_correct = new RefSupport<>(correct);
		RefSupport<ClrItem> ref_wrong = new RefSupport<>(wrong);
		RefSupport<ClrItem> ref_right = new RefSupport<>(right);
		RefSupport<String> refwarningFlag = new RefSupport<>(warningFlag);
		QuestionFormat ques=clrclPQ.ClrClosureQuestion(displayitemset, ref_itemsetstk, ref_clrclosure, ref_state, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right,htable,first,refwarningFlag);
		itemsetstk = ref_itemsetstk.getValue();
		clrclosure = ref_clrclosure.getValue();
		state = ref_state.getValue().intValue();
		ans = ref_ans.getValue();
		incorrect = ref_incorrect.getValue();
		correct = ref_correct.getValue();
		wrong = ref_wrong.getValue();
		right = ref_right.getValue();
		warningFlag=refwarningFlag.getValue();
		
		if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question))
		{
			System.out.println("Success");
			return;
		}
		
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
	
		System.out.println();
	
		if(!ques.getOptions().isEmpty())
		{
			List<String> answerchoices=ques.getOptions();
			for(int i=0;i<answerchoices.size();i++)
				System.out.print(answerchoices.get(i)+"  ");
		}
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		previous_question=ques.getQcontent();
		// The state is stored before recursing, as in the SLR closure quiz.
		prevstate=state;
		CLRClosureQuestionSetGeneration(displayitemset, itemsetstk, clrclosure, state, ans, incorrect, correct, wrong, right,htable, first, warningFlag);
	}
	
	/**
	 * Runs the CLR goto quiz, which mirrors the SLR goto quiz. The warning flag comes before
	 * htable and first in both this method and the processor call, and neither table is ever
	 * replaced.
	 */
	public  void CLRGotoQuestionSetGeneration(HashSet<ClrItem> displayitemset,Stack<ClrClosure> itemsetstk,Stack<ClrClosure> sourceitemsetstk,Stack<String> symbolstk,ClrClosure clrclosure,ClrClosure sourceclrclosure,String sourcesym,int state,String ans,Stack<ClrItem> incorrect,Stack<ClrItem> correct,ClrItem wrong,ClrItem right,String warningFlag,Hashtable htable, Hashtable first) throws Exception
	{
		CLRGotoProcessQuestion clrgotoPQ = new CLRGotoProcessQuestion();
		RefSupport<Stack<ClrClosure>> ref_itemsetstk = new RefSupport<>(itemsetstk);
		RefSupport<Stack<ClrClosure>> ref_sourceitemsetstk = new RefSupport<>(sourceitemsetstk);
		RefSupport<Stack<String>> ref_symbolstk = new RefSupport<>(symbolstk);
		RefSupport<ClrClosure> ref_clrclosure = new RefSupport<>(clrclosure);
		RefSupport<ClrClosure> ref_sourceclrclosure = new RefSupport<>(sourceclrclosure);
		RefSupport<String> ref_sourcesym = new RefSupport<>(sourcesym);
		RefSupport<Integer> ref_state = new RefSupport<>(Integer.valueOf(state));
		RefSupport<String> ref_ans = new RefSupport<>(ans);
		RefSupport<Stack<ClrItem>> ref_incorrect = new RefSupport<>(incorrect);
		RefSupport<Stack<ClrItem>> ref_correct = new RefSupport<>(correct);
		RefSupport<ClrItem> ref_wrong = new RefSupport<>(wrong);
		RefSupport<ClrItem> ref_right = new RefSupport<>(right);
		RefSupport<String> refwarningFlag = new RefSupport<>(warningFlag);
		QuestionFormat ques=clrgotoPQ.CLRGotoQuestion(displayitemset, ref_itemsetstk, ref_sourceitemsetstk, ref_symbolstk, ref_clrclosure, ref_sourceclrclosure, ref_sourcesym, ref_state, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right, refwarningFlag,htable,first);
		itemsetstk = ref_itemsetstk.getValue();
		sourceitemsetstk = ref_sourceitemsetstk.getValue();
		symbolstk  = ref_symbolstk.getValue();
		clrclosure = ref_clrclosure.getValue();
		sourceclrclosure = ref_sourceclrclosure.getValue();
		sourcesym = ref_sourcesym.getValue();
		state = ref_state.getValue().intValue();
		ans = ref_ans.getValue();
		incorrect = ref_incorrect.getValue();
		correct = ref_correct.getValue();
		wrong = ref_wrong.getValue();
		right = ref_right.getValue();
		warningFlag=refwarningFlag.getValue();
		
		if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question))
		{
			System.out.println("Success");
			return;
		}
		
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
		
		System.out.println();
	
		if(!ques.getOptions().isEmpty())
		{
			List<String> answerchoices=ques.getOptions();
			for(int i=0;i<answerchoices.size();i++)
				System.out.print(answerchoices.get(i)+"  ");
		}
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		previous_question=ques.getQcontent();
		prevstate=state;
		CLRGotoQuestionSetGeneration(displayitemset, itemsetstk, sourceitemsetstk, symbolstk, clrclosure, sourceclrclosure, sourcesym, state, ans, incorrect, correct, wrong, right, warningFlag,htable, first);
	}
	
	/**
	 * Runs the CLR canonical-set quiz. clrtable, cansetarray, cantable, symbols, htable, newsym,
	 * canonicalset and first go unchanged to the processor on every round. Only the state, the
	 * answer, the incorrect stack of item sets, the correct stack of closures and the wrong and
	 * right values are taken back. Unlike the closure and goto methods, it leaves prevstate
	 * untouched.
	 */
	public  void CLRCanSetQuestionSetGeneration(Hashtable clrtable,ClrClosure cansetarray[],Hashtable cantable,Hashtable symbols,Hashtable htable,String newsym,HashSet<ClrClosure> canonicalset,int state,String ans,Stack<HashSet<ClrItem>> incorrect,Stack<ClrClosure> correct,HashSet<ClrItem> wrong,ClrClosure right,Hashtable first) throws Exception
	{
		CLRCanSetProcessQuestion clrcanPQ = new CLRCanSetProcessQuestion();
		RefSupport<Integer> ref_state = new RefSupport<>(Integer.valueOf(state));
		RefSupport<String> ref_ans = new RefSupport<>(ans);
		RefSupport<Stack<HashSet<ClrItem>>> ref_incorrect = new RefSupport<>(incorrect);
		RefSupport<Stack<ClrClosure>> ref_correct = new RefSupport<>(correct);
		RefSupport<HashSet<ClrItem>> ref_wrong = new RefSupport<>(wrong);
		RefSupport<ClrClosure> ref_right = new RefSupport<>(right);
		// newsym and canonicalset are not wrapped, so the processor can change only their
		// contents, never which objects this method holds.
		QuestionFormat ques=clrcanPQ.CLRCanSetQuestion(clrtable,cansetarray,cantable,symbols,htable,newsym,canonicalset,ref_state,ref_ans,ref_incorrect,ref_correct,ref_wrong,ref_right,first);
		state = ref_state.getValue().intValue();
		ans = ref_ans.getValue();
		incorrect = ref_incorrect.getValue();
		correct = ref_correct.getValue();
		wrong = ref_wrong.getValue();
		right = ref_right.getValue();
		
		if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question))
		{
			System.out.println("Success");
			return;
		}
		
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
	
		System.out.println();
	
		if(!ques.getOptions().isEmpty())
		{
			List<String> answerchoices=ques.getOptions();
			for(int i=0;i<answerchoices.size();i++)
				System.out.print(answerchoices.get(i)+"  ");
		}
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		previous_question=ques.getQcontent();
		CLRCanSetQuestionSetGeneration(clrtable,cansetarray,cantable,symbols,htable,newsym,canonicalset, state, ans, incorrect, correct, wrong, right,first);
	}
	
	/**
	 * Runs the CLR level-2 goto quiz. It mirrors the SLR level-2 quiz but adds first, passed
	 * unchanged after the warning flag. The question is again printed as one unsplit block.
	 */
	public  void CLRGotoLevel2QuestionSetGeneration(ClrClosure cansetarray[],Stack<ClrClosure> itemsetstk,Stack<HashSet<ClrClosure>> sourcestk,Stack<String> symbolstk,ClrClosure clrclosure,HashSet<ClrClosure> sourceclrclosure,String sourcesym,int state,String ans,Stack<HashSet<ClrItem>> incorrect,Stack<HashSet<ClrItem>> correct,HashSet<ClrItem> wrong,HashSet<ClrItem> right,Hashtable<String, String[][]> htable,String warningFlag, Hashtable first) throws Exception
	{
		CLRGotoLevel2ProcessQuestion clrgotol2PQ= new CLRGotoLevel2ProcessQuestion();
		RefSupport<Stack<ClrClosure>> ref_itemsetstk = new RefSupport<>(itemsetstk);
		RefSupport<Stack<HashSet<ClrClosure>>> ref_sourcestk = new RefSupport<>(sourcestk);
		RefSupport<Stack<String>> ref_symbolstk = new RefSupport<>(symbolstk);
		RefSupport<ClrClosure> ref_clrclosure = new RefSupport<>(clrclosure);
		RefSupport<HashSet<ClrClosure>> ref_sourceclrclosure = new RefSupport<>(sourceclrclosure);
		RefSupport<String> ref_sourcesym = new RefSupport<>(sourcesym);
		RefSupport<Integer> ref_state = new RefSupport<>(Integer.valueOf(state));
		RefSupport<String> ref_ans = new RefSupport<>(ans);
		RefSupport<Stack<HashSet<ClrItem>>> ref_incorrect = new RefSupport<>(incorrect);
		RefSupport<Stack<HashSet<ClrItem>>> ref_correct = new RefSupport<>(correct);
		RefSupport<HashSet<ClrItem>> ref_wrong = new RefSupport<>(wrong);
		RefSupport<HashSet<ClrItem>> ref_right = new RefSupport<>(right);
		RefSupport<String> refwarningFlag = new RefSupport<>(warningFlag);
		QuestionFormat ques=clrgotol2PQ.CLRGotoLevel2Question(cansetarray, ref_itemsetstk, ref_sourcestk, ref_symbolstk, ref_clrclosure, ref_sourceclrclosure, ref_sourcesym, ref_state, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right, htable,refwarningFlag,first);
		itemsetstk = ref_itemsetstk.getValue();
		sourcestk = ref_sourcestk.getValue();
		symbolstk  = ref_symbolstk.getValue();
		clrclosure = ref_clrclosure.getValue();
		sourceclrclosure = ref_sourceclrclosure.getValue();
		sourcesym = ref_sourcesym.getValue();
		state = ref_state.getValue().intValue();
		ans = ref_ans.getValue();
		incorrect = ref_incorrect.getValue();
		correct = ref_correct.getValue();
		wrong = ref_wrong.getValue();
		right = ref_right.getValue();
		warningFlag=refwarningFlag.getValue();
		
		if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question))
		{
			System.out.println("Success");
			return;
		}
		
		System.out.println(ques.getQcontent());
		System.out.println();
		System.out.println();
		
		if(!ques.getOptions().isEmpty())
		{
			List<String> answerchoices=ques.getOptions();
			for(int i=0;i<answerchoices.size();i++)
				System.out.print(answerchoices.get(i)+"   ");
		}
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		previous_question=ques.getQcontent();
		prevstate=state;
		CLRGotoLevel2QuestionSetGeneration(cansetarray,itemsetstk, sourcestk, symbolstk, clrclosure, sourceclrclosure, sourcesym, state, ans, incorrect, correct, wrong, right, htable,warningFlag, first);
	}
	
	/**
	 * Runs the CLR table quiz in the same two modes as the LL and SLR table quizzes. It shows no
	 * Problem banner, and it hands the question to PrintCell whenever state is 1.
	 */
	public  void clrQuestionSetGeneration(Hashtable<String, String[][]> htable, Hashtable first,Stack<String[]> lrcellstk, int state,String lrcell[], String ans, Stack<String> incorrect, Stack<String> correct, String wrong, String right, Hashtable symbols, String[] cellkeyarr,int[] symbolnoarr, String type, RefSupport<Stack<Integer>> sizestk, Stack<Integer> cellnostk,HashSet<String> tableentries) throws Exception
	{
		QuestionFormat ques=new QuestionFormat();
		CLRProcessQuestion CLRprocessQ=new CLRProcessQuestion();
		if(!type.equals("2"))
		{
			RefSupport<Stack<String[]>> ref_lrcellstk=new RefSupport<>(lrcellstk);
			RefSupport<Integer> ref_state=new RefSupport<>(Integer.valueOf(state));
			RefSupport<String[]> ref_lrcell=new RefSupport<>(lrcell);
			RefSupport<String> ref_ans=new RefSupport<>(ans);
			RefSupport<Stack<String>> ref_incorrect=new RefSupport<>(incorrect);
			RefSupport<Stack<String>> ref_correct=new RefSupport<>(correct);
			RefSupport<String> ref_wrong=new RefSupport<>(wrong);
			RefSupport<String> ref_right=new RefSupport<>(right);
			ques=CLRprocessQ.clrQuestion(htable,first,ref_lrcellstk, ref_state, ref_lrcell, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right, symbols, cellkeyarr, symbolnoarr,tableentries);
			lrcellstk=ref_lrcellstk.getValue();
			state=ref_state.getValue().intValue();
			lrcell=ref_lrcell.getValue();
			ans=ref_ans.getValue();
			incorrect=ref_incorrect.getValue();
			correct=ref_correct.getValue();
			wrong=ref_wrong.getValue();
			right=ref_right.getValue();
			if(state==1 && StringSupport.equals(ques.getQcontent(),previous_question) && previous_row.equals(ques.getTablerow()) && previous_col.equals(ques.getTablecol()))
			{
				System.out.println("Success");
				return;
			}
		}
		else
		{
			if(ans!=null)
			{
				Integer cellno=cellnostk.pop();
				// Scoring as in the other type-2 branches: a mismatch with lrcell[0] records the
				// answer and the popped cell number, and an empty lrcellstk ends the quiz without
				// Success.
				if(!ans.equals(lrcell[0])){
					incorrect.push(ans);
					sizestk.getValue().push(cellno);}
				if(lrcellstk.empty())
					return;
				lrcell=lrcellstk.pop();
			}
			String cellkey=cellkeyarr[lrcellstk.size()];
			int terminalno=symbolnoarr[lrcellstk.size()];
			ques=CLRprocessQ.question1(htable,cellkey,symbols,terminalno,tableentries);
		}
		// The type-2 branch never changes state, so in that mode PrintCell runs for every cell if
		// the caller started in state 1, and for none otherwise.
		if(state==1){new PrintCell(ques);}
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
		System.out.println();
		List<String> answerchoices=ques.getOptions();
		for(int i=0;i<answerchoices.size();i++)
			System.out.print(answerchoices.get(i)+"  ");
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		previous_question=ques.getQcontent();
		previous_row = ques.getTablerow();
		previous_col = ques.getTablecol();
		RefSupport<Stack<Integer>> refsizestk=new RefSupport<>(sizestk.getValue());
		clrQuestionSetGeneration(htable, first, lrcellstk, state, lrcell, ans, incorrect, correct, wrong,right, symbols, cellkeyarr, symbolnoarr, type, refsizestk, cellnostk,tableentries);
		sizestk.setValue(refsizestk.getValue());
	}
	
	/**
	 * Runs the CLR hint round. It mirrors the SLR hint round, including the LRParsing trace of the
	 * user-filled table, but shows no banner and passes every question to PrintCell.
	 */
	public  void clrType2QuestionSetGeneration(String ans,Integer sizeitem,Stack<Integer> sizestk,String derivations[],Hashtable<String, String[][]> userdefinedlrtable,Hashtable<String, String[][]> lrtable,Stack<String> incorrect, Hashtable symbols,String cellkeys[],String symbolnostrarr[],Hashtable<String, String[][]> htable,Hashtable<Integer,String> inputstring,String startsym,String[] grammararr,HashSet<String> symbolset) throws Exception
	{
		CLRType2ProcessQuestion CLRtype2processQ=new CLRType2ProcessQuestion();
		RefSupport<String> refans=new RefSupport<>(ans);
		RefSupport<Integer> refsizeitem=new RefSupport<>(sizeitem);
		RefSupport<Stack<Integer>> refsizestk=new RefSupport<>(sizestk);
		RefSupport<Hashtable<String, String[][]>> refuserdefinedlrtable=new RefSupport<>(userdefinedlrtable);
		RefSupport<Stack<String>> refincorrect=new RefSupport<>(incorrect);
		RefSupport<Integer> refflag=new RefSupport<>(Integer.valueOf(0));
		RefSupport<Integer> refindicator=new RefSupport<>();
		RefSupport<Integer> refsizeindicator=new RefSupport<>();
		QuestionFormat ques = CLRtype2processQ.CLRType2Question(refans, refsizeitem, refsizestk, derivations, refuserdefinedlrtable, lrtable, refincorrect, symbols, cellkeys, symbolnostrarr, htable,refflag,refindicator,refsizeindicator);
		ans=refans.getValue();
		sizeitem=refsizeitem.getValue();
		sizestk=refsizestk.getValue();
		userdefinedlrtable=refuserdefinedlrtable.getValue();
		incorrect=refincorrect.getValue();
		if(sizestk.isEmpty() && StringSupport.equals(ques.getQcontent(),previous_question) && previous_row.equals(ques.getTablerow()) && previous_col.equals(ques.getTablecol()) && refindicator.getValue().intValue()==0)
		{
			System.out.println("Success");
			return;
		}
		// Example: "c d" becomes "c d $", giving the tokens c, d, $.
		String inpstr=inputstring.get(sizeitem).trim()+" $";
		String[] inparr = inpstr.trim().split(" ");
		LRParsing lrmoves=new LRParsing();
		lrmoves.calMoves(startsym, inparr,userdefinedlrtable, grammararr,symbols);
		String list[][]=(String[][]) lrmoves.moves.toArray(new String[lrmoves.moves.size()][]);
		PrintLRMoves mv=new PrintLRMoves();
		mv.printmoves(list, list.length);
		System.out.println();
		// PrintCell is built on every round, after the printed moves and before the question text.
		new PrintCell(ques);
		String question[]=ques.getQcontent().split("\n\n");
		System.out.println();
		for(int i=0;i<question.length;i++)
		{
			System.out.println(question[i]);
			System.out.println();
		}
		System.out.println();
		List<String> answerchoices=ques.getOptions();
		for(int i=0;i<answerchoices.size();i++)
			System.out.print(answerchoices.get(i)+"  ");
		System.out.println();
		System.out.println();
		Scanner in=new Scanner(System.in);
		ans=in.nextLine();
		System.out.println();
		System.out.println();
		// Text, row and column are saved together, because the success test needs all three to
		// repeat along with an empty sizestk and an indicator of 0.
		previous_question=ques.getQcontent();
		previous_row = ques.getTablerow();
		previous_col = ques.getTablecol();
		clrType2QuestionSetGeneration(ans,sizeitem,sizestk, derivations, userdefinedlrtable, lrtable, incorrect, symbols, cellkeys, symbolnostrarr, htable,inputstring, startsym,grammararr,symbolset);
	}
}
