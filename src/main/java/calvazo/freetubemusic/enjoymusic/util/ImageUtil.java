package calvazo.freetubemusic.enjoymusic.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;

import calvazo.freetubemusic.enjoymusic.R;

/**
 * Loads cover images into views: from a URL, from the app's assets, or from cloud storage.
 */
public class ImageUtil {

    /** The cover placeholder shows while the image loads, and stays when there is none. */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.ic_cover_default).into(imageView);
    }

    public static void loadImageFromAsset(Context context, String name, ImageView imageView) {
        Glide.with(context).load("file:///android_asset/" + name).into(imageView);
    }

    public static void loadImage(final Context context, StorageReference reference, final ImageView imageView) {
        reference.getBytes(Long.MAX_VALUE).addOnSuccessListener(bytes -> Glide.with(context).load(bytes).into(imageView));
    }
}
