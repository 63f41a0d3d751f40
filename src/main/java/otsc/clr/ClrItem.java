package otsc.clr;

import CynoTro.System.StringSupport;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * One LR(1) item: a core string with a dot token, plus its lookahead symbols.
 */
public class ClrItem 
{ 
 //-------------------------------------------------------------------------- 
 /// itemstr is string representaion of ITEM and its members. 
 //-------------------------------------------------------------------------- 
 public String itemstr;
 //-------------------------------------------------------------------------- 
 /// The position of '.' in the item i.e. how much production has been read. 
 //-------------------------------------------------------------------------- 
 public int position;
 //-------------------------------------------------------------------------- 
 /// nextelement is the symbol on RHS on which '.' is present. 
 //-------------------------------------------------------------------------- 
 public String nextelement = "";
 //-------------------------------------------------------------------------- 
 /// nexttonextelement is the symbol on RHS on which '.' is to be shifted in 
 /// closure operation on ITEM. 
 //-------------------------------------------------------------------------- 
 public String nexttonextelement = "epsilon";
 //-------------------------------------------------------------------------- 
 /// inpsym is the input on which algorithm transit to another state. 
 //-------------------------------------------------------------------------- 
 public String inpsym;
 //-------------------------------------------------------------------------- 
 /// set used for lookup of inputstring in item 
 //-------------------------------------------------------------------------- 
 public HashSet<String> inpsymset = new HashSet<String>();
 //-------------------------------------------------------------------------- 
 /// constructor 
 //-------------------------------------------------------------------------- 
 public ClrItem()
 { 
 } 
 //-------------------------------------------------------------------------- 
 /// Constructor initializing members of ITEM i.e. 
 /// 1. item string. 
 /// 2. input symbol. 
 /// 3. prev_inpsym 
 /// 4. htable 
 /// 5. first 
 /// 6. direct - 0 means it is calculated in closure else 1 means kernel 
 //-------------------------------------------------------------------------- 
public ClrItem(String itemstr, String inputSymbol, String prev_inpsym, Hashtable htable, Hashtable first, int direct) throws Exception 
 { 
   this.itemstr = itemstr; 
   // Tokens are space-separated, with the head at index 0. For "A . b C d", position is 1,
   // nextelement is "b" and nexttonextelement is "C". With one symbol after the dot,
   // nexttonextelement stays "epsilon"; with none, nextelement stays "".
   String[] parts = this.itemstr.trim().split(" "); 
   int i = 0; 
   while (i < parts.length)
   { 
	   if (StringSupport.equals(parts[i],".")) 
       { 
		   this.position = i; 
           if (i + 1 != parts.length) 

           {
        	   this.nextelement = parts[i+1]; 
           } 
           if (i + 2 < parts.length) 
        	   this.nexttonextelement = parts[i + 2]; 
           break; 
       } 
       i++; 
   } 
   // Kernel items keep the given lookahead unchanged.
   if (direct == 1) 
       this.inpsym = inputSymbol; 
   else
   { 
       // A nonterminal lookahead is replaced by its FIRST set. first must hold an entry for it,
       // and inputSymbol must not be empty.
       if (Character.isUpperCase(inputSymbol.charAt(0))) 
       {

           HashSet<String> set = (HashSet)first.get(inputSymbol); 
           String[] arr = set.toArray(new String[set.size()]); 
           String[] previnp = prev_inpsym.split(" "); 
           String[] newarr;
           // prev_inpsym already holds terminals: ClrClosure passes FIRST of what follows.
           // A FIRST set holds "epsilon" at most once, so the array exactly fits the other FIRST
           // symbols plus the fallback ones. FIRST = {b, epsilon} with prev "c" gives length 2 - 1
           // + 1 = 2.
           newarr = new String[(arr.length - 1) + previnp.length] ;

           int flag = 0; 
           for (int j = 0; j < arr.length; j++) 
           { 
               if (StringSupport.equals(arr[j], "epsilon"))
               { 
                   flag = 1; 
                   break; 
               } 
           } 
           if (flag == 1) 
           { 
        	   int k = 0;
        	   int l=0;
               for (l=0; l < previnp.length; l++) 
            	   newarr[l] = previnp[l]; 
               k = l; 
               for (int m=0; m<arr.length;m++) 
               { 
                   if (StringSupport.equals(arr[m], "epsilon") == false) 
                   { 
                       newarr[k] = arr[m]; 
                       k++; 
                   } 
               } 
               
               // The HashSet drops symbols present in both parts, so the joined order follows set
               // iteration rather than input order.
               HashSet<String> inpstr = new HashSet<String>(); 
               for (int n=0; n<newarr.length;n++) 
                   inpstr.add(newarr[n]); 
               String[] newinpstr = inpstr.toArray(new String[inpstr.size()]);
               this.inpsym = StringSupport.join(newinpstr, " "); 
           } 
           else 
 
               this.inpsym = StringSupport.join(arr, " "); 
       } 
       else 
           this.inpsym = inputSymbol.trim(); 
   } 
 
   // inpsymset mirrors inpsym token by token for lookups.
   String[] inpsymarr = this.inpsym.split(" ");
   for (int i1 = 0; i1 < inpsymarr.length; i1++) 
       this.inpsymset.add(inpsymarr[i1]);

 }
}
