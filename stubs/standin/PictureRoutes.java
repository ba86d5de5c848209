// Part of the stand-in server (see StandInServer): picture news, video news and the culture section.
// Picture stories (data/picture_news.json) and videos (data/picture_videos.json), with their images
// and video files under data/img and data/video.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

public class PictureRoutes {
    /** Picture stories a page of nnews/main/imagenewslist. */
    static final int PICTURE_PAGE_SIZE = 4;

    public static class Story {
        public String id;
        public String title;
        public List<Image> images;
    }

    public static class Image {
        public String name;
        public String caption;
    }

    public static class Video {
        public String id;
        public String title;
        public String time;
        public int length;
        public String source;
        public String summary;
        public String content;
    }

    public static List<Story> stories;
    public static List<Video> videos;

    static void register() {
        Store.onReset(() -> {
            stories = Store.seed("picture_news", new TypeToken<List<Story>>() {});
            videos = Store.seed("picture_videos", new TypeToken<List<Video>>() {});
        });
        StandInServer.route("/nnews/main/imagenewslist", PictureRoutes::pictureList);
        StandInServer.route("/nnews/main/imagenewsview", PictureRoutes::pictureView);
        StandInServer.method("getVedioNewsList", PictureRoutes::videoList);
        StandInServer.method("getVedioNewsByNewsId", PictureRoutes::videoDetail);
    }

    static String img(Request r, String name) {
        return "http://" + r.host + "/img/" + name;
    }

    /** ?page=N: {"data":{"isend":0|1,"list":[{"id","title","img"}]}} */
    static Response pictureList(Request r) {
        int page = r.getInt("page", 1);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Story s : Store.page(stories, page, PICTURE_PAGE_SIZE)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", s.id);
            item.put("title", s.title);
            item.put("img", img(r, s.images.get(0).name));
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("isend", Integer.parseInt(Store.isend(stories, page, PICTURE_PAGE_SIZE)));
        data.put("list", list);
        return Response.json(Store.ok(data));
    }

    /** .../imagenewsview/id/{id}: {"data":{"list":[{"img","caption"}]}} */
    static Response pictureView(Request r) {
        for (Story s : stories) {
            if (s.id.equals(r.lastSegment())) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Image image : s.images) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("img", img(r, image.name));
                    item.put("caption", image.caption);
                    list.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("list", list);
                return Response.json(Store.ok(data));
            }
        }
        return Response.json(Store.fail("图集不存在"));
    }

    static String videoUrl(Request r, Video v) {
        return "http://" + r.host + "/video/video_" + v.id + ".mp4";
    }

    /** The video list of VideoNewsActivity: {"errorCode":"0","data":[{"id","title","imgSrc","length","time","content"}]} */
    static Response videoList(Request r) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Video v : videos) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", v.id);
            item.put("title", v.title);
            item.put("imgSrc", img(r, "video_" + v.id + ".png"));
            item.put("length", v.length);
            item.put("time", v.time);
            item.put("content", v.summary);
            list.add(item);
        }
        return Response.json(Store.ok(list));
    }

    /**
     * newsId=N: {"errorCode":0,"errorMessage":"","news":{...}} with the other videos as
     * relationVedio; no "news" for an unknown id.
     */
    static Response videoDetail(Request r) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("errorCode", 0);
        reply.put("errorMessage", "");
        for (Video v : videos) {
            if (v.id.equals(r.get("newsId"))) {
                Map<String, Object> news = new LinkedHashMap<String, Object>();
                news.put("VedioDetailImage", img(r, "video_" + v.id + ".png"));
                news.put("imageIphoneHorizontal", img(r, "video_" + v.id + ".png"));
                news.put("title", v.title);
                news.put("source", v.source);
                news.put("date", v.time);
                news.put("content", v.content);
                news.put("summary", v.summary);
                news.put("vedioTimeSP", v.length);
                news.put("videoAndroidURL", videoUrl(r, v));
                news.put("shareurl", videoUrl(r, v));
                List<Map<String, Object>> related = new ArrayList<Map<String, Object>>();
                for (Video o : videos) {
                    if (o != v) {
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("title", o.title);
                        item.put("videoAndroidURL", videoUrl(r, o));
                        related.add(item);
                    }
                }
                news.put("relationVedio", related);
                reply.put("news", news);
                return Response.json(reply);
            }
        }
        reply.put("errorCode", 1);
        reply.put("errorMessage", "该视频不存在");
        return Response.json(reply);
    }
}
