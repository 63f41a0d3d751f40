package otsc.ll;

import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Records the moves of a table-driven LL parse; each move is the stack bottom to top, then the
 * remaining input, then the rule applied.
 */
public class LLParsingMoves
{
	public ArrayList moves = new ArrayList();
	public String temptop;

	//recursively records one move per parsing step
	int r_LLPARSING(String[] input, Stack<String> s, int j, Hashtable terminals, Hashtable<String, String[][]> lltable) throws Exception
	{
		// input must end with "$": parsing only stops cleanly when "$" meets "$" on the stack,
		// otherwise input[j] runs past the end. Each move adds one recursion level.
		String sym = input[j];
		String top = s.peek();
		String[] newst;
		String output = "";//rule applied in this move

		// An ERROR cell, or an empty one, was pushed as a symbol in the previous step; parsing
		// stops here with temptop set.
		if (top.equals("ERROR") || top.isEmpty())
		{
			temptop = "ERROR";
			return input.length;
		}
		else if (top.equals(sym))
		{
			if (top.equals("$"))
			{
				// Acceptance returns the position of "$" without adding a move.
				return j;
			}
			else
			{
				s.pop();
				j = j + 1;
			}
		}

		else if (Character.isUpperCase(top.charAt(0)))
		{
			// An input symbol that is no terminal of the grammar, or a nonterminal with no row in
			// the table, ends the parse without a move.
			if (!terminals.containsKey(sym) || !lltable.containsKey(top))
				return input.length;
			for (Map.Entry<String, Integer> term : (Set<Map.Entry<String, Integer>>)terminals.entrySet())
			{
				if (sym.equals(term.getKey()))
				{
					for (Map.Entry<String, String[][]> cell : lltable.entrySet())
					{
						if (top.equals(cell.getKey()))
						{
							String [][] rules = cell.getValue();
							String [] derivation = rules[term.getValue()];
							for (int k = 0; k < derivation.length; k++)
							{
								if (!derivation[k].equals("epsilon"))
								{
									String[] array = derivation[k].split(" ");
									s.pop();
									// Pushed in reverse so the first symbol of the right side ends
									// up on top.
									for (int a_index = array.length - 1; a_index >= 0; a_index--)
									{
										s.push(array[a_index]);
									}
								}
								else
									s.pop();

								if (!derivation[k].equals("ERROR"))
									output = cell.getKey() + " -> " + derivation[k];
								// A cell with several rules is parsed with its first.
								break;
							}
							break;
						}
					}
				}
			}
		}
		else
		{
			// A terminal on top that differs from the input symbol ends the parse without a move.
			return input.length;
		}

		 
		// generating move tuples: stack contents + remaining input + output
		String[] st = s.toArray(new String[s.size()]);
		// Example: stack $ E with input "id $" and no rule gives {"$", "E", "id $", ""}.
		newst = new String[st.length + 2];

		String [] inparr = new String[input.length - j];
		int k = 0;
		for(int i = j; i < input.length; i++)
		{
			inparr[k] = input[i]; 
			k++;
		}
		String newinparr = StringSupport.join(inparr," ");
		int l;
		for (l = 0; l < st.length; l++)
		{
			newst[l] = st[l];
		}
		newst[l] = newinparr;

		newst[l + 1] = output;
		moves.add(newst);
		//remaining moves
		return r_LLPARSING(input, s, j, terminals, lltable);
	}

	public void calMoves(String startsym, String[] input, Hashtable terminals, Hashtable<String, String[][]> lltable) throws Exception
	{
		Stack<String> s = new Stack<String>();
		String[] newst;

		// moves is never cleared, so each call appends after earlier moves.
		s.push("$");
		s.push(startsym);
		// generating move tuples: stack contents + remaining input + output
		String[] st = s.toArray(new String[s.size()]);
		newst = new String[st.length + 2];

		String str = StringSupport.join(input," ");
		int i;
		for (i = 0; i < st.length; i++)
		{
			newst[i] = st[i];
		}
		newst[i] = str;

		newst[i + 1] = "";
		moves.add(newst);

		r_LLPARSING(input, s, 0, terminals, lltable);
	}

}
