// Part of the stand-in server (see StandInServer): the news calls (channels, news lists, articles, comments, subjects, favourites).
package standin;

public class NewsRoutes {
    static void register() {
    }
}
