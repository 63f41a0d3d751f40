/*
 * Drives a multi-step quiz on the canonical collection of CLR item sets, keeping its progress in
 * the caller's RefSupport holders between calls. CLRCanSetQuestion grades a free-text answer to
 * the opening question by parsing it into item sets and comparing them with canonicalset. Written
 * sets that match none are pushed onto incorrect, and expected sets the student left out are
 * pushed onto correct. CLRCanSetQues_Gen then moves a state number among 1, 2, 3 and 4, popping
 * those stacks, grading answers against clrtable and symbols, and storing the next question in the
 * ques field, which the public method returns.
 */
package otsc.clr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;

import otsc.QuestionFormat;

public class CLRCanSetProcessQuestion {
	/**
	 * Holds the question built by the latest call; a state outside 1 to 4 leaves it unchanged, so
	 * the previous question is returned again.
	 */
	QuestionFormat ques = new QuestionFormat();

	private QuestionFormat question1() {
		QuestionFormat ques1 = new QuestionFormat();
		ques1.setQcontent("Complete the canonical collection of sets of items for above grammar.");
		return ques1;
	}

	private QuestionFormat question2(Hashtable cantable, Hashtable symbols, HashSet<ClrItem> value) throws Exception {
		QuestionFormat ques2 = new QuestionFormat();
		String temp = "I: ";
		for (Object obj : value) {
			ClrItem clrvalue = (ClrItem) obj;
			// Each item prints as its first token, " -> ", then the remaining tokens joined with
			// no spaces, so itemstr "A b C" prints as "A -> bC"; lookaheads separated by spaces
			// print as "x | y", and items are separated by two spaces.
			String[] str = StringSupport.Trim(clrvalue.itemstr).split(" ");
			temp += " " + str[0] + " -> ";
			for (int i = 1; i < str.length; i++) {
				temp += str[i];
			}
			String lookahead = clrvalue.inpsym.replace(" ", " | ");
			temp += ", " + lookahead;
			temp += "  ";
		}

		temp += "Following are some itemsets and symbols in the grammar.";
		int j = 0;
		for (Map.Entry entry : (Set<Map.Entry>) cantable.entrySet()) {
			ClrClosure set = (ClrClosure) entry.getValue();
			temp += "  ";
			temp += "I" + entry.getKey() + ":";
			j++;
			HashSet<ClrItem> newset = set.itemset;
			temp += "  ";
			for (Object itemobj : newset) {
				ClrItem item = (ClrItem) itemobj;
				String[] str = StringSupport.Trim(item.itemstr).split(" ");
				temp += " " + str[0] + " -> ";
				for (int i = 1; i < str.length; i++) {
					temp += str[i];
				}
				String lookahead = item.inpsym.replace(" ", " | ");
				temp += ", " + lookahead;
				temp += "  ";
			}
		}

		// The two options fix the answer format graded in state 2 and 4: "1" alone, or "2"
		// followed by a state key and a symbol, such as "2 3 a".
		ques2.setQcontent(
				temp + "By which of the following statements, do you think itemset I should be contained in canonical collection of sets of items ?");
		ques2.setOptions(Arrays.asList("1. No valid GOTO", "2. GOTO(I_, _)"));
		return ques2;
	}

	private QuestionFormat question3(ClrClosure value) {
		QuestionFormat ques3 = new QuestionFormat();
		String temp = "I: ";
		for (Object obj : value.itemset) {
			ClrItem clrvalue = (ClrItem) obj;
			String[] str = StringSupport.Trim(clrvalue.itemstr).split(" ");
			temp += " " + str[0] + " -> ";
			for (int i = 1; i < str.length; i++) {
				temp += str[i];
			}
			String lookahead = clrvalue.inpsym.replace(" ", " | ");
			temp += ", " + lookahead;
			temp += "  ";
		}

		// Any reply other than "Yes" or "yes" makes state 3 ask this same question again for the
		// same itemset.
		ques3.setQcontent(
				temp + "  If this is itemset I, then does I should be contained in canonical collection of sets of items ?");
		ques3.setOptions(Arrays.asList("Yes", "No"));
		return ques3;
	}

	private QuestionFormat question4(Hashtable cantable, Hashtable symbols, ClrClosure value) {
		QuestionFormat ques2 = new QuestionFormat();
		String temp = "I: ";
		for (Object obj : value.itemset) {
			ClrItem clrvalue = (ClrItem) obj;
			String[] str = StringSupport.Trim(clrvalue.itemstr).split(" ");
			temp += " " + str[0] + " -> ";
			for (int i = 1; i < str.length; i++) {
				temp += str[i];
			}
			String lookahead = clrvalue.inpsym.replace(" ", " | ");
			temp += ", " + lookahead;
			temp += "  ";
		}

		temp += "Following are some itemsets and symbols in the grammar.";
		int j = 0;
		for (Map.Entry entry : (Set<Map.Entry>) cantable.entrySet()) {
			ClrClosure set = (ClrClosure) entry.getValue();
			temp += "  ";
			temp += "I" + entry.getKey() + ":";
			j++;
			HashSet<ClrItem> newset = set.itemset;
			temp += "  ";
			for (Object itemobj : newset) {
				ClrItem item = (ClrItem) itemobj;
				String[] str = StringSupport.Trim(item.itemstr).split(" ");
				temp += " " + str[0] + " -> ";
				for (int i = 1; i < str.length; i++) {
					temp += str[i];
				}
				String lookahead = item.inpsym.replace(" ", " | ");
				temp += ", " + lookahead;
				temp += "  ";
			}
		}

		ques2.setQcontent(
				temp + "By which of the following statements, do you think itemset I should be contained in canonical collection of sets of items ?");
		ques2.setOptions(Arrays.asList("1. No valid GOTO", "2. GOTO(I_, _)"));
		return ques2;
	}

	/**
	 * Advances the quiz by one step. The state blocks are checked in the order 1, then 2, 4, 3, so
	 * one call can fall through several of them: leaving state 2 runs state 4 with a null answer,
	 * and state 4 may switch to 3 and ask question3 in the same call.
	 */
	private void CLRCanSetQues_Gen(Hashtable clrtable, ClrClosure[] cansetarray, Hashtable cantable, Hashtable symbols,
			String newsym, HashSet<ClrClosure> canonicalset, RefSupport<Integer> state, RefSupport<String> ans,
			RefSupport<Stack<HashSet<ClrItem>>> incorrect, RefSupport<Stack<ClrClosure>> correct,
			RefSupport<HashSet<ClrItem>> wrong, RefSupport<ClrClosure> right) throws Exception {
		// 1st check the whole itemsets, or is it in 1st state of question
		// generation.
		if (state.getValue() == 1) {
			ques = question1();
		} else {
			// To Generate 2nd type of question i.e. valid or invalid itemset.
			if (state.getValue() == 2) {
				// Check whether answer has been entered or not for 2nd type of
				// question.
				if (ans.getValue() == null) {
					// A null answer means the state was just entered, so the next wrong set is
					// popped and shown; once incorrect is empty, the quiz goes on to the correct
					// sets through state 4.
					if (incorrect.getValue().size() != 0) {
						wrong.setValue(incorrect.getValue().pop());
						ques = question2(cantable, symbols, wrong.getValue());
					} else {
						state.setValue(4);
						ans.setValue(null);
					}
				} else {
					String[] ansarr = ans.getValue().trim().split(" ");
					// "1" (no valid GOTO) is the expected reply for a set that does not belong, so
					// the quiz moves on; any other reply asks about the same wrong set again.
					if (StringSupport.equals(ansarr[0], "1")) {
						if (incorrect.getValue().size() != 0) {
							wrong.setValue(incorrect.getValue().pop());
							ques = question2(cantable, symbols, wrong.getValue());
						} else {
							state.setValue(4);
							ans.setValue(null);
						}
					} else {
						ques = question2(cantable, symbols, wrong.getValue());
					}
				}
			}

			// Generating 4th type of question.
			if (state.getValue() == 4) {
				// Becomes 1 when the answer to question4 is judged correct, or when no answer
				// exists yet, which happens on arrival from state 2.
				int ansflag = 0;
				if (ans.getValue() != null) {
					String[] ansarr = ans.getValue().trim().split(" ");
					// Checking whether answer of question is correct or not,
					// answer is correct provided it names the itemset and the
					// symbol whose GOTO leads to this itemset; 1, no valid GOTO, is
					// right for the start itemset, which no GOTO yields.
					if (StringSupport.equals(ansarr[0], "2") && ansarr.length > 2 || StringSupport.equals(ansarr[0], "1")) {
						int newflag = 0;
						int index;
						// Finds the index in cansetarray of a closure equal to right, item by item
						// via reflection; that index is what a shift entry in clrtable names.
						for (index = 0; index < cansetarray.length; index++) {
							ClrClosure canclosure = cansetarray[index];
							// Start Comparing whole itemset with current
							// canclosure;
							if (right.getValue().itemset.size() == canclosure.itemset.size()) {
								// flag counts the items of right that have an equal item in the
								// candidate; with equal sizes, a count equal to the size counts as
								// a match.
								int[] flag = new int[right.getValue().itemset.size()];
								for (int j = 0; j < flag.length; j++)
									flag[j] = 0;
								int j = 0;
								boolean found = false;
								for (Object newclositem : right.getValue().itemset) {
									ClrItem newitem = (ClrItem) newclositem;
									for (Object tempclositem : canclosure.itemset) {
										ClrItem tempitem = (ClrItem) tempclositem;
										// compare individual elements.
										if (EqualsBuilder.reflectionEquals(tempclositem, newclositem) == true) {
											flag[j] = 1;
											j++;
											found = true;
											break;
										}
									}
									if (found) {
										found = false;
										continue;
									}
								}
								int len = 0;
								for (int k = 0; k < flag.length; k++)
									len += flag[k];
								if (len == flag.length) {
									newflag = 1;
									break;
								}
							}
						}
						// If right is in no closure of cansetarray, ansflag stays 0 and the answer
						// counts as wrong.
						if (newflag == 1) {
							int indicator = 0;
							int j = 0;
							String key = "";
							for (Object obj : clrtable.entrySet()) {
								Map.Entry entry = (Map.Entry) obj;
								// clrtable keys are numeric strings, unlike the Integer keys of
								// cantable. The state the answer names, or every state for answer
								// 1, is searched for a shift entry "s index" or a bare "index".
								if (StringSupport.equals(ansarr[0], "1") || StringSupport.equals((String) entry.getKey(), ansarr[1])) {
									// key and j keep the state and row where the loops stopped;
									// after a hit, j is the row index later looked up in symbols.
									key = (String) entry.getKey();
									String[][] part = (String[][]) entry.getValue();
									for (j = 0; j < part.length; j++) {
										for (int k = 0; k < part[j].length; k++) {
											if (StringSupport.equals(part[j][k], "s " + index)
													|| StringSupport.equals(part[j][k], "" + index)) {
												indicator = 1;
												break;
											}
										}
										if (indicator == 1)
											break;
									}
								}
								if (indicator == 1)
									break;
							}
							if (indicator == 1) {
								String symkey = "";
								for (Object symobj : symbols.entrySet()) {
									Map.Entry entry = (Map.Entry) symobj;
									// symbols maps each grammar symbol to its row number, so the
									// symbol whose number equals j is the one the GOTO is on.
									if ((Integer) entry.getValue() == j) {
										symkey = (String) entry.getKey();
										break;
									}
								}
								// Example: answer "2 3 a", right equal to cansetarray[5], row 1 of
								// clrtable["3"] holding "s 5", and symbols mapping "a" to 1 gives
								// ansflag 1. Answer "1" is correct only when no state shifts to
								// that index.
								if (StringSupport.equals(ansarr[0], "2") && StringSupport.equals(ansarr[1], key) && StringSupport.equals(ansarr[2], symkey))
									ansflag = 1;
							} else if (StringSupport.equals(ansarr[0], "1"))
								ansflag = 1;
						}
					}
				} else if (ans.getValue() == null)
					ansflag = 1;
				// On a wrong answer, question4 is asked again for the same itemset.
				if (ansflag != 1) {
					int newflag = 0;
					int key = -1;
					// key ends on the matched entry because of the break; if nothing matches,
					// newflag stays 0 and nothing is removed.
					for (Object obj : cantable.entrySet()) {
						Map.Entry entry = (Map.Entry) obj;
						key = (Integer) entry.getKey();
						ClrClosure part = (ClrClosure) entry.getValue();
						if (right.getValue().itemset.size() == part.itemset.size()) {
							int[] flag = new int[right.getValue().itemset.size()];
							for (int j = 0; j < flag.length; j++)
								flag[j] = 0;
							int j = 0;
							boolean found = false;
							for (Object newclositem : right.getValue().itemset) {
								ClrItem newitem = (ClrItem) newclositem;
								for (Object tempclositem : part.itemset) {
									ClrItem tempitem = (ClrItem) tempclositem;
									// compare individual elements
									if (EqualsBuilder.reflectionEquals(tempclositem, newclositem) == true) {
										flag[j] = 1;
										j++;
										found = true;
										break;
									}
								}
								if (found) {
									found = false;
									continue;
								}
							}
							int len = 0;
							for (int k = 0; k < flag.length; k++)
								len += flag[k];
							if (len == flag.length) {
								newflag = 1;
								break;
							}
						}
					}
					// Removal touches only the per-call copy of cantable, so each new question4 is
					// built from the full table minus right's entry.
					if (newflag == 1)
						cantable.remove(key);
					ques = question4(cantable, symbols, right.getValue());
				} else {
					// With no expected sets left, the quiz returns to state 1 and asks for the
					// whole collection again.
					if (correct.getValue().size() == 0) {
						state.setValue(1);
						ans.setValue(null);
						ques = question1();
					} else {
						// The popped set becomes the new right; the state 3 block that follows in
						// this same call asks question3, since the old answer is then not "Yes".
						right.setValue(correct.getValue().pop());
						state.setValue(3);
					}
				}
			}

			// Generating 3rd type of question.
			if (state.getValue() == 3) {
				// Check whether Yes has been answered.
				if (StringSupport.equals(ans.getValue(), "Yes") || StringSupport.equals(ans.getValue(), "yes")) {
					// A Yes means the student accepts right, so the quiz now asks which GOTO
					// yields it; return stops question3 from replacing question4.
					state.setValue(4);
					int newflag = 0;
					int key = -1;
					for (Object obj : cantable.entrySet()) {
						Map.Entry entry = (Map.Entry) obj;
						key = (Integer) entry.getKey();
						ClrClosure part = (ClrClosure) entry.getValue();
						if (right.getValue().itemset.size() == part.itemset.size()) {
							int[] flag = new int[right.getValue().itemset.size()];
							for (int j = 0; j < flag.length; j++)
								flag[j] = 0;
							int j = 0;
							boolean found = false;
							for (Object newclositem : right.getValue().itemset) {
								ClrItem newitem = (ClrItem) newclositem;
								for (Object tempclositem : part.itemset) {
									ClrItem tempitem = (ClrItem) tempclositem;
									// comparing individual elements in itemset.
									if (EqualsBuilder.reflectionEquals(tempclositem, newclositem) == true) {
										flag[j] = 1;
										j++;
										found = true;
										break;
									}
								}
								if (found) {
									found = false;
									continue;
								}
							}
							int len = 0;
							for (int k = 0; k < flag.length; k++)
								len += flag[k];
							if (len == flag.length) {
								newflag = 1;
								break;
							}
						}
					}
					if (newflag == 1)
						cantable.remove(key);
					ques = question4(cantable, symbols, right.getValue());
					return;
				}
				ques = question3(right.getValue());
			}
		}
	}

	/**
	 * Public entry. When state is 1 it first grades the answer for the whole collection and fills
	 * the stacks, then runs CLRCanSetQues_Gen on a copy of oldcantable and copies the updated
	 * state, answer, stacks, wrong and right back into the caller's holders.
	 */
	public QuestionFormat CLRCanSetQuestion(Hashtable clrtable, ClrClosure[] cansetarray, Hashtable oldcantable,
			Hashtable symbols, Hashtable htable, String newsym, HashSet<ClrClosure> canonicalset,
			RefSupport<Integer> state, RefSupport<String> ans, RefSupport<Stack<HashSet<ClrItem>>> incorrect,
			RefSupport<Stack<ClrClosure>> correct, RefSupport<HashSet<ClrItem>> wrong, RefSupport<ClrClosure> right,
			Hashtable first) throws Exception {
		// Process the answer to the 1st question.
		if (state.getValue() == 1) {
			// initfSet starts as all expected closures; each one the student wrote is removed, so
			// what remains is the set the student left out.
			HashSet<ClrClosure> initfSet = new HashSet<ClrClosure>();
			for (ClrClosure clrClosure : canonicalset) {
				initfSet.add(clrClosure);
			}
			if (ans.getValue() != null) {
				// Itemsets are separated by three spaces and items by two, so the three-space
				// split must come first. Each item reads "A -> rhs, la1 | la2"; an item without ",
				// " has no lookaheads, so it matches no item.
				String[] ansarray = ans.getValue().trim().split("   ");
				for (int i = 0; i < ansarray.length; i++) {
					HashSet<ClrItem> initClrItem = new HashSet<ClrItem>();
					// Example: "S -> C C, $  C -> d, c | d" gives two items, "S C C" with
					// lookahead "$" and "C d" with lookaheads "c d".
					String[] subansarr = ansarray[i].trim().split("  ");
					for (int j = 0; j < subansarr.length; j++) {
						String[] subansarray = subansarr[j].trim().split(", ");
						// subansarray[0] is the itemstring and subansarray[1]
						// is the lookahead; position is always taken as 1.
						String temp = StringUtils.remove(subansarray[0], "-> ");
						String lookahead = subansarray.length > 1 ? subansarray[1].replaceAll(" \\| ", " ") : "";
						// Position is always 1 here, so an item matches only closure items built
						// at position 1.
						ClrItem inititem = new ClrItem(temp, lookahead, null, htable, first, 1);
						initClrItem.add(inititem);
					}
					// Items are compared by fields rather than reflection, because the parsed item
					// has a null argument in its constructor that a closure item may not share.
					for (ClrClosure clrClosure : canonicalset) {
						if (initClrItem.size() == clrClosure.itemset.size()) {
							int[] flag = new int[clrClosure.itemset.size()];
							int j;
							for (j = 0; j < flag.length; j++)
								flag[j] = 0;
							j = 0;
							boolean found = false;
							for (Object initobj : initClrItem) {
								ClrItem inititem = (ClrItem) initobj;
								for (Object clrobj : clrClosure.itemset) {
									ClrItem clrItem = (ClrItem) clrobj;
									// comparing individual elements in itemset.
									if (clrItem.itemstr.equals(inititem.itemstr) == true
											&& clrItem.nextelement.equals(inititem.nextelement) == true
											&& clrItem.nexttonextelement.equals(inititem.nexttonextelement) == true
											&& clrItem.position == inititem.position
											&& clrItem.inpsymset.equals(inititem.inpsymset) == true) {
										flag[j] = 1;
										j++;
										found = true;
										break;
									}
								}
								if (found) {
									found = false;
									continue;
								}
							}
							int len = 0;
							for (int k = 0; k < flag.length; k++)
								len += flag[k];
							if (len == flag.length) {
								initfSet.remove(clrClosure);
								break;
							}
						}
					}
					// This second pass only decides whether the written set matches any expected
					// closure; a written set matching none is kept for state 2.
					int indicator = 0;
					for (ClrClosure clrClosure : canonicalset) {
						if (initClrItem.size() == clrClosure.itemset.size()) {
							int[] flag = new int[initClrItem.size()];
							int j;
							for (j = 0; j < flag.length; j++)
								flag[j] = 0;
							j = 0;
							boolean found = false;
							for (Object initobj : initClrItem) {
								ClrItem inititem = (ClrItem) initobj;
								for (Object clrobj : clrClosure.itemset) {
									ClrItem clrItem = (ClrItem) clrobj;
									// comparing individual elements in itemset.
									if (clrItem.itemstr.equals(inititem.itemstr) == true
											&& clrItem.nextelement.equals(inititem.nextelement) == true
											&& clrItem.nexttonextelement.equals(inititem.nexttonextelement) == true
											&& clrItem.position == inititem.position
											&& clrItem.inpsymset.equals(inititem.inpsymset) == true) {
										flag[j] = 1;
										j++;
										found = true;
										break;
									}
								}
								if (found) {
									found = false;
									continue;
								}
							}
							int len = 0;
							for (int k = 0; k < flag.length; k++)
								len += flag[k];
							if (len == flag.length) {
								indicator = 1;
								break;
							}
						}
					}
					if (indicator == 0)
						incorrect.getValue().push(initClrItem);
				}
				// Every expected closure that was not written is queued for state 3.
				for (Object initClrclosure : initfSet) {
					ClrClosure s = (ClrClosure) initClrclosure;
					correct.getValue().push(s);
				}

				// If the student's collection matched exactly, both stacks stay empty, the state
				// stays 1, and question1 is asked again.
				if (incorrect.getValue().size() != 0 || correct.getValue().size() != 0) {
					state.setValue(2);
					ans.setValue(null);
				}
			}
		}

		// Question builders remove entries from cantable, so a new table is filled with the same
		// entries and oldcantable is left as it is.
		Hashtable cantable = new Hashtable();
		for (Object obj : oldcantable.entrySet()) {
			Map.Entry entry = (Map.Entry) obj;
			cantable.put(entry.getKey(), entry.getValue());
		}

		// for generating different type questions. Above if-then-else only for
		// updating state, incorrect, correct stack.
		RefSupport<Integer> ref_state = new RefSupport<Integer>(state.getValue());
		RefSupport<String> ref_ans = new RefSupport<String>(ans.getValue());
		RefSupport<Stack<HashSet<ClrItem>>> ref_incorrect = new RefSupport<Stack<HashSet<ClrItem>>>(
				incorrect.getValue());
		RefSupport<Stack<ClrClosure>> ref_correct = new RefSupport<Stack<ClrClosure>>(correct.getValue());
		RefSupport<HashSet<ClrItem>> ref_wrong = new RefSupport<HashSet<ClrItem>>(wrong.getValue());
		RefSupport<ClrClosure> ref_right = new RefSupport<ClrClosure>(right.getValue());
		// Only this call sets ques, which is returned once the holders have been copied back.
		CLRCanSetQues_Gen(clrtable, cansetarray, cantable, symbols, newsym, canonicalset, ref_state, ref_ans,
				ref_incorrect, ref_correct, ref_wrong, ref_right);
		state.setValue(ref_state.getValue());
		ans.setValue(ref_ans.getValue());
		incorrect.setValue(ref_incorrect.getValue());
		correct.setValue(ref_correct.getValue());
		wrong.setValue(ref_wrong.getValue());
		right.setValue(ref_right.getValue());
		return ques;
	}
}
