/*
 * Reads a grammar file, checks it, turns it into a production table with PARTITION, and prints it.
 * It then asks on standard input for one of nine question kinds. FIRST and FOLLOW are always
 * computed, after any left factoring the user agrees to. The branch for the chosen kind builds an
 * LL table, SLR or CLR item sets, or an LR table from that shared table and the FIRST/FOLLOW sets,
 * and prints all or part of it. It then picks random cells, states or moves and hands them to
 * QuestionSet, which asks the questions. A single Scanner serves every prompt, and results from
 * helper calls come back through RefSupport wrappers.
 */
package otsc;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Stack;

import otsc.clr.CLRParsing;
import otsc.clr.CLRTable;
import otsc.clr.ClrClosure;
import otsc.clr.ClrItem;
import otsc.ff.First;
import otsc.ff.Follow;
import otsc.grampp.FindInitialValues;
import otsc.grampp.GrammarPreprocessing;
import otsc.grampp.GrammarValidity;
import otsc.grampp.SymbolsDivision;
import otsc.inpgen.LLInputStringGeneration;
import otsc.inpgen.LRInputStringGeneration;
import otsc.ll.LLParsing;
import otsc.ll.LLParsingMoves;
import otsc.ll.LLPreprocessing;
import otsc.ll.LeftFactoring;
import otsc.ll.PrintLLMoves;
import otsc.lrpp.Augment;
import otsc.lrpp.GrammarArray;
import otsc.lrpp.GrammarSymbols;
import otsc.lrpp.LRParsing;
import otsc.lrpp.LRPreprocessing;
import otsc.lrpp.PrintLRMoves;
import otsc.lrpp.PrintLRTable;
import otsc.slr.SLRParsing;
import otsc.slr.SlrClosure;
import otsc.slr.SlrItem;

/**
 * Holds no state of its own; everything lives in locals of question, so each call is a separate
 * session.
 */
public class QuestionGenerator {
	
	/**
	 * Runs one whole session for the grammar file at path args and returns the QuestionFormat made
	 * at the start. An invalid grammar, a refused left factoring or a left-recursive LL grammar
	 * ends the JVM through System.exit instead of returning. File and parsing errors propagate as
	 * exceptions.
	 */
	public QuestionFormat question(String args) throws Exception
	{
		QuestionFormat ques = new QuestionFormat();
		// Each line of the file becomes one element of grammar. A file that is not valid UTF-8
		// makes readAllLines throw before any check runs.
		List<String> grammarlist = Files.readAllLines(Paths.get(args), StandardCharsets.UTF_8);
		String grammar[] = grammarlist.toArray(new String[grammarlist.size()]);
		
		GrammarValidity gv = new GrammarValidity();
		// The validity check runs on the raw lines, before any table is built. When it fails, the
		// process exits with status 0.
		Boolean valid = gv.valid(grammar);
		if(!valid) {
			System.out.println("Not a valid grammar");
			System.exit(0);
		}

		Hashtable<String, String[][]> htable=new Hashtable<String, String[][]>();
		
		GrammarPreprocessing gram_p = new GrammarPreprocessing();
		
		
		// The empty table made above is replaced by the one PARTITION returns. Every later step
		// reads that one.
		htable=gram_p.PARTITION(grammar);
		gram_p.print(grammar);
		System.out.println();
		// The start symbol is read from the original lines once. It is reused unchanged as the
		// start of the left-factored grammar built below.
		String startsym=gram_p.STARTSYM(grammar);
		
		System.out.println("Questions can be generated for : ");
		System.out.println("1. FIRST Set");
		System.out.println("2. FOLLOW Set");
		System.out.println("3. LL Parsing Table");
		System.out.println("4. LL Parsing Moves");
		System.out.println("5. SLR Canonical Set");
		System.out.println("6. SLR Parsing Table");
		System.out.println("7. SLR Parsing Moves");
		System.out.println("8. CLR Canonical Set");
		System.out.println("9. CLR Parsing Table");
		System.out.println();
		System.out.println("Enter your choice");
		// One Scanner is shared by every later prompt, and each prompt consumes one whole line, so
		// answers must be given one per line in prompt order.
		Scanner in= new Scanner(System.in);
		// Non-numeric input throws NumberFormatException. Any other number only prints FIRST and
		// FOLLOW.
		int ch=Integer.parseInt(in.nextLine());
		System.out.println();
		// Both checks run for every choice, but only the LL choices 3 and 4 act on them.
		boolean lfactor = gram_p.CHECKLEFTFACTORING(htable);
		boolean lrecursive = gram_p.CHECKLEFTRECURSION(htable);
		//if 3 or 4 specified and left factoring is true
		if((ch == 3 || ch == 4) && lfactor == true)
		{
			// Factoring is offered only to a grammar that is not left-recursive. A grammar that
			// needs factoring and is left-recursive ends the program.
			if(lrecursive == false)
			{
				System.out.println("Grammar requires left factoring.");
				System.out.println("Do you want to left factor the grammar? Y or N");
				String s = in.nextLine();
				// Only "y" or "Y" is taken as yes; any other answer, including an empty line,
				// exits.
				if(StringSupport.equals(s, "y") || StringSupport.equals(s, "Y"))
				{
					// The entries are copied into a separate map before htable is cleared.
					// Clearing first would hand LLFACTORING an empty table. The factored result
					// then replaces htable.
					Hashtable temphtable = new Hashtable();
					for(Object entryObj : htable.entrySet()) {
						Map.Entry entry = (Map.Entry) entryObj;
						temphtable.put(entry.getKey(), entry.getValue());
					}
					htable.clear();
					LeftFactoring Lfactor= new LeftFactoring();
					htable=Lfactor.LLFACTORING(temphtable);
					FindInitialValues fiv = new FindInitialValues();
					// The grammar lines are rebuilt from the factored table with the original
					// start symbol, so the printout below shows the grammar that later steps
					// actually use.
					grammar = fiv.CreateLFGrammar(htable, startsym);
					System.out.println();
					System.out.println("Grammar after Left Factoring");
					System.out.println();
					gram_p.print(grammar);
				}
				else System.exit(0);
			}
			else
			{
				System.out.println("Grammar is left-recursive");
				System.exit(0);
			}
		}
		
		//calculate first set
		First fst= new First();
		// FIRST is computed after any factoring, so it covers the rewritten productions.
		Hashtable first=fst.FIRST(htable);
		
		//call to recursive follow
		Follow flw= new Follow();
		Hashtable follow = new Hashtable();
		// r_FOLLOW gets the set through a RefSupport and may swap in a new object, so follow is
		// read back from the wrapper after the call. Every RefSupport below works the same way.
		RefSupport<Hashtable> reffollow = new RefSupport<Hashtable>(follow);
		flw.r_FOLLOW(htable, first, reffollow, startsym);
		follow = reffollow.getValue();
		
		HashSet<String> symbolset=new HashSet<String>();
		HashSet<String> terminals =new HashSet<String>();
		RefSupport<HashSet<String>> refsymbolset= new RefSupport<HashSet<String>>(symbolset);
		RefSupport<HashSet<String>> refterminals =new RefSupport<HashSet<String>>(terminals);
		//separate the nonterminals and terminals
		new SymbolsDivision(htable,refsymbolset,refterminals);
		symbolset=refsymbolset.getValue();
		terminals =refterminals.getValue();
		// The nonterminals go onto the stack in HashSet iteration order. The pop below takes one
		// of them as sym, the first symbol asked about, and leaves the rest for later questions.
		// An empty set makes pop throw EmptyStackException.
		Stack<String> nonterminals=new Stack<String>();
		for (String s : symbolset) {
			nonterminals.push(s);
		}
		
		// Every QuestionSet call below starts its question count from this state value.
		int state=1;
		String sym=nonterminals.pop();
		String ans=null;
		QuestionSet QS = new QuestionSet();
		
		//Question Generation
		
		if(ch==1)		//first
		{	
			Stack<String> correct = new Stack<String>();
			Stack<String> incorrect = new Stack<String>();
			String wrong= null;
			String right= null;
			QS.questionSetGeneration(htable, first, follow, nonterminals, terminals, state, sym, ans, incorrect, correct, wrong, right, ch,startsym);
		}
		else if(ch==2)  //follow 
		{	
			Stack<String> correct = new Stack<String>();
			Stack<String> incorrect = new Stack<String>();
			String wrong= null;
			String right= null;
			// A FOLLOW set can contain the end marker, so $ joins the answer choices for FOLLOW
			// questions only; FIRST questions leave it out.
			terminals.add("$");
			QS.questionSetGeneration(htable, first, follow, nonterminals, terminals, state, sym, ans, incorrect, correct, wrong, right, ch,startsym);
		}
		else
		{
			// For choices 3 to 9, and for any other number, FIRST and FOLLOW are printed as
			// reference material. No question is asked about them.
			System.out.println();
			System.out.println("FIRST Set");
			fst.PRINTFIRST(first);
			System.out.println();
			System.out.println("FOLLOW Set");
			flw.PRINTFOLLOW(follow);
		}
		
		if(ch==3 || ch==4)   //LL parsing
		{
			Stack<String> correct = new Stack<String>();
			Stack<String> incorrect = new Stack<String>();
			String wrong= null;
			String right= null;
			// Left recursion is rechecked here, since the earlier check only ran when the grammar
			// also needed factoring.
			if(!lrecursive)
			{
				LLParsing lparse=new LLParsing();
				// LLPARSING fills lparse.lltable and lparse.terminals. Its boolean result decides
				// whether level 2 table questions and move questions are allowed.
				boolean unambigous = lparse.LLPARSING(startsym,htable,first,follow);
				if(ch==3)
				{
					String derivations[] = null;
					String cellkeys[] = null;
					String terminalnostrarr[] = null;
					RefSupport<String[]> refderivations= new RefSupport<String[]>(derivations);
					RefSupport<String[]> refcellkeys= new RefSupport<String[]>(cellkeys);
					RefSupport<String[]> refterminalnostrarr= new RefSupport<String[]>(terminalnostrarr);
					
					LLPreprocessing llpp=new LLPreprocessing();
					
					// The table is flattened into three parallel arrays indexed by cell number:
					// the cell's text (or "ERROR"), its key, and its terminal number as a string.
					// All three are indexed with the same cell number below.
					llpp.LLPreprocess(refderivations,refcellkeys,refterminalnostrarr,lparse.lltable);  //used for question generation
					derivations=refderivations.getValue();
					cellkeys=refcellkeys.getValue();
					terminalnostrarr=refterminalnostrarr.getValue();
					
					System.out.println("Level 1         Level 2");
					String type=in.nextLine();
					//level 2 is only asked for an unambiguous table
					if(StringSupport.equals(type, "1") || type.equals("2") && unambigous==true)
					{
						// Only cells that are not "ERROR" can be asked about. If every cell is
						// ERROR, index is empty and nextInt(0) throws IllegalArgumentException.
						HashSet<Integer> indexset =new HashSet<Integer>();
						for(int i=0;i<derivations.length;i++)
						{
							if(!derivations[i].equals("ERROR"))
								indexset.add(i);
						}
						Integer[] index=indexset.toArray(new Integer[indexset.size()]);
						HashSet<Integer> indexnoset=new HashSet<Integer>();
						Random rnd = new Random();
						// The loop stops once four distinct positions are drawn, or every position
						// if there are fewer. With 3 filled cells all 3 are taken; with 10, four
						// of them are taken.
						do{
							indexnoset.add(rnd.nextInt(index.length)); //up to four different random index values
						}while(indexnoset.size()!=index.length && indexnoset.size()<4);
						
						HashSet<Integer> cellnoset=new HashSet<Integer>();
						for(Integer i : indexnoset)
						{
							// Positions in index are mapped back to real cell numbers in the
							// flattened arrays.
							cellnoset.add(index[i]);						//for taking the actual cell number values of  table
						}
						
						Hashtable printedlltable= new Hashtable();
						String[] keys=new String[lparse.terminals.size()];
						RefSupport<Hashtable<String,String[][]>> refprintedlltable = new RefSupport<Hashtable<String,String[][]>>(printedlltable);
						RefSupport<String[]> refkeys= new RefSupport<String[]>(keys);
						// The printable table is built from lltable and the chosen cells, and
						// comes back through refprintedlltable for PRINTPARSINGTABLE.
						llpp.CalcPrintLLTable(refprintedlltable, refkeys, lparse.terminals, lparse.lltable, cellnoset);
						printedlltable = refprintedlltable.getValue();
						keys = refkeys.getValue();
						lparse.PRINTPARSINGTABLE(printedlltable);
						
						String[] llcell=null;
						int[] terminalnoarr=new int[cellnoset.size()];
						String[] cellkeyarr=new String[cellnoset.size()];
						Stack<String[]> llcellstk= new Stack<String[]>();
						Stack<Integer> cellnostk= new Stack<Integer>();
						int i=0;
						// cellkeyarr, terminalnoarr, llcellstk and cellnostk are all filled in the
						// same iteration order. Entry i of the arrays and the matching stack
						// positions therefore describe the same cell.
						for(Integer cellno:cellnoset)
						{
							String cellvalues[]=derivations[cellno].split("  ");
							llcellstk.push(cellvalues);
							cellkeyarr[i]=cellkeys[cellno];
							terminalnoarr[i]=Integer.valueOf(terminalnostrarr[cellno]);
							cellnostk.push(cellno); //making sure the cell numbers are also pushed into the stack
							i++;
						}
						
						// The last cell pushed is popped as the first question; the remaining
						// cells stay on llcellstk for later questions.
						llcell=llcellstk.pop();
						Stack<Integer> sizestk=new Stack<Integer>();
						RefSupport<Stack<Integer>> refsizestk= new RefSupport<Stack<Integer>>(sizestk);
						QS.llQuestionSetGeneration(htable, first, llcellstk, state, llcell, ans, incorrect, correct, wrong, right, lparse.terminals,cellkeyarr,terminalnoarr,type,refsizestk,cellnostk);
						sizestk=refsizestk.getValue();
						// llQuestionSetGeneration fills sizestk through refsizestk. When it comes
						// back empty, the input-string stage is skipped.
						if(sizestk.size()!=0) //calculate string if size!=0
						{
							// Each symbol gets a distinct id, nonterminals first: 2 nonterminals
							// and 3 terminals give ids 0-1 and 2-4. A name found in both sets
							// keeps its terminal id. The end marker "$" heads a column too, so it
							// gets an id like any other terminal.
							terminals.add("$");
							Hashtable<String, Integer> termset=new Hashtable<String, Integer>();
							int symbolid=0;
							for(String symbol : symbolset)
							{
								termset.put(symbol, symbolid);
								symbolid++;
							}
							for(String term : terminals)
							{
								termset.put(term, symbolid);
								symbolid++;
							}
							// Stack.toArray keeps push order, bottom first, so sizearr lists sizes
							// in the order they were pushed.
							Integer sizearr[]=sizestk.toArray(new Integer[sizestk.size()]);
							
							LLInputStringGeneration inpgen=new LLInputStringGeneration();
							// The generated strings come back keyed by Integer and are passed
							// unchanged to the level 2 stage, together with the same flattened
							// arrays used for the first stage.
							Hashtable <Integer, String> inputstring=inpgen.LLInputStringGen(termset, htable, startsym, sizearr, derivations, cellkeys, terminalnostrarr, lparse.terminals);
							Integer sizeitem=-1;
							Hashtable<String, String[][]> userdefinedlltable=new Hashtable<String, String[][]>();
							QS.llType2QuestionSetGeneration(ans, sizeitem, sizestk, derivations, userdefinedlltable, lparse.lltable, incorrect, lparse.terminals, cellkeys, terminalnostrarr, htable, inputstring, startsym);
						}
					}
				}
				else if(ch==4)
				{
					LLParsingMoves llmoves;
					// Move questions show the whole table, unlike table questions, which show only
					// part of it.
					lparse.PRINTPARSINGTABLE(lparse.lltable);
					if(unambigous == true)
					{
						HashSet<String> options = new HashSet<String>();
						Stack<String> movesstk = new Stack<String>();
						// A string with fewer than two moves has no next move to ask; it is asked again.
						do
						{
							// Each attempt gets a new LLParsingMoves, so the size check reads only
							// the moves for the string just entered.
							llmoves=new LLParsingMoves();
							System.out.println("Enter the input string");
							String inp=in.nextLine();
							// Symbols must be separated by single spaces; $ is appended as the end
							// marker. For example "id + id" becomes [id, +, id, $]. An empty line
							// becomes just [$], because trim removes the leading space.
							inp+=" $";
							String[] input=inp.trim().split(" ");
							llmoves.calMoves(startsym, input, lparse.terminals, lparse.lltable);
						}
						while(llmoves.moves.size()<2);
						// Each move is one row of strings. At least two rows are guaranteed by the
						// loop above.
						String[][] list=(String[][]) llmoves.moves.toArray(new String[llmoves.moves.size()][]);
						// Rows are pushed from last to first, so the top of movesstk is the first
						// move. Each row joins every column except the last two with single
						// spaces, then adds the last two after double spaces: [a,b,c,d,e] gives "a
						// b c  d  e". The three parts also go into options as the pool of answer
						// choices. A row needs at least three columns, or the substring call
						// throws.
						for(int rowctr=list.length-1;rowctr>=0;rowctr--)
						{
							String movesstr="";
							int length=list[rowctr].length;
							for(int colctr=0;colctr<=length-3;colctr++)
							{
								movesstr = movesstr+ list[rowctr][colctr] +" " ;
							}
							String tempmovesstr=movesstr.substring(0,movesstr.length()-1);
							movesstr=tempmovesstr+"  "+list[rowctr][length-2]+"  "+list[rowctr][length-1];
							options.add(tempmovesstr.trim());
							options.add(list[rowctr][length-2].trim());
							options.add(list[rowctr][length-1].trim());
							movesstk.push(movesstr);
						}
						System.out.println();
						String currentmove = "";
						Random rnd = new Random();
						// The count shown is between 1 and size-1, so at least one move is always
						// left to ask. With 5 moves it is 1 to 4. nextInt needs size-1 to be
						// positive, which the two-move rule ensures.
						int nextmoveindex = 1 + rnd.nextInt(movesstk.size()-1);
						// Pops as many rows as are shown; currentmove ends up holding the last
						// shown move.
						for(int i=0;i<nextmoveindex;i++)
						{
							currentmove = movesstk.pop();
						}
						PrintLLMoves mv = new PrintLLMoves();
						mv.printmoves(list, nextmoveindex);
						System.out.println("Complete the parsing table");
						System.out.println();
						// The next row on the stack is the move the question asks for; the rows
						// after it stay in movesstk.
						String nextmove =  movesstk.pop();
						QS.llMovesQuestionSetGeneration(movesstk, nextmove, state, ans, wrong, right, options);
					}
					else System.out.println("Grammar is not LL(1)");
				}
			}
			else
			{
				// Waits for one more line before exiting, so the message is seen.
				System.out.println("Grammar is left recursive");
				in.nextLine();
				System.exit(0);
			}
		}
		else if(ch==5)   //LR items
		{
			// The level prompt appears only for GOTO. Closure questions keep level "1".
			System.out.println("1. Closure");
			System.out.println("2. GOTO");
			System.out.println("Enter your choice");
			String type = in.nextLine();
			String level = "1";
			if(type.equals("2"))
			{
				System.out.println("1. GOTO level 1");
				System.out.println("2. GOTO level 2");
				System.out.println("Enter your choice");
				level = in.nextLine();
			}
			GrammarSymbols gsym = new GrammarSymbols();
			// GRAMMARSYMB maps each symbol to an int. The GOTO search below matches that int
			// against the first index of a table entry's array to name the symbol of a transition.
			Hashtable symbols = gsym.GRAMMARSYMB(htable);
			Augment aug=new Augment();
			// The grammar is augmented in htable before the SLR table and item sets are built from
			// it.
			aug.AUGMENT(htable, startsym, 0,first);
			SLRParsing slrparse = new SLRParsing();
			// SLRTABLE fills slrparse.cansetarray and slrparse.slrtable; both are read below.
			slrparse.SLRTABLE(htable, startsym, follow, symbols, first, grammar,aug);
			// State numbers are indexes into this array. Table keys parsed as ints index it too.
			SlrClosure cansetarray[] = slrparse.cansetarray;
			HashSet<Integer> cellnoset = new HashSet<Integer>();
			Random rnd  = new Random();
			//select four random integers
			do
			{	
				// Repeats until four distinct states are held, or every state that can be picked.
				// GOTO questions never pick state 0, the start state.
				int rnum = rnd.nextInt(cansetarray.length);
				if(type.equals("2") && rnum == 0);
				else cellnoset.add(rnum);
			}while(cellnoset.size()<4 && cellnoset.size()<cansetarray.length-(type.equals("2")?1:0));
			
			// Item strings from the chosen states form the pool of answer options; the set drops
			// duplicates that appear in several states.
			HashSet<String> displayitemset = new HashSet<String>();
			Stack<SlrClosure> itemsetstk = new Stack<SlrClosure>();
			Stack<SlrClosure> sourceitemsetstk = new Stack<SlrClosure>();
			Stack<String> symbolstk = new Stack<String>();
			Stack<HashSet<SlrClosure>> sourcestk = new Stack<HashSet<SlrClosure>>();
			
			// Each chosen state is pushed as a question. For GOTO, its source state and transition
			// symbol are also looked up in the table.
			for(Integer itemsetno : cellnoset)
			{
				for(SlrItem it : cansetarray[itemsetno].itemset)
				{
					displayitemset.add(it.itemstr);
				}
				itemsetstk.push(cansetarray[itemsetno]);
				if(type.equals("2"))
				{
					// flag marks that a level 2 source was found. tempvar keeps the first index of
					// the last matching cell, which is used later to look up the symbol.
					int flag=0;
					int j=0;
					String key = "";
					
					int tempvar=j;
					HashSet<SlrClosure> sourceitemset = new HashSet<SlrClosure>();
					// Table keys are state numbers as strings. Because && binds tighter than ||,
					// level 2 scans every state, while level 1 scans only states numbered below
					// the target. A cell matches if it reads "s N" or just "N" for target N.
					for(Object obj : slrparse.slrtable.entrySet()) 
					{
						Map.Entry entry=(Map.Entry) obj;
						int indicator = 0;
						if(level.equals("1") && Integer.parseInt((String) entry.getKey()) < itemsetno || level.equals("2"))
						{
							key = (String) entry.getKey();
							String[][] part = (String[][]) entry.getValue();
							for(j=0;j<part.length;j++)
							{
								for(int k=0;k<part[j].length;k++)
								{
									if(StringSupport.equals(part[j][k], "s "+itemsetno) || StringSupport.equals(part[j][k], ""+itemsetno))
									{
										indicator = 1;
										tempvar = j;
										break;
									}
								}
								if(indicator == 1)
									break;
							}
						}
						// Level 1 keeps the first source found in Hashtable iteration order and
						// stops scanning. Level 2 collects every state with a matching cell.
						if(indicator == 1)
						{
							int sourceitemsetno = Integer.parseInt(key);
							if(level.equals("1"))
							{
								sourceitemsetstk.push(cansetarray[sourceitemsetno]);
								break;
							}
							else if(level.equals("2"))
							{
								sourceitemset.add(cansetarray[sourceitemsetno]);
								flag=1;
							}
						}
					}
					// Finds the symbol whose number equals tempvar; if none matches, the empty
					// string is pushed. sourcestk also gets the level 2 set, which is still empty
					// for level 1.
					if(flag == 1 || level.equals("1"))
					{
						String symkey = "";
						// Searches the symbol map for the entry whose value equals tempvar.
						for(Object symobj : symbols.entrySet())
						{
							Map.Entry entry=(Map.Entry) symobj;	
							if((int)entry.getValue() == tempvar)
							{
								symkey = (String) entry.getKey();
								break;
							}
						}
						symbolstk.push(symkey);
						sourcestk.push(sourceitemset);
					}
				}
			}
			
			// Adds the items of the lowest-numbered state that was not chosen, so the options
			// include items from outside the asked states. If every state was chosen, nothing is
			// added.
			for(int i=0;i<cansetarray.length;i++)
			{
				if(!cellnoset.contains(i))
				{
					for(SlrItem item : cansetarray[i].itemset)
					{
						displayitemset.add(item.itemstr);
					}
					break;
				}
			}
			SlrClosure slrclosure= new SlrClosure();
			// The state chosen last in set iteration order is asked first; the rest stay on
			// itemsetstk.
			slrclosure = itemsetstk.pop();
			String warningFlag = "0";
			if(type.equals("1"))
			{
				Stack<SlrItem> correct = new Stack<SlrItem>();
				Stack<SlrItem> incorrect = new Stack<SlrItem>();
				SlrItem wrong= null;
				SlrItem right= null;
				QS.SLRClosureQuestionSetGeneration(displayitemset, itemsetstk, slrclosure, state, ans, incorrect, correct, wrong, right, warningFlag);
			}
			else if(type.equals("2") && level.equals("1"))
			{
				Stack<SlrItem> correct = new Stack<SlrItem>();
				Stack<SlrItem> incorrect = new Stack<SlrItem>();
				SlrItem wrong= null;
				SlrItem right= null;
				// Level 1 pops the source state and symbol pushed for the same target, in the same
				// push order as itemsetstk.
				SlrClosure sourceslrclosure = sourceitemsetstk.pop();
				String sourcesym = symbolstk.pop();
				QS.SLRGotoQuestionSetGeneration(displayitemset, itemsetstk, sourceitemsetstk, symbolstk, slrclosure, sourceslrclosure, sourcesym, state, ans, incorrect, correct, wrong, right, warningFlag);
			}
			else if(type.equals("2") && level.equals("2"))
			{
				Stack<HashSet<SlrItem>> correct = new Stack<HashSet<SlrItem>>();
				Stack<HashSet<SlrItem>> incorrect = new Stack<HashSet<SlrItem>>();
				HashSet<SlrItem> wrong= new HashSet<SlrItem>();
				HashSet<SlrItem> right= new HashSet<SlrItem>();
				// Level 2 pops the whole set of source states for the target.
				HashSet<SlrClosure> sourceslrclosure = sourcestk.pop();
				String sourcesym = symbolstk.pop();
				QS.SLRGotoLevel2QuestionSetGeneration(cansetarray, itemsetstk, sourcestk, symbolstk, slrclosure, sourceslrclosure, sourcesym, state, ans, incorrect, correct, wrong, right, htable,warningFlag);
			}
		}
		else if(ch==6 || ch==7)
		{
			Stack<String> correct = new Stack<String>();
			Stack<String> incorrect = new Stack<String>();
			String wrong= null;
			String right= null;
			GrammarSymbols gsym = new GrammarSymbols();
			Hashtable symbols = gsym.GRAMMARSYMB(htable);
			Augment aug=new Augment();
			// Augmentation must run before GRAMMARARRAY, which is given aug.newsym.
			aug.AUGMENT(htable, startsym, 0,first);
			String newsym= aug.newsym;
			GrammarArray grmarr= new GrammarArray();
			// grammararr is reused by the table builder, input-string generation and level 2
			// questions, so all three see the same augmented productions.
			String[] grammararr=grmarr.GRAMMARARRAY(htable,startsym,newsym);
			aug.AugmentedGrammar(grammararr);
			SLRParsing slrparse=new SLRParsing();
			// SLRPARSING fills cansetarray and slrtable. Its result decides whether level 2 table
			// questions and move questions are allowed.
			boolean unambigous = slrparse.SLRPARSING(htable,startsym,follow,first,symbols,grammararr,aug);
			System.out.println("Canonical collection of sets of SLR items");
			slrparse.printCanSet(slrparse.cansetarray);
			System.out.println();
			
			if(ch==6)
			{
				String derivations[] = null;
				String cellkeys[] = null;
				String symbolnostrarr[] = null;
				HashSet<String> tableentries= new HashSet<String>();
				RefSupport<String[]> refderivations= new RefSupport<String[]>(derivations);
				RefSupport<String[]> refcellkeys= new RefSupport<String[]>(cellkeys);
				RefSupport<String[]> refsymbolnostrarr= new RefSupport<String[]>(symbolnostrarr);
				RefSupport<HashSet<String>> reftableentries= new RefSupport<HashSet<String>>(tableentries);
				
				LRPreprocessing lrpp=new LRPreprocessing();
				
				// The same flattening into parallel arrays as for LL. It also fills tableentries,
				// which is passed on to slrQuestionSetGeneration.
				lrpp.LRPreprocess(refderivations,refcellkeys,refsymbolnostrarr,slrparse.slrtable,reftableentries);  //used for question generation
				derivations=refderivations.getValue();
				cellkeys=refcellkeys.getValue();
				symbolnostrarr=refsymbolnostrarr.getValue();
				tableentries=reftableentries.getValue();
				
				HashSet<Integer> cellnoset=new HashSet<Integer>();
				System.out.println("Level 1         Level 2");
				String type=in.nextLine();
				//level 2 cells are only selected for an unambiguous table
				if(StringSupport.equals(type, "1") || type.equals("2") && unambigous==true)
				{
					// "acc" cells are left out along with "ERROR", so only shift, reduce and goto
					// cells are asked about.
					HashSet<Integer> indexset =new HashSet<Integer>();
					for(int i=0;i<derivations.length;i++)
					{
						if(!derivations[i].equals("ERROR") && !derivations[i].equals("acc"))
							indexset.add(i);
					}
					Integer[] index=indexset.toArray(new Integer[indexset.size()]);
					HashSet<Integer> indexnoset=new HashSet<Integer>();
					Random rnd = new Random();
					// Stops at four distinct positions, or sooner when there are fewer cells that
					// are neither ERROR nor acc, as for the LL table.
					do{
						indexnoset.add(rnd.nextInt(index.length)); //for taking four different random index Integer values.
					}while(indexnoset.size()!=index.length && indexnoset.size()<4);
					
					for(Integer i : indexnoset)
					{
						cellnoset.add(index[i]);						//for taking the actual cell number values of  table
					}
					
					Hashtable printedlrtable= new Hashtable();
					RefSupport<Hashtable<String,String[][]>> refprintedlrtable = new RefSupport<Hashtable<String,String[][]>>(printedlrtable);
					lrpp.CalcPrintLRTable(refprintedlrtable, slrparse.slrtable, cellnoset);
					printedlrtable = refprintedlrtable.getValue();
					PrintLRTable plrtable=new PrintLRTable();
					// The nonterminal count, symbolset.size(), is passed along with the symbol map
					// to lay out the printed table.
					plrtable.PRINTLRTABLE(printedlrtable,symbols,symbolset.size());
				}
				else return ques;
				
				// Any answer other than "1", or "2" with an unambiguous table, has already
				// returned, so cellnoset is filled here.
				String[] lrcell=null;
				int[] symbolnoarr=new int[cellnoset.size()];
				String[] cellkeyarr=new String[cellnoset.size()];
				Stack<String[]> lrcellstk= new Stack<String[]>();
				Stack<Integer> cellnostk= new Stack<Integer>();
				int i=0;
				for(Integer cellno:cellnoset)
				{
					String cellvalues[]=derivations[cellno].split("  ");
					lrcellstk.push(cellvalues);
					cellkeyarr[i]=cellkeys[cellno];
					symbolnoarr[i]=Integer.valueOf(symbolnostrarr[cellno]);
					cellnostk.push(cellno); //making sure the cell numbers are also pushed into the stack
					i++;
				}
				
				lrcell=lrcellstk.pop();
				Stack<Integer> sizestk=new Stack<Integer>();
				RefSupport<Stack<Integer>> refsizestk= new RefSupport<Stack<Integer>>(sizestk);
				QS.slrQuestionSetGeneration(htable, first, lrcellstk, state, lrcell, ans, incorrect, correct, wrong, right, symbols,cellkeyarr,symbolnoarr,type,refsizestk,cellnostk,tableentries);
				sizestk=refsizestk.getValue();
				if(sizestk.size()!=0) //calculate string if size!=0
				{
					// terms is the union of nonterminals and terminals. Unlike the LL path, no "$"
					// is added and no ids are assigned.
					HashSet<String> terms=new HashSet<String>();
					for(String symbol : symbolset )
						terms.add(symbol);
					for(String term : terminals )
						terms.add(term);
					Integer sizearr[]=sizestk.toArray(new Integer[sizestk.size()]);
					
					LRInputStringGeneration lrinpgen=new LRInputStringGeneration();
					// 's' selects the SLR path, and the SLR item sets go in the first position
					// with null for the CLR sets. The CLR branch swaps these and passes 'c'.
					char choice = 's';
					
					Hashtable <Integer, String> inputstring=lrinpgen.LRInputStringGen(slrparse.cansetarray, null, htable, sizearr, derivations,cellkeys, symbolnostrarr, terms, symbols, symbolset, slrparse.slrtable, grammararr, terminals, choice,first);
					Integer sizeitem=-1;
					Hashtable<String, String[][]> userdefinedlrtable=new Hashtable<String, String[][]>();
					QS.slrType2QuestionSetGeneration(ans, sizeitem, sizestk, derivations, userdefinedlrtable, slrparse.slrtable, incorrect, symbols, cellkeys, symbolnostrarr, htable, inputstring, startsym, grammararr,symbolset);
				}
			}
			else if(ch==7)
			{
				// Move questions show the whole SLR table.
				PrintLRTable plrtable=new PrintLRTable();
				plrtable.PRINTLRTABLE(slrparse.slrtable,symbols,symbolset.size());
				if(unambigous == true)
				{
					HashSet<String> options = new HashSet<String>();
					Stack<String> movesstk = new Stack<String>();
					LRParsing lrparse;
					// As for LL moves, a string with fewer than two moves is asked again.
					do
					{
						System.out.println("Enter the input string");
						String inp=in.nextLine();
						inp+=" $";
						String[] input=inp.trim().split(" ");
						lrparse = new LRParsing();
						lrparse.calMoves(startsym, input, slrparse.slrtable, grammararr, symbols);
					}
					while(lrparse.moves.size()<2);
					// Each LR move row is converted the same way as the LL moves, but with one
					// trailing column instead of two.
					String[][] list=(String[][]) lrparse.moves.toArray(new String[lrparse.moves.size()][]);
					// All columns but the last are joined with single spaces and the last follows
					// after two spaces: [a,b,c] gives "a b  c". A row needs at least two columns,
					// or the substring call throws.
					for(int rowctr=list.length-1;rowctr>=0;rowctr--)
					{
						String movesstr="";
						int length=list[rowctr].length;
						for(int colctr=0;colctr<=length-2;colctr++)
						{
							movesstr = movesstr+ list[rowctr][colctr] +" " ;
						}
						String tempmovesstr=movesstr.substring(0,movesstr.length()-1);
						movesstr=tempmovesstr+"  "+list[rowctr][length-1];
						movesstk.push(movesstr);
						options.add(tempmovesstr.trim());
						options.add(list[rowctr][length-1].trim());
					}
					
					String currentmove = "";
					Random rnd = new Random();
					// Same range rule as for LL moves: 1 to size-1 moves are shown, leaving at
					// least one to ask.
					int nextmoveindex = 1 + rnd.nextInt(movesstk.size()-1);
					
					for(int i=0;i<nextmoveindex;i++)
					{
						currentmove = movesstk.pop();
					}
					PrintLRMoves mv = new PrintLRMoves();
					mv.printmoves(list, nextmoveindex);
					System.out.println("What will be the next move?");
					System.out.println();
					String nextmove =  movesstk.pop();
					// Unlike the LL moves call, this one also gets the table, the symbol map and
					// the last shown move.
					QS.lrMovesQuestionSetGeneration(slrparse.slrtable, symbols, currentmove, movesstk, nextmove, state, ans, wrong, right, options);
				}
				else System.out.println("Grammar is not SLR");
			}
			
		}
		else if(ch==8)   //canonical LR items
		{
			System.out.println("1. Closure");
			System.out.println("2. GOTO");
			System.out.println("Enter your choice");
			String type = in.nextLine();
			String level = "1";
			if(type.equals("2"))
			{
				System.out.println("1. GOTO level 1");
				System.out.println("2. GOTO level 2");
				System.out.println("Enter your choice");
				level = in.nextLine();
			}
			GrammarSymbols gsym = new GrammarSymbols();
			Hashtable symbols = gsym.GRAMMARSYMB(htable);
			Augment aug=new Augment();
			// The argument here is 1, where the SLR branch passes 0; the augmented table feeds the
			// CLR item-set build.
			aug.AUGMENT(htable, startsym, 1,first);
			CLRTable clrtab = new CLRTable();
			// CLRTABLE returns the table and fills clrtab.cansetarray; the source search below
			// scans the returned table.
			Hashtable clrtable = clrtab.CLRTABLE(htable, startsym, symbols, first, grammar,'3',aug);
			ClrClosure cansetarray[] = clrtab.cansetarray;
			HashSet<Integer> cellnoset = new HashSet<Integer>();
			Random rnd  = new Random();
			//select four random integers
			do
			{	
				// Same rule as for SLR: four distinct states, or every state that can be picked,
				// with state 0 never picked for GOTO.
				int rnum = rnd.nextInt(cansetarray.length);
				if(type.equals("2") && rnum == 0);
				else cellnoset.add(rnum);
			}while(cellnoset.size()<4 && cellnoset.size()<cansetarray.length-(type.equals("2")?1:0));
			
			// CLR questions need ClrItem objects, so item strings are collected first and mapped
			// back to objects after the loops.
			HashSet<ClrItem> displayitemset = new HashSet<ClrItem>();
			HashSet<String> tempdisplayitemset = new HashSet<String>();
			HashSet<ClrItem> tempclrdisplayitemset = new HashSet<ClrItem>();
			Stack<ClrClosure> itemsetstk = new Stack<ClrClosure>();
			Stack<ClrClosure> sourceitemsetstk = new Stack<ClrClosure>();
			Stack<String> symbolstk = new Stack<String>();
			Stack<HashSet<ClrClosure>> sourcestk = new Stack<HashSet<ClrClosure>>();
			
			for(Integer itemsetno : cellnoset)
			{
				for(ClrItem cit : cansetarray[itemsetno].itemset)
				{
					tempdisplayitemset.add(cit.itemstr);
				}
				itemsetstk.push(cansetarray[itemsetno]);
				if(type.equals("2"))
				{
					int flag=0;
					int j=0;
					String key = "";
					
					int tempvar=j;
					HashSet<ClrClosure> sourceitemset = new HashSet<ClrClosure>();
					for(Object obj : clrtable.entrySet())
					{
						Map.Entry entry=(Map.Entry) obj;
						int indicator = 0;
						if(level.equals("1") && Integer.parseInt((String) entry.getKey()) < itemsetno || level.equals("2"))
						{
							key = (String) entry.getKey();
							String[][] part = (String[][]) entry.getValue();
							for(j=0;j<part.length;j++)
							{
								for(int k=0;k<part[j].length;k++)
								{
									if(StringSupport.equals(part[j][k], "s "+itemsetno) || StringSupport.equals(part[j][k], ""+itemsetno))
									{
										indicator = 1;
										tempvar = j;
										break;
									}
								}
								if(indicator == 1)
									break;
							}
						}
						if(indicator == 1)
						{
							int sourceitemsetno = Integer.parseInt(key);
							if(level.equals("1"))
							{
								sourceitemsetstk.push(cansetarray[sourceitemsetno]);
								break;
							}
							else if(level.equals("2"))
							{
								sourceitemset.add(cansetarray[sourceitemsetno]);
								flag=1;
							}
						}
					}
					if(flag == 1 || level.equals("1"))
					{
						String symkey = "";
						for(Object symobj : symbols.entrySet())
						{
							Map.Entry entry=(Map.Entry) symobj;	
							if((int)entry.getValue() == tempvar)
							{
								symkey = (String) entry.getKey();
								break;
							}
						}
						symbolstk.push(symkey);
						sourcestk.push(sourceitemset);
					}
				}
			}
			
			for(int i=0;i<cansetarray.length;i++)  //add the item set of the first state that was not selected
			{
				if(!cellnoset.contains(i))
				{
					for(ClrItem cit : cansetarray[i].itemset)
					{
						tempdisplayitemset.add(cit.itemstr);
					}
					break;
				}
			}
			// Each string is mapped to the first ClrItem with that itemstr, searching states in
			// numeric order. An item string found in several states yields one object.
			for(String s : tempdisplayitemset)
			{
				int fl=0;
				for(int i=0;i<cansetarray.length;i++)
				{	
					for(ClrItem cit : cansetarray[i].itemset)
					{
						if(cit.itemstr.equals(s))
						{
							displayitemset.add(cit);
							tempclrdisplayitemset.add(cit);
							fl=1;
							break;
						}
					}
					if(fl == 1)
						break;
				}
			}
			ClrClosure clrclosure= new ClrClosure();
			// The state chosen last in set iteration order is asked first, as in the SLR branch.
			clrclosure = itemsetstk.pop();
			String warningFlag = "0";
			if(type.equals("1"))
			{
				Stack<ClrItem> correct = new Stack<ClrItem>();
				Stack<ClrItem> incorrect = new Stack<ClrItem>();
				ClrItem wrong= null;
				ClrItem right= null;
				QS.CLRClosureQuestionSetGeneration(displayitemset, itemsetstk, clrclosure, state, ans, incorrect, correct, wrong, right, htable, first, warningFlag);
			}
			else if(type.equals("2") && level.equals("1"))
			{
				Stack<ClrItem> correct = new Stack<ClrItem>();
				Stack<ClrItem> incorrect = new Stack<ClrItem>();
				ClrItem wrong= null;
				ClrItem right= null;
				ClrClosure sourceclrclosure = sourceitemsetstk.pop();
				String sourcesym = symbolstk.pop();
				QS.CLRGotoQuestionSetGeneration(displayitemset, itemsetstk, sourceitemsetstk, symbolstk, clrclosure, sourceclrclosure, sourcesym, state, ans, incorrect, correct, wrong, right, warningFlag, htable, first);
			}
			else if(type.equals("2") && level.equals("2"))
			{
				Stack<HashSet<ClrItem>> correct = new Stack<HashSet<ClrItem>>();
				Stack<HashSet<ClrItem>> incorrect = new Stack<HashSet<ClrItem>>();
				HashSet<ClrItem> wrong= new HashSet<ClrItem>();
				HashSet<ClrItem> right= new HashSet<ClrItem>();
				HashSet<ClrClosure> sourceclrclosure = sourcestk.pop();
				String sourcesym = symbolstk.pop();
				QS.CLRGotoLevel2QuestionSetGeneration(cansetarray, itemsetstk, sourcestk, symbolstk, clrclosure, sourceclrclosure, sourcesym, state, ans, incorrect, correct, wrong, right, htable, warningFlag,first);
			}
		}
		else if(ch==9)   //CLR parsing table
		{
			Stack<String> correct = new Stack<String>();
			Stack<String> incorrect = new Stack<String>();
			String wrong= null;
			String right= null;
			GrammarSymbols gsym = new GrammarSymbols();
			Hashtable symbols= gsym.GRAMMARSYMB(htable);
			Augment aug=new Augment();
			aug.AUGMENT(htable, startsym, 1,first);
			String newsym= aug.newsym;
			GrammarArray grmarr= new GrammarArray();
			String[] grammararr=grmarr.GRAMMARARRAY(htable,startsym,newsym);
			// Same order as for SLR: augment, build grammararr from the new start symbol, then
			// record the augmented grammar before parsing.
			aug.AugmentedGrammar(grammararr);
			CLRParsing clrparse= new CLRParsing();
			char c='3';
			// CLRPARSING fills clrtable and cansetarray. Its result decides whether level 2 table
			// questions are allowed.
			boolean unambigous = clrparse.CLRPARSING(htable,startsym,first,c,symbols,grammararr,aug);
			System.out.println("Canonical collection of sets of LR(1) items");
			clrparse.printCanSet(clrparse.cansetarray);
			System.out.println();
			
			String derivations[] =null;
			String cellkeys[] = null;
			String symbolnostrarr[] = null;
			HashSet<String> tableentries= new HashSet<String>();
			RefSupport<String[]> refderivations= new RefSupport<String[]>(derivations);
			RefSupport<String[]> refcellkeys= new RefSupport<String[]>(cellkeys);
			RefSupport<String[]> refsymbolnostrarr= new RefSupport<String[]>(symbolnostrarr);
			RefSupport<HashSet<String>> reftableentries= new RefSupport<HashSet<String>>(tableentries);
			
			LRPreprocessing lrpp=new LRPreprocessing();
			
			lrpp.LRPreprocess(refderivations,refcellkeys,refsymbolnostrarr,clrparse.clrtable,reftableentries);  //used for question generation
			derivations=refderivations.getValue();
			cellkeys=refcellkeys.getValue();
			symbolnostrarr=refsymbolnostrarr.getValue();
			tableentries=reftableentries.getValue();
			
			HashSet<Integer> cellnoset=new HashSet<Integer>();
			System.out.println("Level 1         Level 2");
			String type=in.nextLine();
			// The parentheses make explicit the grouping that the SLR and LL branches get from &&
			// binding tighter than ||.
			if(StringSupport.equals(type, "1") || (type.equals("2") && unambigous == true))
			{
				HashSet<Integer> indexset =new HashSet<Integer>();
				for(int i=0;i<derivations.length;i++)
				{
					if(!derivations[i].equals("ERROR") && !derivations[i].equals("acc"))
						indexset.add(i);
				}
				Integer[] index=indexset.toArray(new Integer[indexset.size()]);
				HashSet<Integer> indexnoset=new HashSet<Integer>();
				Random rnd = new Random();
				do{
					// Likewise stops at four cells, or at every cell that is neither ERROR nor acc.
					indexnoset.add(rnd.nextInt(index.length)); //for taking four different random index Integer values.
				}while(indexnoset.size()!=index.length && indexnoset.size()<4);
				
				for(Integer i : indexnoset)
				{
					cellnoset.add(index[i]);						//for taking the actual cell number values of  table
				}
				
				// Only the chosen cells plus whatever CalcPrintLRTable keeps are printed, as in
				// the SLR branch.
				Hashtable printedlrtable= new Hashtable();
				RefSupport<Hashtable<String,String[][]>> refprintedlrtable = new RefSupport<Hashtable<String,String[][]>>(printedlrtable);
				lrpp.CalcPrintLRTable(refprintedlrtable, clrparse.clrtable, cellnoset);
				printedlrtable = refprintedlrtable.getValue();
				PrintLRTable plrtable=new PrintLRTable();
				plrtable.PRINTLRTABLE(printedlrtable,symbols,symbolset.size());
			}
			else return ques;
			
			String[] lrcell=null;
			int[] symbolnoarr=new int[cellnoset.size()];
			String[] cellkeyarr=new String[cellnoset.size()];
			Stack<String[]> lrcellstk= new Stack<String[]>();
			Stack<Integer> cellnostk= new Stack<Integer>();
			int i=0;
			// The same parallel filling as for LL and SLR keeps array slot i and the stack
			// positions tied to one cell.
			for(Integer cellno:cellnoset)
			{
				String cellvalues[]=derivations[cellno].split("  ");
				lrcellstk.push(cellvalues);
				cellkeyarr[i]=cellkeys[cellno];
				symbolnoarr[i]=Integer.valueOf(symbolnostrarr[cellno]);
				cellnostk.push(cellno); //making sure the cell numbers are also pushed into the stack
				i++;
			}
			
			lrcell=lrcellstk.pop();
			Stack<Integer> sizestk=new Stack<Integer>();
			RefSupport<Stack<Integer>> refsizestk= new RefSupport<Stack<Integer>>(sizestk);
			// As for SLR, tableentries is passed so the table questions can use the distinct
			// entries collected from clrtable.
			QS.clrQuestionSetGeneration(htable, first, lrcellstk, state, lrcell, ans, incorrect, correct, wrong, right, symbols,cellkeyarr,symbolnoarr,type,refsizestk,cellnostk,tableentries);
			sizestk=refsizestk.getValue();
			if(sizestk.size()!=0) //calculate string if size!=0
			{
				HashSet<String> terms=new HashSet<String>();
				for(String symbol : symbolset)
					terms.add(symbol);
				for(String term : terminals)
					terms.add(term);
				Integer sizearr[]=sizestk.toArray(new Integer[sizestk.size()]);
				
				LRInputStringGeneration lrinpgen=new LRInputStringGeneration();
				char choice = 'c';
				
				// The CLR item sets go in the second position with null first, and 'c' marks the
				// CLR path.
				Hashtable <Integer, String> inputstring=lrinpgen.LRInputStringGen(null, clrparse.cansetarray, htable, sizearr, derivations,cellkeys, symbolnostrarr, terms, symbols, symbolset, clrparse.clrtable, grammararr, terminals, choice,first);
				Integer sizeitem=-1;
				Hashtable<String, String[][]> userdefinedlrtable=new Hashtable<String, String[][]>();
				QS.clrType2QuestionSetGeneration(ans,sizeitem,sizestk,derivations,userdefinedlrtable,clrparse.clrtable,incorrect,symbols,cellkeys,symbolnostrarr,htable,inputstring,startsym,grammararr,symbolset);
			}
		}
		// Every branch that does not exit ends here and returns the same object created at the
		// start.
		return ques;
	}

}
