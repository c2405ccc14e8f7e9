/*
 * Retrofit declarations of the GET requests to the YouTube endpoints. Each method fills the {type}
 * path with an endpoint name such as YConfig's TYPE_ constants and appends a query map such as the
 * ones YConfig builds; the return type chooses the module the response is parsed into. The Old
 * methods return a Retrofit Call, and the others return an RxJava Observable that emits one result
 * for each request.
 */
package calvazo.freetubemusic.enjoymusic.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import calvazo.freetubemusic.enjoymusic.module.ChannelPlaylistModule;
import calvazo.freetubemusic.enjoymusic.module.PlaylistItemModule;
import calvazo.freetubemusic.enjoymusic.module.PlaylistModule;
import calvazo.freetubemusic.enjoymusic.module.SearchChannelModule;
import calvazo.freetubemusic.enjoymusic.module.SearchPlaylistModule;
import calvazo.freetubemusic.enjoymusic.module.SearchVideoModule;
import calvazo.freetubemusic.enjoymusic.module.VideoModule;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface YService {

    /**
     * The caller runs a Call with execute or enqueue.
     */
    @GET("{type}")
    Call<VideoModule> listVideosOld(
            @Path("type") String type,
            @QueryMap Map<String, String> filters);

    @GET("{type}")
    Call<PlaylistItemModule> listPlaylistOld(
            @Path("type") String type,
            @QueryMap Map<String, String> filters);

    @GET("{type}")
    Observable<VideoModule> listVideo(
            @Path("type") String type,
            @QueryMap Map<String, String> filters);


    @GET("{type}")
    Observable<PlaylistItemModule> listPlaylistItem(@Path("type") String type
            , @QueryMap Map<String, String> optional);

    @GET("{type}")
    Observable<SearchVideoModule> listSearchVideo(@Path("type") String type
            , @QueryMap Map<String, String> optional);

    @GET("{type}")
    Observable<SearchPlaylistModule> listSearchPlaylist(@Path("type") String type
            , @QueryMap Map<String, String> optional);

    @GET("{type}")
    Observable<SearchChannelModule> listSearchChannel(@Path("type") String type
            , @QueryMap Map<String, String> optional);

    @GET("{type}")
    Observable<ChannelPlaylistModule> listChannelPlaylist(@Path("type") String type
            , @QueryMap Map<String, String> optional);

    /**
     * Wraps the module in Retrofit's Response, which exposes the HTTP status and headers; a
     * non-2xx reply arrives as a Response instead of an error.
     */
    @GET("{type}")
    Observable<Response<ChannelPlaylistModule>> listChannelPlaylistRaw(@Path("type") String type
            , @QueryMap Map<String, String> optional);


    @GET("{type}")
    Observable<PlaylistModule> listPlaylist(@Path("type") String type
            , @QueryMap Map<String, String> optional);

}
