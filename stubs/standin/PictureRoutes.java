// Part of the stand-in server (see StandInServer): picture news, video news and the culture section.
package standin;

public class PictureRoutes {
    static void register() {
    }
}
