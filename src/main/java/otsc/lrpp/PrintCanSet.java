/*
 * Prints each canonical set of CLR items as a header "I<key>:" followed by one line per item. Each
 * line shows the production with its right side run together, then the item's lookahead symbols.
 */
package otsc.lrpp;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import otsc.clr.ClrClosure;
import otsc.clr.ClrItem;

public class PrintCanSet {
public PrintCanSet(Hashtable canonicalset) throws Exception
{
	int j=0;
	for(Object element : canonicalset.entrySet()){
		Map.Entry entry=(Map.Entry)element;
		ClrClosure set=(ClrClosure)entry.getValue();
		System.out.println();
		System.out.print("I"+entry.getKey()+":");
		j++;
		
		HashSet<ClrItem> newset=set.itemset;
		System.out.println();
		for(Object element2 : newset){
			ClrItem item=(ClrItem)element2;
			String[] str=item.itemstr.trim().split(" ");
			System.out.print(" "+str[0]+" -> ");
			for(int i=1;i<str.length;i++)
			{
				System.out.print(str[i]);
			}
			System.out.print(" ,");
			String[] inp=item.inpsym.split(" ");
			for(int k=0;k<inp.length;k++)
			{
				// Each lookahead is followed by " /". On terminals that honor the backspace
				// printed next, the last slash is overwritten, as in " E' -> .E , $".
				System.out.print(" "+inp[k]+" /");
			}
			System.out.print("\b");
			System.out.println(" ");
		}
			
	}


		}

}
