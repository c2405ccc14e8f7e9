package calvazo.freetubemusic.enjoymusic.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;

/**
 * Loads cover images into views: from a URL, from the app's assets, or from cloud storage.
 */
public class ImageUtil {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageFromAsset(Context context, String name, ImageView imageView) {
        Glide.with(context).load("file:///android_asset/" + name).into(imageView);
    }

    public static void loadImage(final Context context, StorageReference reference, final ImageView imageView) {
        reference.getBytes(Long.MAX_VALUE).addOnSuccessListener(bytes -> Glide.with(context).load(bytes).into(imageView));
    }
}
