// Part of the stand-in server (see StandInServer): the personal centre (user info, points, balance, reading, security).
package standin;

public class PersonalRoutes {
    static void register() {
    }
}
