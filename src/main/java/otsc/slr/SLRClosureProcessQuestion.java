package otsc.slr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;

import otsc.QuestionFormat;

public class SLRClosureProcessQuestion 
{

  /**
   * Keeps the last question built. SLRClosureQuestion returns this field, so a state value handled
   * by no branch returns the previous question again.
   */
  QuestionFormat ques = new QuestionFormat();
  
  QuestionFormat question1(HashSet<String> displayitemset,SlrClosure slrclosure) throws Exception
  {

    QuestionFormat ques1 = new QuestionFormat();

    int i = 0;
    String temp = "{";

    for (SlrItem slritem : slrclosure.itemsetbygoto){
      String[] itemarr = slritem.itemstr.trim().split(" ");

      if (i != 0){
        temp = (temp + ",");
      }
      temp = (temp + " [" + (itemarr[0]).trim() + " -> ");

      // The body tokens are joined without spaces in the text of I, unlike the options, which keep
      // single spaces.
      for (int j = 1; j < itemarr.length; j++){
        temp = (temp + (itemarr[j]).trim());
      }
      temp = (temp + "]");

      i = i + 1;
    }
    temp = (temp + " }");

    ques1.setQcontent("If I is the set of items " + temp + ", then which items will be contained in CLOSURE(I) ?");

    ArrayList<String> options = new ArrayList<String>();
    for (String itemstr : displayitemset){
      String[] itemarr = itemstr.trim().split(" ");
      String newtemp = ((itemarr[0]).trim() + " -> ");

      // The options keep single spaces so that removing "-> " from a chosen option gives back the
      // itemstr form, which SLRClosureQuestion relies on.
      for (int k = 1; k < itemarr.length; k++){
        newtemp = (newtemp + itemarr[k].trim() + " ");
      }
      options.add(newtemp.trim());
    }
    ques1.setOptions(options);
    return ques1;
  }

  /**
   * Asks which closure rule justifies one item and offers "1", "2" and "3". An item that does not
   * belong should be answered with "3".
   */
  QuestionFormat question2(SlrItem slritem,SlrClosure slrclosure ) throws Exception{

    QuestionFormat ques2 = new QuestionFormat();

    String[] itemarr = slritem.itemstr.trim().split(" ");

    String temp1 = ("[" + itemarr[0]);

    // The arrow is added only when the head token is not empty.
    if (!itemarr[0].isEmpty()){
      temp1 = temp1 + " -> ";
    }

    for (int i = 1; i < itemarr.length; i++){
      temp1 = temp1 + itemarr[i];
    }

    temp1 = (temp1 + "]");

    int i = 0;
    String temp = "{";

    for (SlrItem slritem1: slrclosure.itemsetbygoto){
      String[] itemarr1 = slritem1.itemstr.trim().split(" ");

      if (i != 0){
        temp = (temp + ",");
      }
      temp = temp + " [" + (itemarr1[0]).trim() + " -> ";

      for (int j = 1; j < itemarr1.length; j++){
        temp = (temp + (itemarr1[j]).trim());
      }
      temp = (temp + "]");

      i = i + 1;
    }
    temp = (temp + " }");

    String ques_subpart = "\n\n1. Every item in I is in CLOSURE(I).\n\n2. If A -> alpha . B beta is in CLOSURE(I) and B -> gaama is a production, then add the item B -> . gaama to I, if it is not already there.\n\n3. No valid rule.";

    ques2.setQcontent("By which of the following rule, do you think " + temp1 + " should be contained in CLOSURE(I), where I is " + temp + " ?  " + ques_subpart);
    
    List<String> optionsList = Arrays.asList("1", "2", "3");
    ques2.setOptions(optionsList);
    return ques2;

  }

  QuestionFormat question3(SlrItem correctitem,SlrClosure slrclosure) throws Exception{

    QuestionFormat ques3 = new QuestionFormat();

    String[] itemarr1 = correctitem.itemstr.trim().split(" ");

    String temp1 = ("[" + itemarr1[0] + " -> ");

    for (int i = 1; i < itemarr1.length; i++){
      temp1 = temp1 + itemarr1[i];

    }
    temp1 = (temp1 + "]");
    int i = 0;
    String temp = "{";

    for (SlrItem slritem : slrclosure.itemsetbygoto){
      String[] itemarr = slritem.itemstr.trim().split(" ");

      if (i != 0){
        temp = (temp + ",");
      }
      temp = (temp + " [" + (itemarr[0]).trim() + " -> ");

      for (int j = 1; j < itemarr.length; j++){
        temp = (temp + (itemarr[j]).trim());
      }

      temp = (temp + "]");

      i = i + 1;
    }
    temp = (temp + " }");

    ques3.setQcontent("Should " + temp1 + " be contained in CLOSURE(I), where I is " + temp + " ?");
    
    ques3.setOptions(Arrays.asList("Yes", "No"));
    return ques3;

  }
  /**
   * Advances the quiz by one answer and builds the next question into ques. warningFlag is "1"
   * when the answer just given was wrong and "0" otherwise. A null ans means no answer is pending
   * for the current state.
   */
  public void SLRClosureQues_Gen( HashSet<String> displayitemset, SlrClosure slrclosure, RefSupport<Integer> state,RefSupport<String> ans,RefSupport<Stack<SlrItem>> incorrect,RefSupport<Stack<SlrItem>> correct,RefSupport<SlrItem> wrong,RefSupport<SlrItem> right,RefSupport<String> warningFlag) throws Exception
  {

    if (state.getValue() == 1){
      
      System.out.println("================================Problem===================================\n");
      ques = question1(displayitemset,slrclosure);
    }

    else if (state.getValue() == 2){

      // Only "3" is accepted for an item that should not be in the closure. Any other answer
      // repeats the rule question for the same wrong item.
      if ((ans.getValue() != null && !StringSupport.equals(ans.getValue().trim(), "3")) )
      {
        warningFlag.setValue("1");
        System.out.println("==============================Hint Problem=================================\n");
        ques = question2(wrong.getValue(),slrclosure);
      }

      else{
        warningFlag.setValue("0");

        // Takes the next wrongly chosen item. When none remain, the quiz moves on to the missed
        // items with no pending answer.
        if ((incorrect.getValue().size() != 0)){
          wrong.setValue(incorrect.getValue().pop());
          System.out.println("==============================Hint Problem=================================\n");
          ques = question2(wrong.getValue(),slrclosure);
        }
        else{
          state.setValue(4);
          ans.setValue(null);
        }
      }
    }


    // These blocks are separate ifs, not else-if, so a state set above is handled in the same
    // call. For example, state 2 with no wrong items left goes to 4 and then to 3, and the first
    // yes/no question is built at once.
    if (state.getValue() == 4){
      String ruleno = null;

      if (ans.getValue() != null){
        int flag = 0;
        
        // The expected rule is "1" if the item is already in I (itemsetbygoto) and "2" otherwise.
        for (SlrItem slrItem : slrclosure.itemsetbygoto) {
          if (EqualsBuilder.reflectionEquals(slrItem, right.getValue())) {
            flag = 1 ;
            break;
          }
        }

        if (flag == 1){
          ruleno = "1";
        }
        else{
          ruleno = "2";
        }
      }

      if (ans.getValue() != null && !StringSupport.equals(ans.getValue().trim(),ruleno)){
        warningFlag.setValue("1");
        System.out.println("==============================Hint Problem=================================\n");
        ques = question2(right.getValue(),slrclosure);
      }

      else{
        warningFlag.setValue("0");

        // When no missed items remain, the quiz goes back to state 1 and asks the whole closure
        // question again.
        if ((correct.getValue().size() == 0)){
          state.setValue(1);
          ans.setValue(null);
          System.out.println("==============================Repeated Problem=================================\n");
          ques = question1(displayitemset,slrclosure);
        }

        else{
          // Takes the next missed item and falls through to state 3 with no answer, which builds
          // its yes/no question.
          right.setValue(correct.getValue().pop());
          state.setValue(3);
          ans.setValue(null);
        }
      }
    }

    if (state.getValue() == 3){

      // Only "Yes" or "yes" is accepted. The quiz then asks for the rule of the same item in state
      // 4.
      if (ans.getValue() != null && (StringSupport.equals(ans.getValue().trim(),"Yes") || StringSupport.equals(ans.getValue().trim(), "yes") )) {
        warningFlag.setValue("0");
        state.setValue(4);
        System.out.println("==============================Hint Problem=================================\n");
        ques = question2(right.getValue(),slrclosure);
      }

      else{
        // A missing answer is the first showing of the question, so no warning is raised. Any
        // other answer repeats the yes/no question with a warning.
        if ((ans.getValue() != null)){
          warningFlag.setValue("1");
        }
        else{
          warningFlag.setValue("0");
        }
        System.out.println("==============================Hint Problem=================================\n");
        ques = question3(right.getValue(),slrclosure);
      }
    }
  }

  /**
   * Grades a state-1 answer before delegating to SLRClosureQues_Gen and returns the question it
   * leaves in ques. Wrong items are pushed onto incorrect and missed closure items onto correct.
   */
  public QuestionFormat SLRClosureQuestion(HashSet<String> displayitemset,RefSupport<Stack<SlrClosure>> itemsetstk,RefSupport<SlrClosure> slrclosure, RefSupport<Integer> state, RefSupport<String> ans,RefSupport<Stack<SlrItem>> incorrect,RefSupport<Stack<SlrItem>> correct,RefSupport<SlrItem> wrong,RefSupport<SlrItem> right,RefSupport<String> warningFlag) throws Exception
  {

    if (state.getValue() == 1){

      HashSet<SlrItem> initfSet = new HashSet<SlrItem>();

      for (SlrItem slrItem : slrclosure.getValue().itemset){
        initfSet.add(slrItem);
      }
      
      if (ans.getValue() != null){
        // Chosen options are expected to be separated by two spaces.
        String[] ansarray = ans.getValue().trim().split("  ");

        for (int i = 0; i < ansarray.length; i++){
          // For example, "E -> . E + T" becomes "E . E + T", which is then compared field by field
          // with the closure's items.
          String temp = StringUtils.remove(ansarray[i].trim(),"-> ");
          SlrItem inititem = new SlrItem(temp);

          int flag = 0;
          
          for (SlrItem slritem : slrclosure.getValue().itemset){
            if (EqualsBuilder.reflectionEquals(slritem, inititem)) {
              initfSet.remove(slritem);
              flag = 1;
              break;
            }
          }

          // The answer item matched no closure item, so it was chosen wrongly.
          if (flag == 0){
            incorrect.getValue().push(inititem);
          }

        }
        
        // Closure items left in the copy were not chosen, so they become the missed items.
        for (Object rawItem : initfSet) {
          SlrItem s = (SlrItem) rawItem;
          correct.getValue().push(s);
        }

        
        // When the answer is fully right, the next closure is taken from the stack and state stays
        // 1. If the stack is empty, the same closure is asked about again.
        if (incorrect.getValue().size() == 0 && correct.getValue().size() == 0) 
        {
           if (!itemsetstk.getValue().isEmpty())
           {
            slrclosure.setValue(itemsetstk.getValue().pop());
          }
        }
        else{
          state.setValue(2);
          ans.setValue(null);
        }
      }

    }

    // The new holders wrap the same stack objects, so pops made inside are shared. The values are
    // copied back afterwards to carry over any reassignment.
    RefSupport<Integer> ref_state = new RefSupport<Integer>(state.getValue());
    RefSupport<String> ref_ans = new RefSupport<String>(ans.getValue());
    RefSupport<Stack<SlrItem>> ref_incorrect = new RefSupport<Stack<SlrItem>>(incorrect.getValue());
    RefSupport<Stack<SlrItem>> ref_correct = new RefSupport<Stack<SlrItem>>(correct.getValue());
    RefSupport<SlrItem> ref_wrong = new RefSupport<SlrItem>(wrong.getValue());
    RefSupport<SlrItem> ref_right = new RefSupport<SlrItem>(right.getValue());
    RefSupport<String> refwarningFlag = new RefSupport<String>(warningFlag.getValue());

    SLRClosureQues_Gen( displayitemset, slrclosure.getValue(), ref_state,ref_ans,ref_incorrect,ref_correct,ref_wrong,ref_right,refwarningFlag);

    state.setValue(ref_state.getValue());
    ans.setValue(ref_ans.getValue());
    incorrect.setValue(ref_incorrect.getValue());
    correct.setValue(ref_correct.getValue());
    wrong.setValue(ref_wrong.getValue());
    right.setValue(ref_right.getValue());
    warningFlag.setValue(refwarningFlag.getValue());

    return ques;

  }


}
