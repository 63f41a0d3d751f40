/*
 * Mutable bean that holds one question's id, text and answer options, along with many session
 * fields (stacks, flags, table data, counters). Other code reads and writes these fields through
 * plain getters and setters. No method here checks or links the fields to one another. Setters
 * store the reference they are given, so collections and arrays are shared with the caller. The
 * only copy is the option list taken by the three-argument constructor.
 */
package otsc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

public class QuestionFormat {

  /**
   * Identifier, text and answer choices of the question; these three are the only fields that the
   * constructors set.
   */
  private long qid;
  private String qcontent;
  private List<String> options;
  
  /**
   * Each stack, set, table and array field below starts null because no constructor creates them,
   * so code must call the matching setter before pushing to or reading from them.
   */
  private Stack<String> nonterminals;
  private int state;
  private String sym;
  private Stack<String> incorrect;
  private Stack<String> correct;
  private String wrong;
  private String right;
  /**
   * These notifier flags all start false and change only through their setters.
   */
  private boolean isItLastQuestion;
  private boolean warning;
  private boolean repeatNotifier;
  private boolean correctNotifier;
  private boolean lev2repeatNotifier;
  private boolean nexthintNotifier;
  private String uname;
  private int ch;
  private Stack<String[]> llcellstk;
  private HashSet<Integer> cellnoset;
  private String []llcell;
  private String firstSet;
  private String followSet;
  private String tablerow;
  private String tablecol;
 /**
  * Declared as a raw Hashtable, so neither the key type nor the value type is checked, and readers
  * must cast what they get back.
  */
 private Hashtable printedlltable;
  private String []keys;
  /**
   * Boxed counters stay null until set; unboxing one before that, as in getSizeitem() + 1, throws
   * NullPointerException.
   */
  private Integer sizeitem;
  private Integer llparsinganswercounter;
  private Stack<Integer> sizestk;
  private Hashtable<String, String[][]> userdefinedlltable;
  private boolean flag;
  private String [][]llparsingmoves;

  /**
   * Starts with an empty ArrayList, so options can be added straight through getOptions without
   * first calling setOptions.
   */
  public QuestionFormat(){
	  options = new ArrayList<String>();
  }
  
  /**
   * Copies opt into a fresh ArrayList, so later edits to the caller's list do not reach this
   * object; passing null throws NullPointerException.
   */
  public QuestionFormat(long id, String content, ArrayList<String> opt) {
    this.qid = id;
    this.qcontent = content;
    this.options = new ArrayList<String>(opt);
  }

  public Integer getSizeitem() {
	return sizeitem;
}

  public void setSizeitem(Integer temp) {
	this.sizeitem = temp;
}
  
  public Integer getLlparsinganswercounter() {
	return llparsinganswercounter;
}
  public void setLlparsinganswercounter(Integer temp) {
	this.llparsinganswercounter = temp;
}
  public Stack<Integer> getSizestk() {
	return sizestk;
}
  public void setSizestk(Stack<Integer> temp) {
	this.sizestk = temp;
}
  public Hashtable<String, String[][]> getUserdefinedlltable() {
	return userdefinedlltable;
}
  public void setUserdefinedlltable(Hashtable<String, String[][]> temp) {
	this.userdefinedlltable = temp;
}
  public boolean getFlag() {
	return flag;
}
  public void setFlag(boolean temp) {
	this.flag = temp;
}
  public String[][] getLlparsingmoves() {
	return llparsingmoves;
}
  public void setLlparsingmoves(String[][] temp) {
	this.llparsingmoves = temp;
}
  public String getTablerow() {
	return tablerow;
}
  public void setTablerow(String temp) {
	this.tablerow = temp;
}
  public String getTablecol() {
	return tablecol;
}
  public void setTablecol(String temp) {
	this.tablecol = temp;
}
  public HashSet<Integer> getCellnoset() {
	return cellnoset;
}
  public void setCellnoset(HashSet<Integer> temp) {
	this.cellnoset = temp;
}
  public Hashtable getPrintedlltable() {
	return printedlltable;
}
  public void setPrintedlltable(Hashtable temp) {
	this.printedlltable = temp;
}
  public Stack<String[]> getLlcellstk() {
	return llcellstk;
}
  public void setLlcellstk(Stack<String[]> temp) {
	this.llcellstk = temp;
}
  public String[] getLlcell() {
	return llcell;
}
  public void setLlcell(String[] temp) {
	this.llcell = temp;
}
  public String[] getKeys() {
	return keys;
}
  public void setKeys(String[] temp) {
	this.keys = temp;
}
public int getCh() {
	return ch;
}
public void setCh(int ch) {
	this.ch = ch;
}
public long getQid() {
    return qid;
  }

  public String getQcontent() {
    return qcontent;
  }

  /**
   * Returns the stored list itself, so a caller that modifies it changes this object's options.
   */
  public List<String> getOptions() {
    return options;
  }

  public void setQid(long id) {
    this.qid = id;
  }

  public void setQcontent(String content) {
    this.qcontent = content;
  }

  /**
   * Keeps the caller's list by reference without copying it, unlike the three-argument
   * constructor, and accepts null.
   */
  public void setOptions(List<String> opt) {
    this.options = opt;
  }
  
  public String getFirstSet(){
    return firstSet;
  }
  
  public void setFirstSet(String temp){
    this.firstSet = temp;
  }
  public String getFollowSet(){
    return followSet;
  }
  
  public void setFollowSet(String temp){
    this.followSet = temp;
  }
  
  public String getUname(){
    return uname;
  }
  
  public void setUname(String name){
    this.uname = name;
  }
  
  public boolean getIsItLastQuestion(){
    return isItLastQuestion;
  }
  
  /**
   * The parameter flag hides the field of the same name; the assignment uses the parameter, so the
   * field flag is left unchanged. The same holds for the boolean setters below.
   */
  public void setIsItLastQuestion(boolean flag){
    this.isItLastQuestion = flag;
  }
  
  public boolean getWarning(){
    return warning;
  }
  public void setWarning(boolean flag){
    this.warning = flag;
  }
  public boolean getRepeatNotifier(){
    return repeatNotifier;
  }
  
  public void setRepeatNotifier(boolean flag){
    this.repeatNotifier = flag;
  }
  public boolean getCorrectNotifier(){
    return correctNotifier;
  }
  
  public void setCorrectNotifier(boolean flag){
    this.correctNotifier = flag;
  }
  public boolean getLev2RepeatNotifier(){
    return lev2repeatNotifier;
  }
  
  public void setLev2RepeatNotifier(boolean flag){
    this.lev2repeatNotifier = flag;
  }
  
  public boolean getNexthintNotifier(){
    return nexthintNotifier;
  }
  
  public void setNexthintNotifier(boolean flag){
    this.nexthintNotifier = flag;
  }
  
  public Stack<String> getNonterminals() {
    return nonterminals;
  }
  public void setNonterminals(Stack<String> nonterminals) {
    this.nonterminals = nonterminals;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public String getSym() {
    return sym;
  }

  public void setSym(String sym) {
    this.sym = sym;
  }

  public Stack<String> getIncorrect() {
    return incorrect;
  }

  /**
   * Stores the stack by reference, so pushes made through the caller's stack also show up here.
   */
  public void setIncorrect(Stack<String> incorrect) {
    this.incorrect = incorrect;
  }

  public Stack<String> getCorrect() {
    return correct;
  }

  public void setCorrect(Stack<String> correct) {
    this.correct = correct;
  }
  
  public String getWrong(){
    return wrong;
  }
  
  public void setWrong(String wrong){
    this.wrong = wrong;
  }
  
  public String getRight(){
    return right;
  }
  
  public void setRight(String right){
    this.right = right;
  }
  
}
