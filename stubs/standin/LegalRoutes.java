// Part of the stand-in server (see StandInServer): the legal service points (map, search, culture sights).
package standin;

public class LegalRoutes {
    static void register() {
    }
}
