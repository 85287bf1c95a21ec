// Stand-in for Umeng's Facebook SDK (com.umeng.facebook.share.model.ShareLinkContent): a link to share with title and image.
package com.umeng.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final String mTitle;
    private final Uri mImageUrl;
    private final Uri mContentUrl;

    private ShareLinkContent(Builder b) {
        mTitle = b.title;
        mImageUrl = b.imageUrl;
        mContentUrl = b.contentUrl;
    }

    public String getContentTitle() {
        return mTitle;
    }

    public Uri getImageUrl() {
        return mImageUrl;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }

    public static class Builder {
        private String title;
        private Uri imageUrl;
        private Uri contentUrl;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
