// Part of the stand-in server (see StandInServer): the exam service and happy learning (papers, the daily quiz, points, notices).
package standin;

public class ExamRoutes {
    static void register() {
    }
}
