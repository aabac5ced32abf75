// Stand-in for Glide (it needs androidx.fragment, which is not served here). It hands the
// loading on to Picasso 2.5.2: the placeholder first, then the image from a URL string or a
// resource id, or the error drawable when it can't be loaded, an empty URL included.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class Glide {
    private final Context context;
    private String url;
    private int resourceId;
    private RequestOptions options = new RequestOptions();

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    /**
     * Once a URL has been set, it is used over any later load(int), unlike Glide, where the last
     * load call counts.
     */
    public Glide load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /** Picasso has no thumbnail pass: the full image is loaded at once. */
    public Glide thumbnail(float sizeMultiplier) {
        return this;
    }

    public Glide apply(RequestOptions options) {
        // This replaces all earlier options, whereas Glide merges new options into those already
        // set.
        this.options = options;
        return this;
    }

    public void into(ImageView view) {
        RequestCreator request;
        if (url == null) {
            request = Picasso.with(context).load(resourceId);
        } else if (url.isEmpty()) {
            view.setImageResource(options.errorId);
            return;
        } else {
            request = Picasso.with(context).load(url);
        }
        if (options.placeholderId != 0) request.placeholder(options.placeholderId);
        if (options.errorId != 0) request.error(options.errorId);
        request.into(view);
    }
}
