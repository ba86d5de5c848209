// Part of the stand-in server (see StandInServer): the legal consultation (Q&A, searches).
package standin;

public class ZixunRoutes {
    static void register() {
    }
}
