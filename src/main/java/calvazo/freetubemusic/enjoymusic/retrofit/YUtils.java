/*
 * Turns YouTube-style API response models into the app's display beans (MusicBean, HomePlaylist,
 * HomeChannel), formats raw duration strings and view counts for display, joins video ids into one
 * comma-separated string, and builds grouped home items from a JSON text. Every method is static
 * and returns a new list or string, so no call order is needed. The only shared state is the
 * suffix table, which is filled once in the static block and only read afterwards.
 * convertToVideoList is the one converter that relies on the two formatters, and it catches their
 * failures so that one bad item does not lose the rest.
 */
package calvazo.freetubemusic.enjoymusic.retrofit;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import calvazo.freetubemusic.enjoymusic.home.HomeChannel;
import calvazo.freetubemusic.enjoymusic.home.HomeItem;
import calvazo.freetubemusic.enjoymusic.home.HomePlaylist;
import calvazo.freetubemusic.enjoymusic.module.ChannelPlaylistModule;
import calvazo.freetubemusic.enjoymusic.module.MusicBean;
import calvazo.freetubemusic.enjoymusic.module.PlaylistItemModule;
import calvazo.freetubemusic.enjoymusic.module.PlaylistModule;
import calvazo.freetubemusic.enjoymusic.module.SearchChannelModule;
import calvazo.freetubemusic.enjoymusic.module.SearchPlaylistModule;
import calvazo.freetubemusic.enjoymusic.module.SearchVideoModule;
import calvazo.freetubemusic.enjoymusic.module.VideoModule;

import org.json.JSONArray;
import org.json.JSONObject;

public class YUtils {
    /**
     * Maps each power of one thousand to its unit letter. floorEntry picks the largest threshold
     * not above a value. "E" (10^18) is the top entry because Long.MAX_VALUE is about 9.2 * 10^18.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }


    /**
     * Reads a "PT…H…M…S" style string by slicing between the unit letters. It returns "H:MM:SS"
     * when an hour part exists and "M:SS" otherwise. Only the fields after the leading one are
     * zero-padded, for example "PT1H2M3S" gives "1:02:03" and "PT4M5S" gives "4:05". A non-numeric
     * slice throws NumberFormatException to the caller.
     */
    public static String formatVideoDuration(String duration) {
        String[] times;
        // A null input gives "00:00" rather than an exception.
        if (duration == null) {
            String[] zero = {"00", "00"};
            return zero[0] + ":" + zero[1];
        } else if (duration.contains("H")) {
            // have hr
            times = new String[3];
            // Index 2 skips the two-character "PT" prefix. The hour text is copied as is, without
            // padding.
            times[0] = duration.substring(2, duration.indexOf("H"));
            if (duration.contains("M")) {
                DecimalFormat twoDigits = new DecimalFormat("00");
                long min = Long.parseLong(duration.substring(duration.indexOf("H") + 1, duration.indexOf("M")));
                times[1] = twoDigits.format(min);
            } else {
                times[1] = "00";
            }
            if (duration.contains("S")) {
                if (duration.contains("M")) {
                    DecimalFormat twoDigits = new DecimalFormat("00");
                    long s = Long.parseLong(duration.substring(duration.indexOf("M") + 1, duration.indexOf("S")));
                    times[2] = twoDigits.format(s);
                } else {
                    DecimalFormat twoDigits = new DecimalFormat("00");
                    // With no minutes part the seconds sit right after "H", so "PT1H5S" becomes
                    // "1:00:05".
                    long s = Long.parseLong(duration.substring(duration.indexOf("H") + 1, duration.indexOf("S")));
                    times[2] = twoDigits.format(s);
                }
            } else {
                times[2] = "00";
            }
        } else if (duration.contains("M")) {
            //have min, but no hr
            times = new String[2];
            // The minute text is not padded, so ten or more minutes stays as written, for example
            // "PT12M7S" gives "12:07".
            times[0] = duration.substring(2, duration.indexOf("M"));
            if (duration.contains("S")) {
                DecimalFormat twoDigits = new DecimalFormat("00");
                long s = Long.parseLong(duration.substring(duration.indexOf("M") + 1, duration.indexOf("S")));
                times[1] = twoDigits.format(s);
            } else {
                times[1] = "00";
            }
        } else {
            //don't have hr or min
            times = new String[2];
            times[0] = "00";
            if (duration.contains("S")) {
                DecimalFormat twoDigits = new DecimalFormat("00");
                // Seconds-only input is cut after "T", so "PT45S" gives "00:45". Here the leading
                // field is the literal "00".
                long s = Long.parseLong(duration.substring(duration.indexOf("T") + 1, duration.indexOf("S")));
                times[1] = twoDigits.format(s);
            } else {
                times[1] = "00";
            }
        }
        String noHour = "";
        if (times.length == 2) {
            noHour = times[0] + ":" + times[1];
        }

        String hasHour = "";
        if (times.length == 3) {
            hasHour = times[0] + ":" + times[1] + ":" + times[2];
        }

        // Removes everything up to and including the first "T" that is left in the joined text.
        // For input starting with "PT", the earlier substring(2) already dropped that prefix, so
        // no "T" remains and this step changes nothing.
        if (noHour.contains("T")) {
            noHour = noHour.replace(noHour.substring(0, noHour.indexOf("T") + 1), "");
        }
        if (hasHour.contains("T")) {
            hasHour = hasHour.replace(hasHour.substring(0, hasHour.indexOf("T") + 1), "");
        }

        if (times.length == 2) {
            return noHour;
        } else {
            return hasHour;
        }
    }

    /**
     * Shortens a count to at most three significant digits with a unit letter, keeping one decimal
     * only below ten units. For example 1,234,567 gives "1.2M", 15,000 gives "15k" and 999,999
     * gives "999k".
     */
    public static String formatVideoViews(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatVideoViews(Long.MIN_VALUE + 1);
        // Negative values are formatted by magnitude and then prefixed, so -1500 gives "-1.5k".
        // The MIN_VALUE guard above has to run first, because negating MIN_VALUE overflows back to
        // itself.
        if (value < 0) return "-" + formatVideoViews(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // The value is at least 1000 here, so floorEntry always finds an entry and e is never
        // null.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit. For 1,234,567 the divisor is
        // 100,000, which gives 12, meaning 1.2 units.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when fewer than ten whole units exist and the tenth digit is
        // non-zero. For example 1000 gives truncated 10, and 1.0 equals 1, so the result is "1k",
        // not "1.0k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Joins ids with commas and no trailing separator, so ["a","b"] gives "a,b". A null list gives
     * null, and an empty list gives an empty string because the loop never runs.
     */
    public static String convertIdListToString(List<String> idList) {
        if (idList != null) {
            // Only the first 50 ids are joined, however long the list is. Any further ids are
            // dropped silently.
            final int size = Math.min(idList.size(), 50);
            // A single id is returned directly, without building a string.
            if (size == 1) {
                return idList.get(0);
            } else {
                StringBuilder idListStringBuilder = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    if (i != size - 1) {
                        idListStringBuilder.append(idList.get(i)).append(",");
                    } else {
                        idListStringBuilder.append(idList.get(i));
                    }
                }
                return idListStringBuilder.toString();
            }
        } else {
            return null;
        }
    }

    /**
     * Collects the video ids from search results in order. Items with a null id object or null id
     * string are skipped, so the result can be shorter than the item list.
     */
    public static List<String> convertToVideoIdList(SearchVideoModule module) {
        List<String> result = new ArrayList<>();
        if (module != null) {
            List<SearchVideoModule.SearchVideo> items = module.getItems();
            if (items != null) {
                for (SearchVideoModule.SearchVideo item : items) {
                    // The size check runs before each add, so collection ends once the list holds
                    // 51 ids.
                    if (result.size() > 50) return result;

                    SearchVideoModule.VideoId videoId = item.getId();
                    if (videoId != null) {
                        String id = videoId.getVideoId();
                        if (id != null) {
                            result.add(id);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Works like the search overload, but reads each id from the playlist item's content details.
     */
    public static List<String> convertToVideoIdList(PlaylistItemModule module) {
        List<String> result = new ArrayList<>();
        if (module != null) {
            List<PlaylistItemModule.PlaylistItem> items = module.getItems();
            if (items != null) {
                for (PlaylistItemModule.PlaylistItem item : items) {
                    if (result.size() > 50) return result;

                    // Items without content details or without a video id are skipped rather than
                    // added as null.
                    PlaylistItemModule.ContentDetail contentDetail = item.getContentDetails();
                    if (contentDetail != null) {
                        String id = contentDetail.getVideoId();
                        if (id != null) {
                            result.add(id);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds one MusicBean per video item and copies each field only when its whole path of
     * getters is non-null. Missing fields keep whatever MusicBean holds by default.
     */
    public static List<MusicBean> convertToVideoList(VideoModule module) {
        List<MusicBean> musicList = new ArrayList<>();
        if (module != null) {
            List<VideoModule.VideoItem> videoItemList = module.getItems();
            if (videoItemList != null) {
                for (VideoModule.VideoItem videoItem : videoItemList) {
                    // A bean is created and added for every item, even one whose fields are all
                    // null, so the output list is always the same size as the input list.
                    MusicBean myVideo = new MusicBean();

                    //Add VideoId
                    String id = videoItem.getId();
                    if (id != null) {
                        myVideo.setVideoId(id);
                    }

                    //Add Title, Thumbnail, ChannelTitle
                    VideoModule.Snippet snippet = videoItem.getSnippet();
                    if (snippet != null) {
                        String title = snippet.getTitle();
                        if (title != null) {
                            myVideo.setTitle(title);
                        }
                        VideoModule.Thumbnail thumbnail = snippet.getThumbnails();
                        if (thumbnail != null) {
                            VideoModule.Medium medium = thumbnail.getMedium();
                            if (medium != null) {
                                String url = medium.getUrl();
                                if (url != null) {
                                    myVideo.setThumbnails(url);
                                }
                            }
                        }
                        String channelTitle = snippet.getChannelTitle();
                        if (channelTitle != null) {
                            myVideo.setChannelTitle(channelTitle);
                        }
                    }

                    //Add Duration
                    VideoModule.ContentDetail contentDetail = videoItem.getContentDetails();
                    if (contentDetail != null) {
                        String duration = contentDetail.getDuration();
                        if (duration != null) {
                            // The broad catch covers a NumberFormatException or
                            // StringIndexOutOfBoundsException from formatVideoDuration on
                            // malformed input. In that case the bean keeps no duration but is
                            // still added.
                            try {
                                myVideo.setDuration(YUtils.formatVideoDuration(duration));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    //Add ViewCount
                    VideoModule.Statistic statistic = videoItem.getStatistics();
                    if (statistic != null) {
                        String viewCount = statistic.getViewCount();
                        if (viewCount != null) {
                            // The view count arrives as text. A value that is not a parsable long
                            // leaves the view count unset, and the item is kept.
                            try {
                                myVideo.setViewCount(YUtils.formatVideoViews(Long.parseLong(viewCount)));
                            } catch (NumberFormatException nfEx) {
                                nfEx.printStackTrace();
                            }
                        }
                    }

                    musicList.add(myVideo);
                }
            }
        }
        return musicList;
    }



    /**
     * Builds a HomePlaylist from each playlist's snippet: title, medium thumbnail URL and channel
     * title. No playlist id is copied in this overload. The item list itself is iterated without a
     * null check.
     */
    public static List<HomePlaylist> convertToHomePlaylist(PlaylistModule module) {
        List<HomePlaylist> playlistList = new ArrayList<>();
        if (module != null) {
            List<PlaylistModule.Playlist> result = module.getItems();
            for (PlaylistModule.Playlist playlist : result) {
                HomePlaylist homePlaylist = new HomePlaylist();
                PlaylistModule.Snippet snippet = playlist.getSnippet();
                // A playlist whose snippet is null is skipped entirely and not added.
                if (snippet != null) {
                    //snippet not null

                    String title = snippet.getTitle();
                    if (title != null) {
                        homePlaylist.setTitle(title);
                    }

                    PlaylistModule.Thumbnail thumbnail = snippet.getThumbnails();
                    if (thumbnail != null) {
                        PlaylistModule.Medium medium = thumbnail.getMedium();
                        if (medium != null) {
                            String url = medium.getUrl();
                            if (url != null) {
                                homePlaylist.setThumbnail(url);
                            }
                        }
                    }

                    String channelTitle = snippet.getChannelTitle();
                    if (channelTitle != null) {
                        homePlaylist.setChannelTitle(channelTitle);
                    }

                    playlistList.add(homePlaylist);
                }
            }
        }

        return playlistList;
    }

    /**
     * Builds HomePlaylist entries from playlist search results, copying the id from the nested id
     * object as well as the snippet fields.
     */
    public static List<HomePlaylist> convertToHomePlaylist(SearchPlaylistModule module) {
        List<HomePlaylist> playlistList = new ArrayList<>();
        if (module != null) {
            List<SearchPlaylistModule.SearchPlaylist> result = module.getItems();
            for (SearchPlaylistModule.SearchPlaylist playlist : result) {
                HomePlaylist homePlaylist = new HomePlaylist();

                //Playlist Id
                SearchPlaylistModule.PlaylistId playlistId = playlist.getId();
                // The id is set before the snippet check. If the snippet is null, the entry is
                // still dropped together with its id.
                if (playlistId != null) {
                    String id = playlistId.getId();
                    if (id != null) {
                        homePlaylist.setPlaylistId(id);
                    }
                }

                SearchPlaylistModule.Snippet snippet = playlist.getSnippet();
                if (snippet != null) {
                    //getTitle
                    String title = snippet.getTitle();
                    if (title != null) {
                        homePlaylist.setTitle(title);
                    }

                    //getThumbnail
                    SearchPlaylistModule.Thumbnail thumbnail = snippet.getThumbnails();
                    if (thumbnail != null) {
                        SearchPlaylistModule.Medium medium = thumbnail.getMedium();
                        if (medium != null) {
                            String url = medium.getUrl();
                            if (url != null) {
                                homePlaylist.setThumbnail(url);
                            }
                        }
                    }

                    //getChannelTitle
                    String channelTitle = snippet.getChannelTitle();
                    if (channelTitle != null) {
                        homePlaylist.setChannelTitle(channelTitle);
                    }

                    // Adding happens inside the snippet branch, so only results with a snippet
                    // appear in the output.
                    playlistList.add(homePlaylist);
                }
            }
        }

        return playlistList;
    }

    /**
     * Builds HomePlaylist entries from a channel's playlists. Here the id is a plain string on the
     * playlist, not a nested object.
     */
    public static List<HomePlaylist> convertToHomePlaylist(ChannelPlaylistModule module) {
        List<HomePlaylist> playlistList = new ArrayList<>();
        if (module != null) {
            List<ChannelPlaylistModule.ChannelPlaylist> result = module.getItems();
            for (ChannelPlaylistModule.ChannelPlaylist playlist : result) {
                HomePlaylist homePlaylist = new HomePlaylist();

                // A null id leaves the playlist id unset, but the entry can still be added if its
                // snippet exists.
                String playlistId = playlist.getId();
                if (playlistId != null) {
                    homePlaylist.setPlaylistId(playlistId);
                }

                ChannelPlaylistModule.Snippet snippet = playlist.getSnippet();
                if (snippet != null) {
                    //get title
                    String title = snippet.getTitle();
                    if (title != null) {
                        homePlaylist.setTitle(title);
                    }

                    //get thumbnails
                    ChannelPlaylistModule.Thumbnail thumbnail = snippet.getThumbnails();
                    if (thumbnail != null) {
                        ChannelPlaylistModule.Medium medium = thumbnail.getMedium();
                        if (medium != null) {
                            String url = medium.getUrl();
                            if (url != null) {
                                homePlaylist.setThumbnail(url);
                            }
                        }
                    }

                    //get channel Title
                    String channelTitle = snippet.getChannelTitle();
                    if (channelTitle != null) {
                        homePlaylist.setChannelTitle(channelTitle);
                    }

                    playlistList.add(homePlaylist);
                }
            }
        }

        return playlistList;
    }



    /**
     * Builds HomeChannel entries from channel search results. It follows the same pattern as the
     * playlist converters: the id comes from a nested object, and an entry is kept only if it has
     * a snippet.
     */
    public static List<HomeChannel> convertToHomeChannel(SearchChannelModule module) {
        List<HomeChannel> channelList = new ArrayList<>();
        if (module != null) {
            List<SearchChannelModule.SearchChannel> result = module.getItems();
            for (SearchChannelModule.SearchChannel channel : result) {
                HomeChannel homeChannel = new HomeChannel();

                //Channel Id
                SearchChannelModule.ChannelId channelId = channel.getId();
                if (channelId != null) {
                    String id = channelId.getId();
                    if (id != null) {
                        homeChannel.setChannelId(id);
                    }
                }

                SearchChannelModule.Snippet snippet = channel.getSnippet();
                if (snippet != null) {
                    //getTitle
                    String title = snippet.getTitle();
                    if (title != null) {
                        homeChannel.setTitle(title);
                    }

                    //getThumbnail
                    SearchChannelModule.Thumbnail thumbnail = snippet.getThumbnails();
                    if (thumbnail != null) {
                        SearchChannelModule.Medium medium = thumbnail.getMedium();
                        if (medium != null) {
                            String url = medium.getUrl();
                            if (url != null) {
                                homeChannel.setThumbnail(url);
                            }
                        }
                    }

                    //getChannelTitle
                    String channelTitle = snippet.getChannelTitle();
                    if (channelTitle != null) {
                        homeChannel.setChannelTitle(channelTitle);
                    }

                    // Channels without a snippet are skipped, even when their id was already
                    // copied.
                    channelList.add(homeChannel);
                }
            }
        }

        return channelList;
    }

    /**
     * Expects a JSON object whose keys are section titles and whose values are arrays of objects.
     * Each object needs "title" and "thumbnail" plus either "playlistId" or a "videolist" array.
     * For example, {"Pop":[{"title":"A","thumbnail":"t","playlistId":"x"}]} gives one HomeItem
     * titled "Pop" with one HomePlaylist.
     */
    public static List<HomeItem> parseJsonToHomeItem(String jsonFromAssets) {
        List<HomeItem> itemList = new ArrayList<>();
        try {
            JSONObject jsonOb = new JSONObject(jsonFromAssets);
            Iterator<String> arrayNames = jsonOb.keys();

            while (arrayNames.hasNext()) {
                HomeItem homeItem = new HomeItem();
                String arrName = arrayNames.next();
                JSONArray jsonArray = jsonOb.getJSONArray(arrName);

                //get array name as subheader
                homeItem.setTitle(arrName);

                List<HomePlaylist> playlistList = new ArrayList<>();
                //loop JSONArray to get each object in array
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    // getString throws when the key is missing. That exception escapes to the
                    // outer catch and ends parsing of every remaining section, not just this
                    // entry.
                    String title = obj.getString("title");
                    String thumbnail = obj.getString("thumbnail");
                    HomePlaylist homePlaylist = null;

                    String playlistId = null;
                    //try to get playlistId, if playlistId is missing, exception will be thrown
                    try {
                        // A missing playlistId only leaves the value null, so the code falls
                        // through to try "videolist".
                        playlistId = obj.getString("playlistId");
                    } catch (Exception ex) {}

                    List<String> videoIds = null;

                    // A playlist id takes priority, and "videolist" is read only when no id was
                    // found.
                    if (playlistId == null) {
                        try {
                            JSONArray videoIDArray = obj.getJSONArray("videolist");
                            videoIds = new ArrayList<>();
                            for (int j = 0; j < videoIDArray.length(); j++) {
                                // toString turns every element into a string, so numeric ids in
                                // the array become their text form.
                                videoIds.add(videoIDArray.get(j).toString());
                            }
                        } catch (Exception ex) {}
                    }

                    if (playlistId != null) {
                        homePlaylist = new HomePlaylist(title, thumbnail, playlistId);
                    }

                    if (videoIds != null) {
                        homePlaylist = new HomePlaylist(title, thumbnail, videoIds);
                    }

                    // Entries with neither a playlist id nor a readable "videolist" are left out
                    // of the section.
                    if (homePlaylist != null) {
                        playlistList.add(homePlaylist);
                    }
                }

                // A section is added only after all its entries are read. If parsing fails partway
                // through, that section is lost and the sections finished before it are kept.
                homeItem.setHomePlaylists(playlistList);
                itemList.add(homeItem);
            }
        } catch (Exception ex) {
            // on a parse error, return the items read so far
        }
        // Invalid or null input gives an empty list, because the first JSONObject constructor call
        // throws into the catch.
        return itemList;
    }




}
