/*
 * Entry point that passes the first command-line argument to QuestionGenerator.question.
 */
package otsc;

public class Program {

public static void main(String args[]) throws Exception{
  QuestionGenerator qs = new QuestionGenerator();
  qs.question(args[0]);
}
}
