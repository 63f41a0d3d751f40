package otsc.clr;

import CynoTro.JavaSupport.language.RefSupport;
import CynoTro.System.StringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;

import otsc.QuestionFormat;

public class CLRGotoLevel2ProcessQuestion {

	/**
	 * Holds the most recently built question. CLRGotoLevel2Question returns it, so when no branch
	 * builds a new one the previous question is returned again.
	 */
	QuestionFormat ques = new QuestionFormat();

	/**
	 * Builds the state-1 multiple-choice question. In the target closure the body symbols run
	 * together, so an item with itemstr "S C C" and inpsym "$ d" prints as "[S -> CC, $ | d]".
	 * Each canonical itemset becomes an option labelled "Ik: ", with spaced symbols and two spaces
	 * between items, which is the format CLRGotoLevel2Question parses back when grading.
	 */
	QuestionFormat question1(ClrClosure clrclosure, String sourcesym, ClrClosure[] cansetarray) throws Exception {
		QuestionFormat ques1 = new QuestionFormat();

		int m = 0;
		String temp = "{";
		for (ClrItem clritem : clrclosure.itemset) {
			String itemarr[] = (clritem.itemstr.trim()).split(" ");
			if (m != 0) {
				temp += ",";
			}
			temp += " [" + itemarr[0].trim() + " -> ";
			for (int j = 1; j < itemarr.length; j++) {
				temp += itemarr[j].trim();
			}
			String lookahead = clritem.inpsym.replace(" ", " | ");
			temp += ", " + lookahead;
			temp += "]";
			m++;
		}
		temp += " }";
		ques1.setQcontent("In GOTO(I, X), if X is the grammar symbol " + sourcesym
				+ " then which of the following itemsets can act as I to get itemset " + temp + " as " + "result ?");
		ArrayList<String> options = new ArrayList<String>();

		for (int i = 0; i < cansetarray.length; i++) {
			String newtemp = "I" + i + ": ";
			for (ClrItem clrItem : cansetarray[i].itemset) {
				String[] itemarr = (clrItem.itemstr.trim()).split(" ");
				newtemp += itemarr[0].trim() + " -> ";
				for (int k = 1; k < itemarr.length; k++) {
					newtemp += itemarr[k].trim() + " ";
				}
				// Drops the trailing space left after the last body symbol so the comma and
				// lookahead follow it directly.
				newtemp = newtemp.substring(0, newtemp.length() - 1);
				String lookahead = clrItem.inpsym.replace(" ", " | ");
				newtemp += ", " + lookahead + "  ";

			}
			options.add(newtemp.trim());
		}
		ques1.setOptions(options);
		return ques1;
	}

	/**
	 * Builds a Yes/No question asking whether GOTO on sourcesym of the given item set yields the
	 * target closure. It serves a wrongly chosen set, where No is expected, and a missed real
	 * source, where Yes is expected.
	 */
	QuestionFormat question2(HashSet<ClrItem> wrong, ClrClosure clrclosure, String sourcesym) throws Exception {
		QuestionFormat ques2 = new QuestionFormat();
		int m = 0;
		String source = "{";

		for (ClrItem clritem : wrong) {
			String itemarr[] = (clritem.itemstr.trim()).split(" ");
			if (m != 0) {
				source += ",";
			}
			// An item whose itemstr trims to empty splits into one empty token, so its brackets
			// and arrow are left out and only the lookahead is printed.
			if (!itemarr[0].isEmpty()) {
				source += " [" + itemarr[0].trim() + " -> ";
			}
			for (int j = 1; j < itemarr.length; j++) {
				source += itemarr[j].trim();
			}
			String lookahead = clritem.inpsym.replace(" ", " | ");
			source += ", " + lookahead;
			if (!itemarr[0].isEmpty()) {
				source += "]";
			}
			m++;
		}
		source += " }";

		m = 0;
		String destination = "{";
		for (ClrItem clritem : clrclosure.itemset) {
			if (m != 0) {
				destination += ",";
			}
			String itemarr[] = (clritem.itemstr.trim()).split(" ");
			destination += " [" + itemarr[0].trim() + " -> ";
			for (int j = 1; j < itemarr.length; j++) {
				destination += itemarr[j].trim();
			}
			String lookahead = clritem.inpsym.replace(" ", " | ");
			destination += ", " + lookahead;
			destination += "]";
			m++;
		}
		destination += " }";
		ques2.setQcontent("Will GOTO(I, X) where I is the itemset containing " + source
				+ " and X is the symbol " + sourcesym + " result in the itemset " + destination + " ?  ");
		ques2.setOptions(Arrays.asList("Yes", "No"));
		return ques2;
	}

	/**
	 * Asks for the GOTO of a wrongly chosen item set. The options list every canonical itemset in
	 * question1's item format but without the "Ik: " label, and a final "Null" option stands for
	 * an empty result.
	 */
	QuestionFormat question3(HashSet<ClrItem> wrong, String sourcesym, ClrClosure[] cansetarray) throws Exception {
		QuestionFormat ques3 = new QuestionFormat();

		int m = 0;
		String temp = "{";
		for (ClrItem clritem : wrong) {
			String itemarr[] = (clritem.itemstr.trim()).split(" ");
			if (m != 0) {
				temp += ",";
			}
			if (!itemarr[0].isEmpty()) {
				temp += " [" + itemarr[0] + " -> ";
			}
			for (int i = 1; i < itemarr.length; i++) {
				temp += itemarr[i];
			}
			String lookahead = clritem.inpsym.replace(" ", " | ");
			temp += ", " + lookahead;
			if (!itemarr[0].isEmpty()) {
				temp += "]";
			}
			m++;
		}
		temp += " }";
		ques3.setQcontent("What will be the GOTO of itemset " + temp + " on symbol " + sourcesym + " ?");

		ArrayList<String> options = new ArrayList<String>();

		for (int i = 0; i < cansetarray.length; i++) {
			String newtemp = "";
			for (ClrItem clrItem : cansetarray[i].itemset) {
				String[] itemarr = (clrItem.itemstr.trim()).split(" ");
				newtemp += itemarr[0].trim() + " -> ";
				for (int k = 1; k < itemarr.length; k++) {
					newtemp += itemarr[k].trim() + " ";
				}
				newtemp = newtemp.trim();
				String lookahead = clrItem.inpsym.replace(" ", " | ");
				newtemp += ", " + lookahead;
				newtemp += "  ";
			}
			options.add(newtemp.trim());
		}
		options.add("Null");
		ques3.setOptions(options);
		return ques3;
	}

	/**
	 * Advances the quiz through states 2, 3 and 4, while state 1 only rebuilds question1, and
	 * writes the new state, answer, stacks and current sets back through the holders. The later
	 * state checks are separate ifs, not else-ifs, so a move out of state 3 is handled in the same
	 * call and the question for the new state is built at once.
	 */
	public void CLRGotoLevel2Ques_Gen(ClrClosure[] cansetarray, ClrClosure clrclosure,
			HashSet<ClrClosure> sourceclrclosure, String sourcesym, RefSupport<Integer> state, RefSupport<String> ans,
			RefSupport<Stack<HashSet<ClrItem>>> incorrect, RefSupport<Stack<HashSet<ClrItem>>> correct,
			RefSupport<HashSet<ClrItem>> wrong, RefSupport<HashSet<ClrItem>> right, Hashtable htable,
			RefSupport<String> warningFlag, Hashtable first) throws Exception {
		if (state.getValue() == 1) {
			ques = question1(clrclosure, sourcesym, cansetarray);
		} else if (state.getValue() == 3) {
			// indicator becomes 1 only when the answer equals the real GOTO of wrong. That means
			// "Null" for an empty result, or the same number of items with each answered item
			// matching a GOTO item by itemstr and lookahead set.
			int indicator = 0;
			if ((ans.getValue()) != null) {
				CLRGoto clrgoto = new CLRGoto();
				ClrClosure gotoofwrong = clrgoto.GOTO(htable, wrong.getValue(), sourcesym, first);
				if (gotoofwrong.itemset.size() == 0 && ans.getValue().trim().equals("Null")) {
					indicator = 1;
				} else if (!(ans.getValue()).trim().equals("Null")) {
					// Items are separated by two spaces, as question3 writes them. Each one
					// becomes a ClrItem again by removing "-> " and turning " | " back into single
					// spaces, so "S -> C C, $ | d" gives itemstr "S C C" and lookahead "$ d".
					String[] ansarray = ans.getValue().trim().split("  ");
					if (gotoofwrong.itemset.size() == ansarray.length) {
						int[] flag = new int[gotoofwrong.itemset.size()];
						for (int j = 0; j < flag.length; j++) {
							flag[j] = 0;
						}
						int j = 0;
						for (int i = 0; i < ansarray.length; i++) {
							String subansarr[] = ansarray[i].split(", ");
							String temp = StringUtils.remove(subansarr[0], "-> ");
							String lookahead = subansarr.length > 1 ? subansarr[1].replaceAll(" \\| ", " ") : "";
							ClrItem inititem = new ClrItem(temp.trim(), lookahead, null, htable, first, 1);
							for (ClrItem clritem : gotoofwrong.itemset) {
								if (StringSupport.equals(inititem.itemstr, clritem.itemstr)
										&& inititem.inpsymset.equals(clritem.inpsymset)) {
									flag[j] = 1;
									j++;
									break;
								}
							}
						}
						int len = 0;
						for (int k = 0; k < flag.length; k++) {
							len += flag[k];
						}
						if (len == flag.length) {
							indicator = 1;
						}
					}
				}
			}
			// A wrong answer re-asks question3 with warningFlag 1. A right answer, or no answer,
			// moves on to the next incorrect set in state 2, or to state 4 once none remain.
			if ((ans.getValue()) != null && indicator != 1) {
				warningFlag.setValue("1");
				ques = question3(wrong.getValue(), sourcesym, cansetarray);

			} else {
				warningFlag.setValue("0");
				if (incorrect.getValue().size() == 0) {
					state.setValue(4);
					ans.setValue(null);
				} else {
					wrong.setValue(incorrect.getValue().pop());
					state.setValue(2);
					ans.setValue(null);
				}
			}
		}
		// State 2 accepts only "No" or "no", since a wrongly chosen set should not yield the
		// target. Any other answer repeats question2 with a warning, while a null answer, as when
		// just arriving from state 3, asks it without one.
		if (state.getValue() == 2) {
			if ((ans.getValue()) != null
					&& (StringSupport.equals(ans.getValue().trim(), "No") || StringSupport.equals(ans.getValue().trim(), "no"))) {
				warningFlag.setValue("0");
				state.setValue(3);
				ans.setValue(null);
				ques = question3(wrong.getValue(), sourcesym, cansetarray);
			} else {
				if ((ans.getValue()) != null) {
					warningFlag.setValue("1");
				} else {
					warningFlag.setValue("0");
				}
				ques = question2(wrong.getValue(), clrclosure, sourcesym);
			}
		}
		// State 4 expects "Yes" or "yes" for each missed real source. Once the correct stack is
		// empty the quiz returns to state 1 and asks question1 again for the same target closure.
		if (state.getValue() == 4) {
			if ((ans.getValue()) != null && !ans.getValue().trim().equals("Yes")
					&& !ans.getValue().trim().equals("yes")) {
				warningFlag.setValue("1");
				ques = question2(right.getValue(), clrclosure, sourcesym);
			} else {
				warningFlag.setValue("0");
				if (!correct.getValue().isEmpty()) {
					right.setValue(correct.getValue().pop());
					ques = question2(right.getValue(), clrclosure, sourcesym);
				} else {
					state.setValue(1);
					ans.setValue(null);
					ques = question1(clrclosure, sourcesym, cansetarray);
				}
			}

		}
	}

	/**
	 * Entry point for each round: grades a state-1 answer, then delegates to CLRGotoLevel2Ques_Gen
	 * and returns the question it built. All quiz progress lives in the RefSupport holders, so the
	 * caller must pass the same holders back, together with the user's answer, on the next call.
	 */
	public QuestionFormat CLRGotoLevel2Question(ClrClosure[] cansetarray, RefSupport<Stack<ClrClosure>> itemsetstk,
			RefSupport<Stack<HashSet<ClrClosure>>> sourcestk, RefSupport<Stack<String>> symbolstk,
			RefSupport<ClrClosure> clrclosure, RefSupport<HashSet<ClrClosure>> sourceclrclosure,
			RefSupport<String> sourcesym, RefSupport<Integer> state, RefSupport<String> ans,
			RefSupport<Stack<HashSet<ClrItem>>> incorrect, RefSupport<Stack<HashSet<ClrItem>>> correct,
			RefSupport<HashSet<ClrItem>> wrong, RefSupport<HashSet<ClrItem>> right,
			Hashtable<String, String[][]> htable, RefSupport<String> warningFlag, Hashtable first) throws Exception {
		if (state.getValue() == 1) {
			// initfSet starts as a copy of the real sources, and each one the user picks is
			// removed, so whatever remains afterwards is a source the user missed.
			HashSet<ClrClosure> initfSet = new HashSet<ClrClosure>();
			for (ClrClosure s : sourceclrclosure.getValue()) {
				initfSet.add(s);
			}
			if ((ans.getValue()) != null) {
				// Selected options are split on three spaces. A leading "Ik: " label is stripped
				// from each one before its items, separated by two spaces, are parsed the same way
				// as state-3 answers.
				String[] ansarray = ans.getValue().trim().split("   ");
				for (int i = 0; i < ansarray.length; i++) {
					if (ansarray[i].contains(": ")) {
						String[] strarr = ansarray[i].split(": ");
						ansarray[i] = strarr[1];
					}
					HashSet<ClrItem> initClrItem = new HashSet<ClrItem>();
					String[] subansarr = ansarray[i].trim().split("  ");
					for (int j = 0; j < subansarr.length; j++) {
						String[] ansarr = subansarr[j].trim().split(", ");
						String temp = StringUtils.remove(ansarr[0], "-> ");
						String lookahead = ansarr.length > 1 ? ansarr[1].replaceAll(" \\| ", " ") : "";
						ClrItem inititem = new ClrItem(temp.trim(), lookahead, null, htable, first, 1);
						initClrItem.add(inititem);
					}
					int indicator = 0;
					// A chosen itemset counts as a real source only if its size equals a source
					// closure's size and every chosen item matches one of that closure's items. A
					// match needs the same itemstr and the same lookahead set as the closure item.
					// j counts matches, so len == flag.length means all items matched.
					for (ClrClosure clrClosure : sourceclrclosure.getValue()) {
						if (initClrItem.size() == clrClosure.itemset.size()) {
							int[] flag = new int[clrClosure.itemset.size()];
							for (int j = 0; j < flag.length; j++) {
								flag[j] = 0;
							}
							int j = 0;
							for (Object initobj : initClrItem) {
								ClrItem inititem = (ClrItem) initobj;
								for (Object clrobj : clrClosure.itemset) {
									ClrItem clritem = (ClrItem) clrobj;
									if (StringSupport.equals(inititem.itemstr, clritem.itemstr)
											&& inititem.inpsymset.equals(clritem.inpsymset)) {
										flag[j] = 1;
										j++;
										break;
									}
								}
							}

							int len = 0;
							for (int k = 0; k < flag.length; k++) {
								len += flag[k];
							}
							if (len == flag.length) {
								initfSet.remove(clrClosure);
								indicator = 1;
								break;
							}
						}
					}
					// A chosen itemset that matches no real source is saved for the state 2 and 3
					// follow-up questions.
					if (indicator == 0) {
						incorrect.getValue().push(initClrItem);
					}
				}

				for (Object initClrclosure : initfSet) {
					ClrClosure s = (ClrClosure) initClrclosure;
					correct.getValue().push(s.itemset);
				}

				// Any wrong pick or missed source starts the follow-up at state 3, which, with a
				// null answer, at once pops the first incorrect set or moves to state 4. A fully
				// correct answer instead pops the next target closure, source set and symbol from
				// the three stacks, which must stay in step, and leaves state at 1 so question1 is
				// asked for the new target.
				if (incorrect.getValue().size() != 0 || correct.getValue().size() != 0) {
					state.setValue(3);
					ans.setValue(null);
				} else if (!itemsetstk.getValue().isEmpty()) {

					clrclosure.setValue(itemsetstk.getValue().pop());
					sourceclrclosure.setValue(sourcestk.getValue().pop());
					sourcesym.setValue(symbolstk.getValue().pop());
				}
			}

		}

		// The values are copied into fresh holders for the call and copied back afterwards, so the
		// caller's holders end up with every change the generator made.
		RefSupport<Integer> ref_state = new RefSupport<Integer>((state.getValue()));
		RefSupport<String> ref_ans = new RefSupport<String>((ans.getValue()));
		RefSupport<Stack<HashSet<ClrItem>>> ref_incorrect = new RefSupport<Stack<HashSet<ClrItem>>>((incorrect.getValue()));
		RefSupport<Stack<HashSet<ClrItem>>> ref_correct = new RefSupport<Stack<HashSet<ClrItem>>>((correct.getValue()));
		RefSupport<HashSet<ClrItem>> ref_wrong = new RefSupport<HashSet<ClrItem>>((wrong.getValue()));
		RefSupport<HashSet<ClrItem>> ref_right = new RefSupport<HashSet<ClrItem>>((right.getValue()));
		RefSupport<String> refwarningFlag = new RefSupport<String>((warningFlag.getValue()));

		CLRGotoLevel2Ques_Gen(cansetarray, clrclosure.getValue(), sourceclrclosure.getValue(), sourcesym.getValue(),
				ref_state, ref_ans, ref_incorrect, ref_correct, ref_wrong, ref_right, htable, refwarningFlag, first);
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
