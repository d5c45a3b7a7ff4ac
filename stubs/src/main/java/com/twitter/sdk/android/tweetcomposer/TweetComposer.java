package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for Twitter's tweet composer (the library is not served): the Builder collects text, link
 * and image and createIntent() returns the tweet web intent, ACTION_VIEW on
 * https://twitter.com/intent/tweet?text=..&url=.. (the web intent carries no image).
 */
public class TweetComposer {

    public static class Builder {
        private final Context context;
        private URL url;
        private Uri imageUri;
        private String text;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Intent createIntent() {
            String tweetUrl = "https://twitter.com/intent/tweet?text=" + encode(text)
                    + "&url=" + encode(url == null ? null : url.toString());
            return new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        }

        private static String encode(String value) {
            try {
                return URLEncoder.encode(value == null ? "" : value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
