/*
 * Turns a finished LL table into forms for display and questions. LLPreprocess flattens every cell
 * into three position-aligned arrays, and CalcPrintLLTable copies the table with chosen cells
 * blanked for printing. For the same unmodified table both walk rows in the same Hashtable order
 * and cells left to right, so a position in LLPreprocess's arrays is the cell number that
 * CalcPrintLLTable looks up in cellnoset.
 */
package otsc.ll;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

public class LLPreprocessing
{

	public void LLPreprocess(RefSupport < String[] > derivations, RefSupport < String[] > cellkeys, RefSupport < String[] > terminalnostrarr, Hashtable<String, String[][]> lltable)
	{

		String prodstr = "";
		String cellkeystr = "";
		String terminalnostr = "";

		for (Map.Entry<String, String[][]> entry : lltable.entrySet())
		{

			String[][] prod = entry.getValue();
			String[] newvaluestr = new String[prod.length];
			for (int i = 0; i < prod.length; i++)
			{

				String[] value = prod[i];
				String[] newvalue = new String[value.length];
				for (int j = 0; j < value.length; j++)
				{

					String tempstr = value[j];
					// Real rules become "head -> rule" while ERROR entries stay as written;
					// entries of one cell are joined by two spaces and cells by three.
					if (!value[j].equals("ERROR"))
					{

						tempstr = entry.getKey() + " -> " + value[j];

					}
					newvalue[j] = tempstr;

				}
				newvaluestr[i] = StringSupport.join(newvalue,"  ");
 			  	cellkeystr += entry.getKey() + " ";
				terminalnostr += i + " ";
			}
			prodstr += StringSupport.join(newvaluestr,"   ") + "   ";


		}

		// Splitting on three spaces gives back one string per cell, provided no rule text holds
		// three spaces in a row. At least one row is needed, since the trim length would fall
		// below zero for an empty prodstr.
		String newprodstr = prodstr.substring(0, prodstr.length() - 3); //remove 3 end spaces from prodstr
		derivations.setValue(newprodstr.split("   "));


		String newcellkeystr = cellkeystr.substring(0, cellkeystr.length() - 1); //remove 1 end spaces from cellkeystring
		cellkeys.setValue(newcellkeystr.split(" "));
		// split drops the trailing empty string, so this array matches the others in length; for
		// example, a row of two cells adds "0 1 ", giving "0" and "1".
		terminalnostrarr.setValue(terminalnostr.split(" "));

	}

	public void CalcPrintLLTable(RefSupport < Hashtable < String, String[][] >> printedlltable, RefSupport < String[] > keys, Hashtable<String, Integer> terminals, Hashtable<String, String[][]> lltable, HashSet<Integer> cellnoset)
	{

		String[] key = new String[terminals.size()];
		Hashtable<String, String[][]> tempprintedlltable = new Hashtable<String, String[][]>();
	  	for (Map.Entry<String, Integer> term : terminals.entrySet())
		{

			key[(int)(term.getValue())] = term.getKey();
		}
		int count = 0;

		for (Map.Entry<String, String[][]> cells : lltable.entrySet())
		{

			String[][] prod = cells.getValue();
			String[][] newprod = new String[prod.length][];

			for (int i = 0; i < prod.length; i++)
			{

				String[] value = prod[i];
				String[] newvalue = new String[value.length];
				// Each cell is cloned, so blanking never touches the source table.
				newvalue = value.clone();
				// count numbers cells across all rows in walk order. A listed cell keeps its entry
				// count, but each entry becomes "", which PRINTPARSINGTABLE prints as blank
				// padding.
				if (cellnoset.contains(count))
				{

					for (int j = 0; j < value.length; j++)
					{

						newvalue[j] = "";

					}
				}
				newprod[i] = newvalue;
				count++;

			}
			tempprintedlltable.put(cells.getKey(), newprod);
		}

		keys.setValue(key);
		printedlltable.setValue(tempprintedlltable);

	}



}
