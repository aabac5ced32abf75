// Stand-in for Glide's RequestOptions (Glide needs androidx.fragment, which is not served here):
// the placeholder and error drawables that the app sets.
package com.bumptech.glide.request;

/**
 * Unlike Glide's class, this holds only the two resource ids.
 */
public class RequestOptions {
    public int placeholderId;
    public int errorId;

    public RequestOptions placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        this.errorId = resourceId;
        return this;
    }
}
