package calvazo.freetubemusic.enjoymusic.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the suggest endpoint's reply, e.g. window.google.ac.h(["q",[["sugg 1",0],["sugg 2",0]],{}]),
 * into its suggestions. It runs on an OkHttp thread, so it never throws: a reply it cannot read
 * gives an empty list.
 */
public class SearchUtil {

    public static List<String> getSearchResultList(String reply) {
        List<String> list = new ArrayList<>();
        try {
            int start = reply.indexOf('(');
            int end = reply.lastIndexOf(')');
            String json = start >= 0 && end > start ? reply.substring(start + 1, end) : reply;
            JSONArray items = new JSONArray(json).getJSONArray(1);
            for (int i = 0; i < items.length(); i++) {
                list.add(items.getJSONArray(i).getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
